/*
 * Wraps an editor's input connection so each delete request from the input method first goes to a
 * filter, which can consume it; otherwise the request reaches the wrapped connection.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

/**
 * Wraps a TextView's InputConnection to intercept deletion commands.
 * Applies {@link EditFilter} delete logic, and initializes
 * ImeFeatures editor extras when available.
 */
public final class TextInputConnection extends InputConnectionWrapper {

    public final TextView textView;
    public final EditFilter deleteFilter;

    public TextInputConnection(TextView textView, InputConnection connection,
                               EditorInfo outAttrs) {
        // False makes the wrapped target fixed, so setTarget cannot replace it later.
        super(connection, false);
        this.deleteFilter = new EditFilter(6);
        this.textView = textView;

        if (ImeFeatures.isAvailable()) {
            ImeFeatures features = ImeFeatures.getInstance();
            if (features.supportsEditorExtras() && outAttrs != null) {
                // Extras are created when missing so they are non-null when applyExtras runs.
                if (outAttrs.extras == null) {
                    outAttrs.extras = new Bundle();
                }
                features.handler.applyExtras(outAttrs);
            }
        }
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Editable editable = textView.getEditableText();
        // The last argument tells the filter whether the lengths count chars (false) or code
        // points (true); a true result consumes the request.
        if (deleteFilter.filterDelete(this, editable, beforeLength, afterLength, false)) {
            return true;
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        Editable editable = textView.getEditableText();
        if (deleteFilter.filterDelete(this, editable, beforeLength, afterLength, true)) {
            return true;
        }
        return super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }
}
