/*
 * Drawable constant state that passes theme and configuration queries to the wrapped state. Each
 * newDrawable overload asks the wrapped state for a fresh drawable and returns it inside a new
 * WrapperDrawable, with the inner drawable's callback set to the wrapper's callback field.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class DrawableStateWrapper extends Drawable.ConstantState {
    public final Drawable.ConstantState wrappedState;

    public DrawableStateWrapper(final Drawable.ConstantState wrappedState) {
        this.wrappedState = wrappedState;
    }

    @Override
    public boolean canApplyTheme() {
        return this.wrappedState.canApplyTheme();
    }

    @Override
    public int getChangingConfigurations() {
        return this.wrappedState.getChangingConfigurations();
    }

    @Override
    public Drawable newDrawable() {
        // The wrapper starts empty. The next line sets its drawable and calls Drawable.setCallback
        // with the wrapper's callback, so invalidation and scheduling requests from the inner
        // drawable go to that callback.
        final WrapperDrawable wrapperDrawable = new WrapperDrawable(null, null, null);
        (wrapperDrawable.drawable = this.wrappedState.newDrawable()).setCallback(wrapperDrawable.callback);
        return wrapperDrawable;
    }

    @Override
    public Drawable newDrawable(final Resources resources) {
        // Same steps as the no-argument overload, with the Resources passed through to the wrapped
        // state.
        final WrapperDrawable wrapperDrawable = new WrapperDrawable(null, null, null);
        (wrapperDrawable.drawable = this.wrappedState.newDrawable(resources)).setCallback(wrapperDrawable.callback);
        return wrapperDrawable;
    }

    @Override
    public Drawable newDrawable(final Resources resources, final Resources.Theme theme) {
        final WrapperDrawable wrapperDrawable = new WrapperDrawable(null, null, null);
        (wrapperDrawable.drawable = this.wrappedState.newDrawable(resources, theme)).setCallback(wrapperDrawable.callback);
        return wrapperDrawable;
    }
}
