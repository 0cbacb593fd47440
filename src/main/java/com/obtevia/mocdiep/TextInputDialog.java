/*
 * Builds and shows an Android alert holding a single-line EditText for a libGDX text request, and
 * stores the shown dialog on the launcher. run() fills the field, moves the cursor to the end,
 * posts ShowKeyboardTask, and attaches EnterKeyListener and CancelListener. Pressing the key
 * cancels the dialog, and the cancel posts DialogResultTask to the libGDX thread, which delivers
 * the text and dismisses the dialog. The static helpers let those classes read and write the
 * private inputField, defaultText and submitted state.
 */
package com.obtevia.mocdiep;

import android.app.AlertDialog;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.badlogic.gdx.Input;

class TextInputDialog implements Runnable {
   /**
    * Static flag read by run(), DialogResultTask and LogoutForwarder. When it is true their
    * branches change; for example, run() then flips AndroidLauncher.ready.
    */
   public static boolean sharedFlag;
   private static final String encodedService;
   final AndroidLauncher launcher;
   final String initialText;
   final String title;
   final String hint;
   final Input.TextInputListener listener;
   private EditText inputField;
   private String defaultText;
   /**
    * Set to true by EnterKeyListener and cleared by DialogResultTask once the text has been
    * delivered.
    */
   private boolean submitted;

   TextInputDialog(AndroidLauncher launcher, String initialText, String title, String hint, Input.TextInputListener listener) {
      this.launcher = launcher;
      this.initialText = initialText;
      this.title = title;
      this.hint = hint;
      this.listener = listener;
   }

   static EditText getInputField(TextInputDialog dialog) {
      return dialog.inputField;
   }

   static String getDefaultText(TextInputDialog dialog) {
      return dialog.defaultText;
   }

   /**
    * Depends on run() having set inputField, because its window token is used to hide the keyboard
    * before the launcher's stored dialog is dismissed.
    */
   private void dismissDialog() {
      InputMethodManager inputService = (InputMethodManager)this.launcher.getSystemService(encodedService);
      inputService.hideSoftInputFromWindow(this.inputField.getWindowToken(), 0);
      AndroidLauncher.getTextInputDialog(this.launcher).dismiss();
   }

   static void hideDialog(TextInputDialog dialog) {
      dialog.dismissDialog();
   }

   static boolean isSubmitted(TextInputDialog dialog) {
      return dialog.submitted;
   }

   static boolean setSubmitted(TextInputDialog dialog, boolean submitted) {
      return dialog.submitted = submitted;
   }

   public void run() {
      // defaultText starts equal to initialText, and DialogResultTask compares the two when
      // deciding whether to re-open the input.
      this.defaultText = this.initialText;
      AlertDialog.Builder alert = new AlertDialog.Builder(AndroidLauncher.getActivity());
      this.inputField = new EditText(AndroidLauncher.getActivity());
      alert.setTitle(this.title);
      boolean exc = sharedFlag;
      this.inputField.setHint(this.hint);
      this.inputField.setText(this.initialText);
      this.inputField.setSingleLine();
      this.inputField.requestFocus();
      alert.setView(this.inputField);
      alert.setCancelable(false);
      alert.setOnCancelListener(new CancelListener(this));
      // alert.show() both displays the dialog and returns it, so the launcher holds the live
      // dialog that dismissDialog and EnterKeyListener act on.
      AndroidLauncher.setTextInputDialog(this.launcher, alert.show());
      // Places the cursor after the initial text; for example, a five-character text puts the
      // selection at index 5.
      this.inputField.setSelection(this.inputField.getText().length());
      // Posting defers the keyboard request to a later pass of the view's message queue, after the
      // dialog has been shown.
      this.inputField.post(new ShowKeyboardTask(this));
      this.inputField.setOnKeyListener(new EnterKeyListener(this));
      if (exc) {
         AndroidLauncher.ready = !AndroidLauncher.ready;
      }

   }

   static {
      // XOR-decodes the string with a key that repeats every 7 characters
      char[] cs = "".toCharArray();
      int length = cs.length;

      // The key is chosen by i % 7; for example, index 4 uses 116 and index 7 wraps back to case 0
      // and uses 65.
      for(int i = 0; length > i; ++i) {
         char c = cs[i];
         switch(i % 7) {
            case 0:
               c = (char)(c ^ 65);
               break;
            case 1:
               c = (char)(c ^ 101);
               break;
            case 2:
               c = (char)(c ^ 49);
               break;
            case 3:
               c = (char)(c ^ 104);
               break;
            case 4:
               c = (char)(c ^ 116);
               break;
            case 5:
               c = (char)(c ^ 66);
               break;
            default:
               c = (char)(c ^ 71);
         }

         cs[i] = c;
      }

      encodedService = (new String(cs)).intern();
   }
}
