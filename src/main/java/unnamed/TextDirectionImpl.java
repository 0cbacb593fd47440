/*
 * Sets a StaticLayout builder's text direction from the TextView's getTextDirectionHeuristic. The
 * heuristic is invoked by name through the helper, with first-strong left-to-right as the default
 * value.
 */
package unnamed;

import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextDirectionImpl extends AutoSizeLayoutImpl {
    @Override
    public void setupBuilder(StaticLayout.Builder builder, TextView textView) {
        builder.setTextDirection((TextDirectionHeuristic)TextAutoSizeHelper.invokeWithDefault(textView, "getTextDirectionHeuristic", TextDirectionHeuristics.FIRSTSTRONG_LTR));
    }
}
