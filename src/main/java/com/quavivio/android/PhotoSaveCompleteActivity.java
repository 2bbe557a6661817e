/*
 * Shows a photo after it has been saved. A caller starts it with startPhotoCompleteActivity and
 * the image's Uri; onCreate wires the back and continue buttons, decodes that Uri into the image
 * view, and loads an interstitial ad and a native ad. Leaving through either button or the system
 * back key posts a RatingEvent and loads an interstitial.
 */
package com.quavivio.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.dialog.IabDialog;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import unnamed.RatingEvent;
import seldabex.AdIds;
import seldabex.AdUtils;

public class PhotoSaveCompleteActivity extends AppCompatActivity {
	public static final String INTENT_URI = "intent_uri";
	private Activity activity;
	private ImageView imageView;
	private ProgressDialog progressDialog;
	private IabDialog iabDialog;
	/**
	 * Puts the Uri in the intent under INTENT_URI, where loadImage reads it back.
	 */
	public static void startPhotoCompleteActivity(Activity act,Uri uri) {
		Intent it = new Intent(act, PhotoSaveCompleteActivity.class);
		it.putExtra(INTENT_URI, uri);
		act.startActivity(it);
	}

	private void loadImage() {
		Intent intent = getIntent();
		// With no intent or no Uri the image view stays empty, and a decode IOException is only
		// printed.
		if (intent != null) {
			Uri intentUri = intent.getParcelableExtra(INTENT_URI);
			if (intentUri != null) {
				try {
					// The image is decoded at full size on the main thread.
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intentUri);
					imageView.setImageBitmap(bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void loadAds() {
		AdUtils.loadInterstitialAd(this,AdIds.interstitialId);
		AdUtils.loadNativeAd(this,R.layout.layout_native_ad,AdIds.nativeId, (FrameLayout) findViewById(R.id.ad1_layout));
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(new PhotoSaveBackClickListener(this));
		findViewById(R.id.but_contune).setOnClickListener(new PhotoSaveContinueClickListener(this));
		imageView = (ImageView) findViewById(R.id.img);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		EventBus.getDefault().post(new RatingEvent());
		AdUtils.loadInterstitialAd(this,AdIds.interstitialId);
	}



	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sava_complete_activity);
		activity = this;
		// initViews must run before loadImage, since it assigns imageView, which loadImage writes
		// to.
		initViews();
		loadImage();
		loadAds();
	}

	@Override
	protected void onDestroy() {
		// Cancels iabDialog if it is still showing before the activity is torn down.
		if (iabDialog != null && iabDialog.isShowing()) iabDialog.cancel();
		super.onDestroy();
	}
}
