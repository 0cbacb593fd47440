package com.obtevia.mocdiep;

import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;

class InputCancelListener implements DialogInterface.OnCancelListener {
   final TextInputRunnable owner;

   InputCancelListener(TextInputRunnable owner) {
      this.owner = owner;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      Gdx.app.postRunnable(new InputCancelRunnable(this));
   }
}
