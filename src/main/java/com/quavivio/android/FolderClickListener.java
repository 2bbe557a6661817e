/*
 * Click handler for one row of the folder list; each instance is bound to one folder and reports
 * it through the adapter's listener.
 */
package com.quavivio.android;

import android.view.View;

import com.quavivio.android.bean.AllBean;

/**
 * Forwards a folder tap to the holder's click listener. Nothing happens while that listener is
 * null.
 */
class FolderClickListener implements View.OnClickListener {
    final MainActivity.GalleryPagerAdapter.AllPhotosAdapter adapter;
    /**
     * Fixed at construction, so each tap reports the folder this listener was built with.
     */
    final AllBean.FolderBean folder;

    FolderClickListener(MainActivity.GalleryPagerAdapter.AllPhotosAdapter adapter, AllBean.FolderBean folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set after binding still applies.
        if (this.adapter.listener != null) {
            this.adapter.listener.onFolderClick(this.folder);
        }
    }
}
