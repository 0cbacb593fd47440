/*
 * Adapts either an Animatable or a WrapperDrawable to the AsyncExecutor start2/stop2 calls,
 * recording in kind which constructor was used and casting target back to that type on each call.
 */
package unnamed;

import android.graphics.drawable.Animatable;

public class AnimationHolder extends AsyncExecutor {

   /**
    * 0 when target is an Animatable and 1 when it is a WrapperDrawable; any non-zero value takes
    * the WrapperDrawable branch.
    */
   public final int kind;
    public final Object target;

    public AnimationHolder(Animatable target) {
        super(0);
        this.kind = 0;
        this.target = target;
    }

    public AnimationHolder(WrapperDrawable target) {
        super(0);
        this.kind = 1;
        this.target = target;
    }

    @Override
    public void start2() {
        switch (this.kind) {
            case 0:
            ((Animatable) this.target).start();
            return;
            default:
            ((WrapperDrawable)this.target).start();
        }

    }

    @Override
    public void stop2() {
        switch (this.kind) {
            case 0:
            ((Animatable) this.target).stop();
            return;
            default:
            ((WrapperDrawable)this.target).stop();
        }

    }
}
