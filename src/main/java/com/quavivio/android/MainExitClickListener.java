/*
 * Dialog button that finishes MainActivity without dismissing the dialog itself.
 */
package com.quavivio.android;

import android.content.DialogInterface;

class MainExitClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainExitClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
