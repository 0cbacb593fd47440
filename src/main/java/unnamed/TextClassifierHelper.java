/*
 * Gets the text classifier for a text view's context, falling back to the no-op classifier when
 * the manager service is unavailable.
 */
package unnamed;

import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public final class TextClassifierHelper {
  public static TextClassifier classifierFor(TextView textView) {
    TextClassificationManager manager = textView.getContext().getSystemService(TextClassificationManager.class);
    if(manager != null) {
      return manager.getTextClassifier();
    }
    return TextClassifier.NO_OP;
  }
}
