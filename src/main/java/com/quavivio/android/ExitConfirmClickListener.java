package com.quavivio.android;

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
        // Result code -1 is Activity.RESULT_OK, so the caller reads this exit as confirmed.
        this.exitActivity.setResult(-1);
        StateHolder.state = 0;
        this.exitActivity.finish();
        StateHolder.state = 0;
    }
}
