/*
 * Runnable whose mode is fixed by the constructor used. Kind 1 hands a loaded Typeface to the
 * FontHolder callback of a TypefaceHolder. Kind 2 runs a Callable and posts its result to a
 * Handler through a ResultDelivery. The three untyped fields mean different things per kind, so
 * each branch of run casts them to the types its constructor stored.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Handler;

import java.util.concurrent.Callable;

public class TaskRunnable implements Runnable {
    public final int kind;

    public Object payload;
    public Object extra;
    public Object target;

    public TaskRunnable(TaggedHolder targetHolder, TypefaceHolder payloadHolder, Typeface extra) {
        this.kind = 1;
        this.target = targetHolder;
        this.payload = payloadHolder;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                TypefaceHolder typefaceHolder = (TypefaceHolder) this.payload;
                Typeface typeface = (Typeface) this.extra;
                FontHolder fontHolder = (FontHolder) typefaceHolder.callback;
                // With no callback registered, the loaded typeface is dropped.
                if (fontHolder == null) {
                    break;
                }
                fontHolder.onTypefaceLoaded(typeface);
                break;
            default:
                Object last;
                try {
                    Callable callable = (Callable) this.payload;
                    last = callable.call();
                } catch (Exception e) {
                    // Any exception from the callable becomes a null result, so a delivery is
                    // still posted.
                    last = null;
                }
                ResultCallback resultCallback = (ResultCallback)this.extra;
                ((Handler) this.target).post(new ResultDelivery(this, resultCallback, last));
        }
    }

    public TaskRunnable(Handler targetHolder, Callable payloadHolder, ResultCallback resultCallback) {
        this.kind = 2;
        this.payload = payloadHolder;
        this.extra = resultCallback;
        this.target = targetHolder;
    }
}
