/*
 * Each method calls the View method of the same name directly and returns its result, with no
 * version check. The device must run an API level that has these methods.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class ViewGestureCompat
{
  /**
   * Compatibility shim for {@link View#saveAttributeDataForStyleable(Context, int[], AttributeSet, TypedArray, int,
   * int)}.
   */
  public static void saveAttributeDataForStyleable(View view,
                                                   Context context,
                                                   int[] attrs,
                                                   AttributeSet attrSet,
                                                   TypedArray data,
                                                   int defStyleAttr,
                                                   int defStyleRes) {
    // All six arguments are forwarded unchanged, so defStyleAttr and defStyleRes keep their
    // platform meaning, where zero means no default style.
    view.saveAttributeDataForStyleable(context, attrs, attrSet, data, defStyleAttr, defStyleRes);
  }

  /**
   * Compatibility shim for {@link View#setSystemGestureExclusionRects(List)}.
   */
  public static void setSystemGestureExclusionRects(View view, List rects) {
    view.setSystemGestureExclusionRects(rects);
  }

  /**
   * Compatibility shim for {@link View#getSystemGestureExclusionRects}.
   */
  public static List getSystemGestureExclusionRects(View view) {
    return view.getSystemGestureExclusionRects();
  }

  /**
   * Compatibility shim for {@link View#getAccessibilityDelegate()}.
   */
  public static View.AccessibilityDelegate getAccessibilityDelegate(View view) {
    // The result is null when no delegate has been set on the view.
    return view.getAccessibilityDelegate();
  }
}
