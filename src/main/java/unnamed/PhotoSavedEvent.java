/*
 * Both classes are empty markers: subscribers react to the event's type alone.
 */
package unnamed;

/**
 * Posted (sticky) once the editor has saved a photo: the album tab reloads on it, the all-photos
 * tab on its RefreshEvent.
 */
public class PhotoSavedEvent {

    public static class RefreshEvent {
    }
}
