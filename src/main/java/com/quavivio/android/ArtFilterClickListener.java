package com.quavivio.android;

import android.view.View;

import com.quavivio.android.bean.AllBean;

/**
 * Opens the filter editor for the tapped gallery photo, using the holder's context.
 */
class ArtFilterClickListener implements View.OnClickListener {
    final MainActivity.GalleryPagerAdapter.AlbumAdapter artHolder;
    final AllBean.GalleryPhotoBean bean;

    ArtFilterClickListener(MainActivity.GalleryPagerAdapter.AlbumAdapter artHolder, AllBean.GalleryPhotoBean bean) {
        this.artHolder = artHolder;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        FilterProActivity.startArtFilterActivity(this.artHolder.activity, this.bean);
    }
}
