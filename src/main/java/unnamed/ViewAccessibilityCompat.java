package unnamed;

import android.view.View;

import androidx.core.R;

public class ViewAccessibilityCompat
{
  /**
   * Compatibility shim for {@link View#isAccessibilityHeading()}.
   */
  public static boolean isAccessibilityHeading(View view) {
    return view.isAccessibilityHeading();
  }

  /**
   * Compatibility shim for {@link View#setAccessibilityHeading(boolean)}.
   */
  public static void setAccessibilityHeading(View view, boolean isHeading) {
    view.setAccessibilityHeading(isHeading);
  }

  /**
   * Compatibility shim for {@link View#getAccessibilityPaneTitle()}.
   */
  public static CharSequence getAccessibilityPaneTitle(View view) {
    return view.getAccessibilityPaneTitle();
  }

  /**
   * Compatibility shim for {@link View#setAccessibilityPaneTitle(CharSequence)}.
   */
  public static void setAccessibilityPaneTitle(View view, CharSequence accessibilityPaneTitle) {
    view.setAccessibilityPaneTitle(accessibilityPaneTitle);
  }

  /**
   * Compatibility shim for {@link View#isScreenReaderFocusable()}.
   */
  public static boolean isScreenReaderFocusable(View view) {
    return view.isScreenReaderFocusable();
  }

  /**
   * Compatibility shim for {@link View#setScreenReaderFocusable}.
   */
  public static void setScreenReaderFocusable(View view, boolean screenReaderFocusable) {
    view.setScreenReaderFocusable(screenReaderFocusable);
  }

  /**
   * Compatibility shim for {@link View#requireViewById(int)}.
   */
  public static Object requireViewById(View view, int id) {
    return view.requireViewById(id);
  }

  /**
   * Registers a callback to be invoked when key events are not handled
   * by any descendant views. The wrapping platform listener is kept in the
   * view's tag so that it can be removed later.
   *
   * @param view A view on which to add the unhandled key listener.
   * @param listener The listener to add.
   *
   * @see #removeUnhandledKeyListener(View, UnhandledKeyListener)
   */
  public static void addUnhandledKeyListener(View view, UnhandledKeyListener listener) {
    SimpleArrayMap listeners = (SimpleArrayMap) view.getTag(R.id.tag_unhandled_key_listeners);
    if (listeners == null) {
      listeners = new SimpleArrayMap();
      view.setTag(R.id.tag_unhandled_key_listeners, listeners);
    }
    View.OnUnhandledKeyEventListener newListener = listener::onUnhandledKeyEvent;
    listeners.put(listener, newListener);
    view.addOnUnhandledKeyEventListener(newListener);
  }

  /**
   * Removes a previously registered {@link UnhandledKeyListener}.
   *
   * @param view A view on which to remove the unhandled key listener.
   * @param listener The listener to remove.
   *
   * @see #addUnhandledKeyListener(View, UnhandledKeyListener)
   */
  public static void removeUnhandledKeyListener(View view, UnhandledKeyListener listener) {
    SimpleArrayMap listeners = (SimpleArrayMap) view.getTag(R.id.tag_unhandled_key_listeners);
    if (listeners == null) {
      return;
    }
    View.OnUnhandledKeyEventListener unhandledListener =
        (View.OnUnhandledKeyEventListener) listeners.getOrDefault(listener, null);
    if (unhandledListener != null) {
      view.removeOnUnhandledKeyEventListener(unhandledListener);
    }
  }
}
