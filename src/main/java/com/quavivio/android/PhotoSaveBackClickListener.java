/*
 * Back button on the save complete screen: it finishes the activity, posts a RatingEvent on the
 * default EventBus, then loads an interstitial ad with AdIds.interstitialId.
 */
package com.quavivio.android;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import unnamed.RatingEvent;
import seldabex.AdIds;
import seldabex.AdUtils;

class PhotoSaveBackClickListener implements View.OnClickListener {
	final PhotoSaveCompleteActivity activity;

	PhotoSaveBackClickListener(PhotoSaveCompleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		EventBus.getDefault().post(new RatingEvent());
		AdUtils.loadInterstitialAd(activity, AdIds.interstitialId);
	}
}
