package com.obtevia.mocdiep;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
   // Its low 32 bits give the key code compared against
   private static final long ENTER_KEYCODE;
   final TextInputDialog dialog;

   EnterKeyListener(TextInputDialog dialog) {
      this.dialog = dialog;
   }

   public boolean onKey(View v, int keyCode, KeyEvent event) {
      if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == (int) ENTER_KEYCODE) {
         TextInputDialog.setSubmitted(this.dialog, true);
         TextInputDialog.hideDialog(this.dialog);
         AndroidLauncher.getTextInputDialog(this.dialog.launcher).cancel();
      }
      return false;
   }

   static {
      ENTER_KEYCODE = 3449779764359856194L;
   }
}
