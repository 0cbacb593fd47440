/*
 * Declares the hooks a concrete binding must supply: binding a value to a target, creating its
 * Spec, and resetting.
 */
package unnamed;

import android.annotation.SuppressLint;

public abstract class BindingSpec {
  public abstract void bind(@SuppressLint({"UnknownNullness"}) Object value, BindingTarget target);
  
  public abstract Spec createSpec();
  
  public abstract void reset();
}
