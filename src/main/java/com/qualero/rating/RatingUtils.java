/*
 * Decides whether to show the rating dialog, using counters kept in a private preferences file.
 * showIfNeeded reads the show count, the last-shown time and the rated flag. After each show,
 * recordShow stores the incremented count and the current time. The dialog's listener later sets
 * the rated flag through markRated.
 */
package com.qualero.rating;

import android.content.Context;
import android.content.SharedPreferences;

public class RatingUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("RatingUtils", Context.MODE_PRIVATE);
    }

    private static final String KEY_RATING = "state_rating";

    private static final String KEY_TIMES = "state_times";
    private static final String KEY_LAST_SHOWN = "state_interval";
    /**
     * Two days in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, doubled to 172,800,000.
     */
    private static final long MIN_INTERVAL_MS = (long) (24 * 60 * 60 * 1000) * 2;
    private static final int MAX_TIMES = 2;

    public static void showIfNeeded(Context context) {
        SharedPreferences preferences = getPreferences(context);

        int times = preferences.getInt(KEY_TIMES, 0);
        long lastShown = preferences.getLong(KEY_LAST_SHOWN, 0);
        boolean hasRated = preferences.getBoolean(KEY_RATING, false);

        // With nothing stored, lastShown is 0, so the interval test passes on the first call.
        // Together with MAX_TIMES, the dialog appears at most twice, at least two days apart.
        if (times < MAX_TIMES && (System.currentTimeMillis() - lastShown) > MIN_INTERVAL_MS && !hasRated) {
            new RMRatingDialog(context).setResultListener(new RatingStateListener(preferences)).show();
            recordShow(preferences, times);
        }
    }

    static void markRated(SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_RATING, true);
        editor.commit();
    }

    private static void recordShow(SharedPreferences preferences, int times) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_TIMES, times + 1);
        editor.putLong(KEY_LAST_SHOWN, System.currentTimeMillis());
        editor.commit();
    }
}
