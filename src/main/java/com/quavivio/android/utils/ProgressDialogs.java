/*
 * Builds spinner progress dialogs, shows them right away and replaces their content with an
 * inflated layout. The two factories differ only in the layout and the content height: wrap
 * content for the plain bar, full height for the waiting bar. Callers get a dialog that is already
 * visible and must dismiss it themselves.
 */
package com.quavivio.android.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.art.photo.maker.cam.android.R;

public class ProgressDialogs {
    public static ProgressDialog createProgressDialog(Context context, boolean cancelable,
                                                      boolean canceledOnTouchOutside) {
        WindowManager.LayoutParams params;
        // Inflated with a null parent, so the root's own layout params are dropped and the ones
        // built below are applied.
        View progressBar = LayoutInflater.from(context).inflate(R.layout.progress_bar, null, false);

        ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_TRADITIONAL);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        params = new WindowManager.LayoutParams();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        // show runs the dialog's onCreate, which installs the standard AlertDialog content;
        // setting the custom view afterwards replaces that content instead of being overwritten by
        // it.
        progressDialog.show();
        progressDialog.setContentView(progressBar, params);
        return progressDialog;
    }

    public static ProgressDialog createWaitingProgressDialog(Context context, boolean cancelable,
                                                      boolean canceledOnTouchOutside) {
        WindowManager.LayoutParams params;
        View progressBar = LayoutInflater.from(context).inflate(R.layout.waiting_progress_bar, null, false);

        ProgressDialog progressDialog = new ProgressDialog(context, ProgressDialog.THEME_TRADITIONAL);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        params = new WindowManager.LayoutParams();
        // Full height here, unlike the plain factory, so the waiting layout fills the window
        // vertically.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        progressDialog.show();
        progressDialog.setContentView(progressBar, params);
        return progressDialog;
    }
}
