package unnamed;

/**
 * The picture of the map the session is on: the record "mapscale_" + map id that the patch host
 * serves (UiRenderer.loadMapTile stores it and calls reload).
 */
public class BoardLayout {
    public PixmapImage image;

    public void reload(int mapId) {
        PixmapImage previous = this.image;
        this.image = Prefs.readImage("mapscale_" + mapId);
        if (previous != null && previous != this.image) {
            Prefs.release(previous);
        }
    }
}
