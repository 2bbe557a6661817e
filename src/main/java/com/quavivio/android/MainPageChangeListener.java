/*
 * ViewPager listener holding MainActivity: scrolling and page selection each set
 * GalleryApplication.aa and bb to 1, and scroll state changes are ignored.
 */
package com.quavivio.android;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // onPageScrolled fires repeatedly during a drag, so these writes happen many times per
        // swipe.
        GalleryApplication.aa = 1;
        GalleryApplication.bb = 1;
    }

    @Override
    public void onPageSelected(int position) {
        GalleryApplication.aa = 1;
        GalleryApplication.bb = 1;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
