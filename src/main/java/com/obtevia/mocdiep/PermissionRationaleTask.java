/*
 * Shows a dialog explaining a permission request. The dialog is built once and cached on the
 * launcher; its negative button goes to DeniedClickListener and its positive button to
 * GrantClickListener.
 */
package com.obtevia.mocdiep;

import android.app.AlertDialog;

class PermissionRationaleTask implements Runnable {
    final AndroidLauncher launcher;

    PermissionRationaleTask(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        // Building only when nothing is cached means later runs reuse the same dialog instead of
        // creating new ones.
        if (AndroidLauncher.getPermissionDialog(this.launcher) == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AndroidLauncher.getActivity());
            builder.setTitle(this.launcher.getString(R.string.text_permission_title));
            // setCancelable(false) keeps back presses and outside taps from closing the dialog, so
            // it closes only through one of its two buttons.
            builder.setMessage(this.launcher.getString(R.string.app_name) + " " + this.launcher.getString(R.string.text_permission_content)).setCancelable(false).setNegativeButton(this.launcher.getString(R.string.text_cancel), new DeniedClickListener(this)).setPositiveButton(this.launcher.getString(R.string.text_accept), new GrantClickListener(this));
            AndroidLauncher.setPermissionDialog(this.launcher, builder.create());
        }

        AndroidLauncher.getPermissionDialog(this.launcher).show();
    }
}
