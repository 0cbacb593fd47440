/*
 * Globally shared selected x and y coordinates, held as static shorts.
 */
package unnamed;

public class SelectionState
{
    public static short selectedX;
    public static short selectedY;
}
