/*
 * Dialog button that only sets GalleryApplication.aa and bb to 1 and dismisses the dialog, taking
 * no other action.
 */
package com.quavivio.android;

import android.content.DialogInterface;

class MainFlagResetClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainFlagResetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GalleryApplication.aa = 1;
        GalleryApplication.bb = 1;
        dialog.dismiss();
    }
}
