package unnamed;

/**
 * Posted when the save-complete screen closes; MainActivity then offers the rating prompt on its
 * next onResume.
 */
public class RatingEvent {
}
