/*
 * Abstract bridge between transition code and a concrete transition implementation, which it
 * handles as an untyped Object. Subclasses supply the target, merge, epicenter, scheduling and
 * delayed-transition operations. This class adds concrete view-tree helpers: mapping transition
 * names to views, gathering visible transition targets, moving names between shared-element views
 * and computing a view's on-screen bounds. remapSharedElements hands the saved names to a
 * PreDrawCallback run before the next draw, and the default runWhenReady runs the completion at
 * once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("UnknownNullness")
public abstract class ViewTransitionHelper {
    /**
     * Treats null the same as an empty list.
     */
    public static boolean isEmptyList(List list) {
        return list == null || list.isEmpty();
    }

    public abstract void addTarget(Object obj, View view);

    public abstract void addTargets(Object obj, View view, ArrayList arrayList);

    public abstract void addTargetsToView(Object obj, View view, ArrayList arrayList);

    /**
     * Lets callers check that an Object transition belongs to this implementation before passing
     * it to the other methods.
     */
    public abstract boolean canHandle(Object obj);

    public abstract Object cloneTransition(Object obj);

    public abstract void excludeTargets(Object obj, ArrayList arrayList);

    public abstract void removeTarget(Object obj, View view);

    public abstract void replaceTargets(Object obj, ArrayList arrayList, ArrayList arrayList2);

    public abstract void setEpicenterRect(Object obj, Rect rect);

    public abstract Object mergeTransitionsTogether(Object obj, Object obj2, Object obj3);

    public abstract Object mergeTransitions(Object obj, Object obj2, Object obj3);

    public abstract Object wrapTransitionInSet(Object obj);

    public abstract void setEpicenter(Object obj, View view);

    public abstract void swapTargets(Object obj, ArrayList arrayList, ArrayList arrayList2);

    public abstract void scheduleRemoveTargets(Object obj, Object obj2, ArrayList arrayList, Object obj3, ArrayList arrayList2, Object obj4, ArrayList arrayList3);

    /**
     * The default runs the completion immediately on the calling thread and ignores the first
     * argument and the cancel signal.
     */
    public void runWhenReady(androidx.fragment.app.IUlcq fragment, Object TransitionObj, CancelSignal cancelSignal, Runnable TransitionCompleteRunnable) {
        TransitionCompleteRunnable.run();
    }

    public abstract void beginDelayedTransition(ViewGroup sceneRoot, Object TransitionObj);

    // Transition name <-> View mapping methods
    public void mapNamedViews(Map namedViews, View view) {
        // An invisible view is skipped together with its whole subtree. A later view with the same
        // transition name replaces the earlier one in the map.
        if (view.getVisibility() == View.VISIBLE) {
            String transitionName = TransitionNameCompat.getTransitionName(view);
            if (transitionName != null) {
                namedViews.put(transitionName, view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    mapNamedViews(namedViews, viewGroup.getChildAt(i));
                }
            }
        }
    }

    /**
     * Returns the names in the same order as the views and clears each view's name, so this list
     * is the only record left for restoring them. Null names stay as null entries.
     */
    public ArrayList extractTransitionNames(ArrayList views) {
        ArrayList transitionNames = new ArrayList();
        for (int i = 0, size = views.size(); i < size; i++) {
            View view = (View) views.get(i);
            transitionNames.add(TransitionNameCompat.getTransitionName(view));
            TransitionNameCompat.setTransitionName(view, null);
        }
        return transitionNames;
    }

    /**
     * For each index i below toViews' size, it takes fromViews[i]'s name, clears it and looks up
     * its mapped target name. It then gives that name to the toViews entry at the same position as
     * the matching fromTransitionNames entry. For example, if fromViews[0] is named "a",
     * namedViews maps "a" to "b" and fromTransitionNames[2] is "b", then toViews[2] gets "a".
     */
    public void remapSharedElements(View baseView, ArrayList fromViews, ArrayList toViews, ArrayList fromTransitionNames, Map namedViews) {
        // Map the toViews in order to avoid transitionName conflicts
        int toSize = toViews.size();
        // The saved names are indexed like fromViews, so the pre-draw callback can restore them.
        ArrayList tempTransitionNames = new ArrayList();
        for (int i = 0; i < toSize; i++) {
            View to = (View) fromViews.get(i);
            String transitionName = TransitionNameCompat.getTransitionName(to);
            tempTransitionNames.add(transitionName);
            if (transitionName != null) {
                TransitionNameCompat.setTransitionName(to, null);
                String targetName = (String) ((NameMap) namedViews).getOrDefault(
                        transitionName, null);
                for (int j = 0; j < toSize; j++) {
                    if (targetName.equals(fromTransitionNames.get(j))) {
                        TransitionNameCompat.setTransitionName((View) toViews.get(j), transitionName);
                        break;
                    }
                }
            }
        }

        // Schedule a pre-draw callback with the original names
        PreDrawHelper.runOnPreDraw(
                baseView,
                new PreDrawCallback(
                        this, toSize, toViews, fromTransitionNames, fromViews, tempTransitionNames));
    }

    /**
     * Leaves epicenter unchanged when the view is not laid out. Otherwise it maps the local
     * rectangle through the view's matrix and position, then through each View ancestor, and
     * finally adds the root's screen location. For example, a 100×50 view at (10,20) inside an
     * unscrolled, untransformed root at (5,5) whose screen location is (0,0) yields
     * (15,25,115,75).
     */
    public void getBoundsOnScreen(View view, Rect epicenter) {
        if (!ViewLayoutHelper.isLaidOut(view)) {
            return;
        }
        RectF boundsF = new RectF();
        boundsF.set(0, 0, view.getWidth(), view.getHeight());

        Matrix translateMatrix = view.getMatrix();
        translateMatrix.mapRect(boundsF);
        boundsF.offset(view.getLeft(), view.getTop());

        // Now add the offset of all parents to the location of the View
        ViewParent ancestor = view.getParent();
        while (ancestor instanceof View) {
            View ancestorView = (View) ancestor;
            // Scroll is removed before the ancestor's matrix is applied, so the transform acts on
            // that ancestor's content coordinates.
            boundsF.offset(-ancestorView.getScrollX(), -ancestorView.getScrollY());

            translateMatrix = ancestorView.getMatrix();
            translateMatrix.mapRect(boundsF);
            boundsF.offset(ancestorView.getLeft(), ancestorView.getTop());

            ancestor = ancestorView.getParent();
        }

        // Add window offsets
        int[] onScreenPosition = new int[2];
        view.getRootView().getLocationOnScreen(onScreenPosition);
        boundsF.offset(onScreenPosition[0], onScreenPosition[1]);

        // Each edge is rounded to the nearest pixel, so 15.5 becomes 16.
        epicenter.set(
                Math.round(boundsF.left),
                Math.round(boundsF.top),
                Math.round(boundsF.right),
                Math.round(boundsF.bottom));
    }

    /**
     * Collects leaf views and transition groups depth-first. A transition group is added whole
     * without visiting its children, and an invisible view is skipped along with its subtree.
     */
    public void collectVisibleViews(ArrayList views, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (ViewGroupHelper.isTransitionGroup(viewGroup)) {
                    views.add(viewGroup);
                } else {
                    int count = viewGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        collectVisibleViews(views, viewGroup.getChildAt(i));
                    }
                }
            } else {
                views.add(view);
            }
        }
    }

    /**
     * Compares by identity among only the first upTo entries. upTo must not exceed the list size,
     * and 0 gives false.
     */
    public static boolean containsViewUpTo(List views, View view, int upTo) {
        for (int j = 0; j < upTo; j++) {
            if (views.get(j) == view) {
                return true;
            }
        }
        return false;
    }
}
