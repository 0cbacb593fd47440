/*
 * Posted to the UI thread by AndroidLauncher.show. Builds a single-line, non-cancelable text
 * dialog prefilled with the given text and hint, then opens the keyboard. Keeps the state the
 * cancel path needs to answer the libGDX listener or reopen the dialog.
 */
package com.obtevia.mocdiep;

import android.app.AlertDialog;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.badlogic.gdx.Input;

public class TextInputRunnable implements Runnable {
   // Flag consulted by the loops in AndroidLauncher.
   static boolean sharedFlag;
   /**
    * Read and cleared by InputCancelRunnable; nothing in this class sets it.
    */
   public boolean isCancel;
   public EditText editText;
   public String textBegin;
   public final String text;
   public final String title;
   public final AndroidLauncher launcher;
   public final String hint;
   public final Input.TextInputListener listener;

   TextInputRunnable(AndroidLauncher launcher, String text, String title, String hint, Input.TextInputListener listener) {
      this.launcher = launcher;
      this.text = text;
      this.title = title;
      this.hint = hint;
      this.listener = listener;
   }

   /**
    * Only valid after run() has created editText and stored the dialog; it dismisses whichever
    * dialog the launcher holds when called.
    */
   public final void closeInput() {
      ((InputMethodManager)this.launcher.getSystemService("input_method")).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
      AndroidLauncher.getTextInputDialog(this.launcher).dismiss();
   }

   @Override
   public void run() {
      // Records the starting text, which InputCancelRunnable compares against text to decide
      // whether to reopen the dialog.
      this.textBegin = this.text;
      AlertDialog.Builder builder = new AlertDialog.Builder(AndroidLauncher.getActivity());
      this.editText = new EditText(AndroidLauncher.getActivity());
      builder.setTitle(this.title);
      this.editText.setHint(this.hint);
      this.editText.setText(this.text);
      this.editText.setSingleLine();
      this.editText.requestFocus();
      builder.setView(this.editText);
      builder.setCancelable(false);
      builder.setOnCancelListener(new InputCancelListener(this));
      // builder.show() creates and displays the dialog; storing it on the launcher lets closeInput
      // dismiss it later.
      AndroidLauncher.setTextInputDialog(this.launcher, builder.show());
      // Placed after setText so the cursor lands at the end of the prefilled text.
      this.editText.setSelection(this.editText.getText().length());
      this.editText.post(new ShowKeyboardRunnable(this));
      this.editText.setOnKeyListener(new EnterKeyListener(this));
   }
}
