/*
 * Keeps the activity and the permission list given at construction, and on a click turns that list
 * into a String array for ActivityCompat.requestPermissions.
 */
package com.quavivio.android;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import java.util.List;

/**
 * Dialog button that requests the listed permissions again. The results come back with
 * MainActivity.PERMISSION_REQUEST_CODE.
 */
class MainPermissionRequestClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final List permissions;

    MainPermissionRequestClickListener(MainActivity activity, List permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The raw List must hold only Strings, or toArray throws ArrayStoreException; an empty
        // list passes an empty array.
        ActivityCompat.requestPermissions(this.activity, (String[]) this.permissions.toArray(new String[this.permissions.size()]), MainActivity.PERMISSION_REQUEST_CODE);
    }
}
