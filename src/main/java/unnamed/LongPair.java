/*
 * Mutable holder for two long values.
 */
package unnamed;

public class LongPair {
    public long first;
    public long second;
}
