/*
 * Mirrors a NestedScrollView's vertical scroll position into accessibility node info and events,
 * and turns scroll actions into animated page-sized scrolls. Node info advertises backward and up
 * only when scrolled past the top, and forward and down only before the end of the range;
 * performAccessibilityAction moves only when the clamped target differs from the current position,
 * and reports false otherwise. Each method first lets baseDelegate do its work and then casts host
 * to NestedScrollView, so the delegate must only be attached to that view type.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

/**
 * Accessibility delegate for {@link NestedScrollView} that reports its scroll state and handles
 * the scroll actions.
 */
public class NestedScrollViewAccessibilityDelegate extends AccessibilityDelegateBase {

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Actions the base delegate handles take precedence; only unhandled actions reach the
        // scroll logic.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        NestedScrollView nsvHost = (NestedScrollView) host;
        // A disabled view refuses to scroll, consistent with node info adding no scroll actions
        // when disabled.
        if (!nsvHost.isEnabled()) {
            return false;
        }

        int viewportHeight = nsvHost.getHeight();
        Rect visibleRect = new Rect();
        // getGlobalVisibleRect returns false when nothing is on screen, and a transform would
        // distort the rect, so either case keeps the full view height.
        if (nsvHost.getMatrix().isIdentity() && nsvHost.getGlobalVisibleRect(visibleRect)) {
            // Untransformed and visible: page by the part that is actually on screen.
            viewportHeight = visibleRect.height();
        }

        int targetScrollY;
        switch (action) {
            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD:
            case android.R.id.accessibilityActionScrollDown:
                // One page is the viewport minus vertical padding; with height 800 and padding 20
                // top and bottom the page is 760, so from scrollY 1000 with range 1500 the target
                // is min(1760, 1500) = 1500.
                int viewportHeight1 = (viewportHeight - nsvHost.getPaddingBottom()) - nsvHost.getPaddingTop();
                targetScrollY = Math.min(nsvHost.getScrollY() + viewportHeight1, nsvHost.getScrollRange());
                // At the end of the range the target equals the current position, so false tells
                // the service nothing moved.
                if (targetScrollY != nsvHost.getScrollY()) {
                    // The x delta of minus scrollX also returns any horizontal offset to 0, and
                    // the scroll animates over 250 ms.
                    nsvHost.smoothScrollBy(0 - nsvHost.getScrollX(), targetScrollY - nsvHost.getScrollY(), 250, true);
                    return true;
                }
                return false;

            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD:
            case android.R.id.accessibilityActionScrollUp:
                int viewportHeight0 = (viewportHeight - nsvHost.getPaddingBottom()) - nsvHost.getPaddingTop();
                // Clamped at the top; from scrollY 300 with a page of 760, max(-460, 0) = 0
                // scrolls up by 300.
                targetScrollY = Math.max(nsvHost.getScrollY() - viewportHeight0, 0);
                if (targetScrollY != nsvHost.getScrollY()) {
                    nsvHost.smoothScrollBy(0 - nsvHost.getScrollX(), targetScrollY - nsvHost.getScrollY(), 250, true);
                    return true;
                }
                return false;

            default:
                return false;
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        // The base delegate fills the node first; the class name set below then overrides whatever
        // it reported.
        baseDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
        NestedScrollView nsvHost = (NestedScrollView) host;
        // Reporting the platform ScrollView class name lets accessibility services treat this view
        // as a standard scroll container.
        String scrollViewClassName = ScrollView.class.getName();
        info.nodeInfo.setClassName(scrollViewClassName);
        if (nsvHost.isEnabled()) {
            int scrollRange = nsvHost.getScrollRange();
            // A range of 0 means the content fits, so the node is neither scrollable nor given any
            // scroll action.
            if (scrollRange > 0) {
                info.nodeInfo.setScrollable(true);
                if (nsvHost.getScrollY() > 0) {
                    info.addAction(NodeAction.ACTION_SCROLL_BACKWARD);
                    info.addAction(NodeAction.ACTION_SCROLL_UP);
                }
                // Mid-range both checks pass and all four actions are added; at scrollY 0 only
                // forward and down are offered.
                if (nsvHost.getScrollY() < scrollRange) {
                    info.addAction(NodeAction.ACTION_SCROLL_FORWARD);
                    info.addAction(NodeAction.ACTION_SCROLL_DOWN);
                }
            }
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        baseDelegate.onInitializeAccessibilityEvent(host, event);
        NestedScrollView nsvHost = (NestedScrollView) host;
        event.setClassName(ScrollView.class.getName());
        boolean scrollable = nsvHost.getScrollRange() > 0;
        event.setScrollable(scrollable);
        event.setScrollX(nsvHost.getScrollX());
        event.setScrollY(nsvHost.getScrollY());
        // The x limit is set to the current scrollX, while the y limit is the full scroll range,
        // so services see vertical travel only.
        AccessibilityScrollCompat.setScrollXLimit(event, nsvHost.getScrollX());
        AccessibilityScrollCompat.setScrollYLimit(event, nsvHost.getScrollRange());
    }
}
