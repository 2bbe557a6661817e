/*
 * Closes the dialog when any of its buttons or items is clicked. The selection index is not read,
 * so every choice behaves the same.
 */
package com.quavivio.android;

import android.content.DialogInterface;

import com.quavivio.android.utils.StateHolder;

class MainDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    MainDialogClickListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int selection) {
        StateHolder.state = 0;
        dialog.dismiss();
        StateHolder.state = 0;
        StateHolder.state = 0;
    }
}
