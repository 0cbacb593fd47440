/*
 * Runs on the render thread after the text dialog is cancelled, and in every case ends by hiding
 * the keyboard and dismissing the dialog the launcher currently holds.
 */
package com.obtevia.mocdiep;

class InputCancelRunnable implements Runnable {
   final InputCancelListener cancelListener;

   InputCancelRunnable(InputCancelListener cancelListener) {
      this.cancelListener = cancelListener;
   }

   @Override
   public void run() {
      // A set isCancel is cleared first, then the EditText's current text goes to the libGDX
      // listener.
      if (this.cancelListener.owner.isCancel) {
         this.cancelListener.owner.isCancel = false;
         this.cancelListener.owner.listener.input(this.cancelListener.owner.editText.getText().toString());
      } else if (this.cancelListener.owner.text.equals(this.cancelListener.owner.textBegin)) {
         this.cancelListener.owner.launcher.show(this.cancelListener.owner.listener, this.cancelListener.owner.title, this.cancelListener.owner.text, this.cancelListener.owner.hint);
      }

      this.cancelListener.owner.closeInput();
   }
}
