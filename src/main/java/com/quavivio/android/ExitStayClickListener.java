/*
 * Handles the stay button of the exit screen for a caller that is waiting on its result.
 */
package com.quavivio.android;

import android.app.Activity;
import android.view.View;

import seldabex.AdIds;
import seldabex.AdUtils;

/**
 * Sets RESULT_CANCELED, loads an interstitial, then closes ExitActivity.
 */
class ExitStayClickListener implements View.OnClickListener {
    final ExitActivity activity;

    ExitStayClickListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setResult(Activity.RESULT_CANCELED);
        // The ad load starts with the exit screen as its context, just before that screen
        // finishes.
        AdUtils.loadInterstitialAd(this.activity, AdIds.interstitialId);
        this.activity.finish();
    }
}
