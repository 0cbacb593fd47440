/*
 * Contract for getting a ViewModel by class, with or without CreationExtras.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

public interface ServiceLocator {
    ViewModel lookupService(Class serviceClass, CreationExtras extras);
    ViewModel getService(Class serviceClass);
}
