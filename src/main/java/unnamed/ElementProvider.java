/*
 * Supplies a new ThreadLocalRandomSource on every create call.
 */
package unnamed;

public class ElementProvider extends ProviderBase {

    @Override
    public AbstractRandom create() {
        return new ThreadLocalRandomSource();
    }
}
