/*
 * Resources subclass whose protected constructor passes null to the superclass constructor.
 */
package unnamed;

import android.content.res.Resources;

public class AppResources extends Resources {
   protected AppResources() {
      super(null);
   }
}
