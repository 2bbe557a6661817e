package com.quavivio.android;

import android.view.View;

import seldabex.AdIds;
import seldabex.AdUtils;

/**
 * Sets result 0 (RESULT_CANCELED), loads an interstitial, then closes ExitActivity.
 */
class ExitClickListener implements View.OnClickListener {
    final ExitActivity activity;

    ExitClickListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.setResult(0);
        AdUtils.loadInterstitialAd(this.activity, AdIds.interstitialId);
        this.activity.finish();
    }
}
