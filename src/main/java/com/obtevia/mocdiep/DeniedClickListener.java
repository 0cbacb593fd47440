/*
 * Handles the negative button of the permission rationale dialog by telling the launcher's
 * record-permission callback that permission was denied, but only when such a callback is set.
 */
package com.obtevia.mocdiep;

import android.content.DialogInterface;

class DeniedClickListener implements DialogInterface.OnClickListener {
    final PermissionRationaleTask permissionTask;

    DeniedClickListener(PermissionRationaleTask permissionTask) {
        this.permissionTask = permissionTask;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (AndroidLauncher.getRecordPermissionCallback(this.permissionTask.launcher) != null)
            AndroidLauncher.getRecordPermissionCallback(this.permissionTask.launcher).onDenied();
    }
}
