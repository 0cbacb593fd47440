/*
 * Runs on the libGDX thread after the input dialog is cancelled. If the dialog was marked
 * submitted, it delivers the field's text to the listener, then dismisses the dialog.
 */
package com.obtevia.mocdiep;

class DialogResultTask implements Runnable {
    final CancelListener cancelListener;

    DialogResultTask(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void run() {
        boolean exc = TextInputDialog.sharedFlag;
        if (TextInputDialog.isSubmitted(this.cancelListener.dialog)) {
            // The flag is cleared before delivery, so a later cancel of the same dialog does not
            // deliver the text a second time.
            TextInputDialog.setSubmitted(this.cancelListener.dialog, false);
            this.cancelListener.dialog.listener.input(TextInputDialog.getInputField(this.cancelListener.dialog).getText().toString());
            if (!exc) {
                TextInputDialog.hideDialog(this.cancelListener.dialog);
                return;
            }
        }

        // This is reached when no submission was handled, or when sharedFlag is set. If
        // initialText equals the stored default, launcher.show re-opens the input with the same
        // listener, title, text and hint.
        if (this.cancelListener.dialog.initialText.equals(TextInputDialog.getDefaultText(this.cancelListener.dialog))) {
            this.cancelListener.dialog.launcher.show(this.cancelListener.dialog.listener, this.cancelListener.dialog.title, this.cancelListener.dialog.initialText, this.cancelListener.dialog.hint);
        }

        TextInputDialog.hideDialog(this.cancelListener.dialog);
    }
}
