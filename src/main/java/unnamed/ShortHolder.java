/*
 * Holds one short field; the constructor ignores its int argument.
 */
package unnamed;

public class ShortHolder
{
    public short shortValue;
    
    public ShortHolder(final int i) {
    }
}
