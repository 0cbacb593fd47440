/*
 * Extends MainGame with one public int constant set to zero.
 */
package unnamed;

public class DefaultConstants extends MainGame {

    public static final int DEFAULT_VALUE = 0;
}
