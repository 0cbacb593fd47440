/*
 * Handles the positive button of the permission rationale dialog by asking Android, through
 * ActivityCompat, for the launcher's permission list.
 */
package com.obtevia.mocdiep;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class GrantClickListener implements DialogInterface.OnClickListener {
    private static final long REQUEST_CODE = 8910394415625799557L;
    final PermissionRationaleTask permissionTask;

    GrantClickListener(PermissionRationaleTask permissionTask) {
        this.permissionTask = permissionTask;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The long constant is narrowed to int, which keeps only its low 32 bits as the request
        // code that the result callback receives.
        ActivityCompat.requestPermissions(AndroidLauncher.getActivity(), AndroidLauncher.getPermissions(this.permissionTask.launcher), (int)REQUEST_CODE);
    }
}
