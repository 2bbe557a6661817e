package com.quavivio.android;

import android.view.View;

import com.quavivio.android.bean.AllBean;

/**
 * Forwards a folder tap to the holder's click listener. Nothing happens while that listener is
 * null.
 */
class PhotoItemClickListener implements View.OnClickListener {
    final MainActivity.GalleryPagerAdapter.AllPhotosAdapter adapterHolder;
    final AllBean.FolderBean bean;

    PhotoItemClickListener(MainActivity.GalleryPagerAdapter.AllPhotosAdapter adapterHolder, AllBean.FolderBean folderBean) {
        this.adapterHolder = adapterHolder;
        this.bean = folderBean;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set after binding still applies.
        if (this.adapterHolder.listener != null) {
            this.adapterHolder.listener.onPhotoClick(this.bean);
        }
    }
}
