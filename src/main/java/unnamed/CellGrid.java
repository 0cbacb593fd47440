/*
 * Plain holder: a grid of Item cells with its width, height and type.
 */
package unnamed;

public class CellGrid
{
    public Item[][] cells;

    public int height;
    public int width;
    public short type;
}
