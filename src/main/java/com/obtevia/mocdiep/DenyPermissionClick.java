/*
 * Handles the permission dialog's negative button by sending onDenied to the launcher's stored
 * record-permission callback, and does nothing when no callback is stored.
 */
package com.obtevia.mocdiep;

import android.content.DialogInterface;

class DenyPermissionClick implements DialogInterface.OnClickListener {
   final PermissionDialogRunnable owner;

   DenyPermissionClick(PermissionDialogRunnable owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if (AndroidLauncher.getRecordPermissionCallback(this.owner.launcher) != null) {
         AndroidLauncher.getRecordPermissionCallback(this.owner.launcher).onDenied();
      }

   }
}
