/*
 * Reacts to the text-input dialog being cancelled by queuing a DialogResultTask on the libGDX
 * application thread through Gdx.app.postRunnable.
 */
package com.obtevia.mocdiep;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;

class CancelListener implements DialogInterface.OnCancelListener {
   final TextInputDialog dialog;

   CancelListener(TextInputDialog dialog) {
      this.dialog = dialog;
   }

   public void onCancel(DialogInterface dialog) {
      Gdx.app.postRunnable(new DialogResultTask(this));
   }
}
