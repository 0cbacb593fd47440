/*
 * Moves text-dialog cancel handling onto libGDX's render thread through Gdx.app.postRunnable;
 * TextInputRunnable builds the dialog non-cancelable, so only an explicit cancel() call triggers
 * it.
 */
package com.obtevia.mocdiep;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;

public class InputCancelListener implements DialogInterface.OnCancelListener {
   public final TextInputRunnable owner;

   InputCancelListener(TextInputRunnable owner) {
      this.owner = owner;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      Gdx.app.postRunnable(new InputCancelRunnable(this));
   }
}
