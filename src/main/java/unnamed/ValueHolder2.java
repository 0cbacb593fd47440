/*
 * Holds one fixed value as a serializable ValueSource. getValue returns the value, and toString
 * prints it, showing "null" when it is null.
 */
package unnamed;

import java.io.Serializable;

public final class ValueHolder2 implements ValueSource, Serializable {
    public final Object value;

    public String toString() {
        return String.valueOf(this.value);
    }

    public ValueHolder2(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

}
