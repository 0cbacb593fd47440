package unnamed;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Supplies the default extras used when creating view models.
 */
public interface ViewModelExtrasOwner {

    /**
     * Extras applied when no explicit extras are supplied.
     */
    CreationExtras getDefaultViewModelCreationExtras();
}
