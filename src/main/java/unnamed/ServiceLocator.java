package unnamed;

/**
 * Finds a service by class; lookupService also passes CreationArgs.
 */
public interface ServiceLocator {
    ServiceObject lookupService(Class serviceClass, CreationArgs extras);
    ServiceObject getService(Class serviceClass);
}
