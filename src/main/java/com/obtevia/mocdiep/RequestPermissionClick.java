/*
 * Handles the accept button by asking the system for the launcher's permissions with request code
 * 1925, which onRequestPermissionsResult checks before acting on the answer.
 */
package com.obtevia.mocdiep;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

class RequestPermissionClick implements DialogInterface.OnClickListener {
   final PermissionDialogRunnable owner;

   RequestPermissionClick(PermissionDialogRunnable owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      ActivityCompat.requestPermissions(AndroidLauncher.getActivity(), AndroidLauncher.getPermissions(this.owner.launcher), 1925);
   }
}
