/*
 * When a MainActivity dialog is dismissed, clears settingDialogShown, setting
 * GalleryApplication.aa and bb to 1 both before and after.
 */
package com.quavivio.android;

import android.content.DialogInterface;

class MainDialogDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    MainDialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        GalleryApplication.aa = 1;
        GalleryApplication.bb = 1;
        // Runs on every dismissal, whichever way the dialog was closed.
        this.activity.settingDialogShown = false;
        GalleryApplication.aa = 1;
        GalleryApplication.bb = 1;
    }
}
