package unnamed;

public final class Interpolator {
    /** Where item index starts in a row of items size wide with gap between them, from start. */
    public static int step(int size, int gap, int index, int start) {
        return (size + gap) * index + start;
    }
}
