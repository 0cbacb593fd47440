/*
 * Reports the run as active when settings byte 18 is above 1. The flags field is kept per
 * instance.
 */
package unnamed;

public class RunState {
    public int flags;

    public static boolean isActive() {
        return Settings.getInstance().getByte(18) > 1;
    }

}
