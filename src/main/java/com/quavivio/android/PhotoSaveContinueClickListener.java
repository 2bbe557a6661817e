/*
 * Continue button on the save complete screen, doing the same as back: it finishes the activity,
 * posts a RatingEvent on the default EventBus, then loads an interstitial ad.
 */
package com.quavivio.android;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import unnamed.RatingEvent;
import seldabex.AdIds;
import seldabex.AdUtils;

class PhotoSaveContinueClickListener implements View.OnClickListener {
	final PhotoSaveCompleteActivity activity;

	PhotoSaveContinueClickListener(PhotoSaveCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		EventBus.getDefault().post(new RatingEvent());
		AdUtils.loadInterstitialAd(activity, AdIds.interstitialId);
	}
}
