/*
 * Forces the soft keyboard open; 2 is InputMethodManager.SHOW_FORCED and "input_method" is
 * Context.INPUT_METHOD_SERVICE. Posted through the EditText, so it runs once that view is
 * attached.
 */
package com.obtevia.mocdiep;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
   final TextInputRunnable owner;

   ShowKeyboardRunnable(TextInputRunnable owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      InputMethodManager inputMethodManager = (InputMethodManager)AndroidLauncher.getActivity().getSystemService("input_method");
      inputMethodManager.toggleSoftInput(2, 0);
   }
}
