/*
 * Handles the confirm button: it records RESULT_OK on the exit screen and closes it, so the
 * waiting caller sees a confirmed exit.
 */
package com.quavivio.android;

import android.app.Activity;
import android.view.View;

import com.quavivio.android.utils.StateHolder;

class ExitConfirmClickListener implements View.OnClickListener {
    final ExitActivity exitActivity;

    ExitConfirmClickListener(ExitActivity activity) {
        this.exitActivity = activity;
    }

    @Override
    public void onClick(View view) {
        StateHolder.state = 0;
        // The caller reads RESULT_OK as a confirmed exit.
        this.exitActivity.setResult(Activity.RESULT_OK);
        StateHolder.state = 0;
        // The result is set before finish so it is already in place when the screen closes.
        this.exitActivity.finish();
        StateHolder.state = 0;
    }
}
