/*
 * Empty class whose only content is an Android lint suppression annotation.
 */
package unnamed;

import android.annotation.SuppressLint;

@SuppressLint("BanUncheckedReflection")
public class ReflectionGuard {


}
