package unnamed;

/**
 * A board part from the game data, with its tiles.
 */
public class Part {
    public int index;
    public byte code;
    public TileState[] tiles;
}
