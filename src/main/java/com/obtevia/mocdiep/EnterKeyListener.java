package com.obtevia.mocdiep;

import android.view.KeyEvent;
import android.view.View;

/**
 * Watches keys in the input field and, on a key-down of the matching key code, ends text input.
 * For a TextInputRunnable owner it sets isCancel and calls closeInput; for a TextInputDialog it
 * marks the dialog submitted and hides it. Both paths then cancel the launcher's stored dialog,
 * which fires its cancel listener.
 */
class EnterKeyListener implements View.OnKeyListener {
   // Its low 32 bits give the key code compared against
   private static final long ENTER_KEYCODE;
   final TextInputDialog dialog;
   final TextInputRunnable owner;

   EnterKeyListener(TextInputDialog dialog) {
      this.dialog = dialog;
      this.owner = null;
   }

   EnterKeyListener(TextInputRunnable owner) {
      this.dialog = null;
      this.owner = owner;
   }

   public boolean onKey(View v, int keyCode, KeyEvent event) {
      // Each constructor sets one of dialog and owner and nulls the other, and the owner branch is
      // tested first.
      if (this.owner != null) {
         if (event.getAction() == 0) {
            if (keyCode == 66) {
               this.owner.isCancel = true;
               this.owner.closeInput();
               AndroidLauncher.getTextInputDialog(this.owner.launcher).cancel();
            }
         }

         // Returning false leaves the key event for the view to handle as well.
         return false;
      }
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
