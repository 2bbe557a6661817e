/*
 * Exit-confirmation screen that is started for a result; each of its two buttons sets the result
 * and finishes, and the caller's onActivityResult receives it under the request code it passed.
 */
package com.quavivio.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.art.photo.maker.cam.android.R;

/**
 * Asks before leaving: confirm returns RESULT_OK to the caller, stay returns RESULT_CANCELED.
 */
public class ExitActivity extends AppCompatActivity {

    public static void startExitActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ExitActivity.class), requestCode);
    }

    /**
     * Leaving with the back key sets no result, which the platform reports as RESULT_CANCELED, the
     * same as the stay button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.btn_exit_confirm).setOnClickListener(new ExitConfirmClickListener(this));
        findViewById(R.id.btn_exit_stay).setOnClickListener(new ExitStayClickListener(this));
    }
}
