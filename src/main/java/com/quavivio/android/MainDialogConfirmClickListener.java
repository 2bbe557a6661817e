/*
 * Confirm button of a MainActivity dialog: it sets GalleryApplication.aa and bb to 1, opens the
 * app's settings screen through PermissionUtils, then dismisses the dialog.
 */
package com.quavivio.android;

import android.content.DialogInterface;

import com.quavivio.android.utils.AllUtils;

class MainDialogConfirmClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GalleryApplication.aa = 1;
        GalleryApplication.bb = 1;
        AllUtils.PermissionUtils.openAppSettings(this.activity);
        dialog.dismiss();
    }
}
