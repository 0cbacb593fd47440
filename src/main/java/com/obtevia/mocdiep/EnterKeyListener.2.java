package com.obtevia.mocdiep;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
   final TextInputRunnable owner;

   EnterKeyListener(TextInputRunnable owner) {
      this.owner = owner;
   }

   @Override
   public boolean onKey(View view, int keyCode, KeyEvent event) {
      if (event.getAction() == 0) {
         if (keyCode == 66) {
            this.owner.isCancel = true;
            this.owner.closeInput();
            AndroidLauncher.getTextInputDialog(this.owner.launcher).cancel();
         }
      }

      return false;
   }
}
