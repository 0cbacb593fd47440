package unnamed;

/**
 * The bag itself, as the game opens it: the bag tab alone. Unlike the bag tabs of the NPC
 * windows, its four currency boxes open HelpDialog (TileBoardScreen).
 */
public class MapScreen3 extends TileBoardScreen {
    public MapScreen3(GameContext context) {
        super(context, null);
    }
}
