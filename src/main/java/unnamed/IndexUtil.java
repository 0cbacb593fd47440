package unnamed;

public class IndexUtil {

    // Converts a 1-based value to its 0-based index; zero is rejected.
    public static int predecessor(int i) {
        if (i == 0) {
            // Throwing null raises NullPointerException. Negative inputs are not rejected: -3
            // gives -4.
            throw null;
        }
        return i - 1;
    }
}
