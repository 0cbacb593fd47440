/*
 * Supplies coroutine dispatcher factories without a ServiceLoader scan: an iterator over a single
 * AndroidDispatcherFactory. Any failure while building it is rethrown as
 * ServiceConfigurationError.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;

public final class ServiceLoaderHelper {
  public static Iterator loadDispatcherFactories() {
    try {
      List item = Arrays.asList(
          new AndroidDispatcherFactory()
      );
      return item.iterator();
    } catch(Throwable e) {
      throw new ServiceConfigurationError(e.getMessage(), e);
    }
  }
}
