/*
 * Records the user as rated in the given preferences through RatingUtils.markRated, which stops
 * showIfNeeded from prompting again.
 */
package com.qualero.rating;

import android.content.SharedPreferences;

final class RatingStateListener implements RMRatingDialog.RatingListener {

    final SharedPreferences preferences;

    RatingStateListener(SharedPreferences sharedPreferences){
        this.preferences = sharedPreferences;
    }

    @Override
    public void onRated() {
        RatingUtils.markRated(preferences);
    }
}
