/*
 * Each instance is bound to one gallery photo, and a tap hands that photo, with the adapter's
 * activity, to FilterProActivity.
 */
package com.quavivio.android;

import android.view.View;

import com.quavivio.android.bean.AllBean;

/**
 * Opens the filter editor for the tapped gallery photo, using the holder's context.
 */
class PhotoClickListener implements View.OnClickListener {
    final MainActivity.GalleryPagerAdapter.AlbumAdapter adapter;
    final AllBean.GalleryPhotoBean photo;

    PhotoClickListener(MainActivity.GalleryPagerAdapter.AlbumAdapter adapter, AllBean.GalleryPhotoBean photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View view) {
        // adapter.activity is read at tap time, not when the listener is built.
        FilterProActivity.startArtFilterActivity(this.adapter.activity, this.photo);
    }
}
