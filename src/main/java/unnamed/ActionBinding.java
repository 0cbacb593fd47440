/*
 * Deprecated runtime annotation that tags a method with one androidx lifecycle event, readable
 * through reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ActionBinding {
  androidx.lifecycle.Lifecycle.Event value();
}
