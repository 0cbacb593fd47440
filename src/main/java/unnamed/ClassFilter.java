/*
 * A Guava Predicate that picks its test by mode. Mode 0 checks that a ClassPath.ClassInfo is
 * top-level. TOP_LEVEL and INTERFACE are the shared instances for the two modes.
 */
package unnamed;

import com.google.common.base.Predicate;
import com.google.common.reflect.ClassPath;

public final class ClassFilter implements Predicate {
    public final int mode;
    public static final ClassFilter TOP_LEVEL = new ClassFilter(0);

    public static final ClassFilter INTERFACE = new ClassFilter(1);

    public ClassFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean apply(Object obj) {
        switch (this.mode) {
            case 0:
                return ((ClassPath.ClassInfo) obj).isTopLevel();
            // Every nonzero mode lands here, so the argument is cast to Class and checked for
            // being an interface.
            default:
                return ((Class) obj).isInterface();
        }
    }
}
