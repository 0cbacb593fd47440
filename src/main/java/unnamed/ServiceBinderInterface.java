/*
 * Declares a binder interface type by extending IInterface, and adds no members.
 */
package unnamed;

import android.os.IInterface;

public interface ServiceBinderInterface extends IInterface {}
