/*
 * Holds one process-wide boolean flag, initially false, shared atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public class FlagHolder {

    public static AtomicBoolean flag = new AtomicBoolean(false);
}
