/*
 * Tab listener holding MainActivity: selecting, unselecting and reselecting a tab all set
 * GalleryApplication.aa and bb to 1, so a single tab switch writes them twice, once from each
 * callback.
 */
package com.quavivio.android;

import android.support.design.widget.TabLayout;

class MainTabSelectedListener implements TabLayout.BaseOnTabSelectedListener {
    final MainActivity activity;

    MainTabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        GalleryApplication.aa = 1;
        GalleryApplication.bb = 1;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        GalleryApplication.aa = 1;
        GalleryApplication.bb = 1;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        GalleryApplication.aa = 1;
        GalleryApplication.bb = 1;
    }
}
