/*
 * Hands out a service by a mode fixed at construction: mode 0 yields a FlaggedService built with
 * true, and any other mode a PlainService. The requested class is ignored. Lookups with creation
 * extras are delegated to ServiceLookups, passing this factory.
 */
package unnamed;

public class ConverterFactory implements ServiceLocator {
    public final int mode;

    public ConverterFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public ServiceHandle getService(Class type) {
        switch (this.mode) {
            case 0:
                return new FlaggedService(true);
            default:
                return new PlainService();
        }
    }

    @Override
    public ServiceHandle lookupService(Class type, CreationExtras extras) {
        return ServiceLookups.lookupService(this, type, extras);
    }
}
