/*
 * Subclass of BaseWidget2 that only forwards its size argument.
 */
package unnamed;

public class SizedWidget extends BaseWidget2
{
    public SizedWidget(final int size) {
        super(size);
    }
}
