/*
 * Shows the build's version name and a privacy line; tapping that line hands the URL in
 * AdIds.privacyUrl to whatever app handles a view intent.
 */
package com.quavivio.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.art.photo.maker.cam.android.R;

import seldabex.AdIds;

/**
 * The app's name, its version and the privacy-policy link, which opens in a browser.
 */
public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Uses an explicit intent with no extras, since onCreate reads nothing from it.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
        findViewById(R.id.tv_privacy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view is not inspected, because only tv_privacy has this listener.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdIds.privacyUrl)));
    }
}
