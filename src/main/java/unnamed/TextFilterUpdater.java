/*
 * Task that reapplies the ImeFeatures filter to a TextView's text when release runs, holding the
 * view and the filter only weakly. It acts only while both are still reachable and the filter is
 * still installed in the view's filters array. It then swaps in the filtered text and carries its
 * selection over.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class TextFilterUpdater extends InitListener {

  public final Reference viewRef;
  public final Reference filterRef;

  @Override
  public void release() {
    TextView view = (TextView) viewRef.get();
    InputFilter myInputFilter = (InputFilter) filterRef.get();
    boolean isAlive = false;
    // Membership is tested by identity, so an equal but different filter instance does not count
    // as installed.
    if (myInputFilter != null && view != null) {
      InputFilter[] filters = view.getFilters();
      if (filters != null) {
        for (int i = 0; i < filters.length; i++) {
          if (filters[i] == myInputFilter) {
            isAlive = true;
            break;
          }
        }
      }
    }
    if (!isAlive) {
      return;
    }
    // the filter is alive, update the view's text
    if (view.isAttachedToWindow()) {
      CharSequence text = view.getText();
      CharSequence c = ImeFeatures.getInstance().filter(text);
      // The filter returning the same instance means nothing changed, so setText and the selection
      // work are skipped.
      if (text == c) {
        return;
      }
      // Selection is read from the filtered text before setText, because setText may store a
      // different buffer in the view.
      int selectionStart = Selection.getSelectionStart(c);
      int selectionEnd = Selection.getSelectionEnd(c);
      view.setText(c);
      // try to keep selection, if there was one
      if (c instanceof Spannable) {
        Spannable s = (Spannable) c;
        // Restores a range when both ends exist, otherwise a cursor at whichever end is present;
        // Selection reports -1 for a missing end.
        if (selectionStart >= 0 && selectionEnd >= 0) {
          Selection.setSelection(s, selectionStart, selectionEnd);
        } else if (selectionStart >= 0) {
          Selection.setSelection(s, selectionStart);
        } else if (selectionEnd >= 0) {
          Selection.setSelection(s, selectionEnd);
        }
      }
    }
  }

  public TextFilterUpdater(TextView textView, CompatInputFilter filter) {
    this.viewRef = new WeakReference(textView);
    this.filterRef = new WeakReference(filter);
  }
}
