package unnamed;

/**
 * A layered sprite set from the game data: layers[frame][part].
 */
public class LayerSet {
    public short id;
    public short kind;
    public byte count;
    public LayerEntry[][] layers;
}
