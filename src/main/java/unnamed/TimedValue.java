package unnamed;

/**
 * Quantity carrying a time in milliseconds; the field stays mutable.
 */
public final class TimedValue extends Quantity {

    public long timeMillis;

    public TimedValue(long timeMillis) {
        this.timeMillis = timeMillis;
    }
}
