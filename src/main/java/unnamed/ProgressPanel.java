package unnamed;

/**
 * The loading screen's bar: its content shows once the check has nothing more to fetch, and fills
 * while the game data loads.
 */
public class ProgressPanel extends Component2 {
    public final LoadingScreen owner;
    public final Component2 content = new Component2() {
    };
    public int progress;

    public ProgressPanel(LoadingScreen owner) {
        this.owner = owner;
        this.content.visible = false;
    }

    @Override
    public void draw(Graphics g) {
        if (!this.content.visible) {
            return;
        }
        int width = this.owner.width / 2;
        int x = this.owner.width / 4;
        int y = this.owner.height - 40;
        // creeps towards the end while loading and fills when the data is in
        this.progress = GameDataManager.getInstance().dataLoaded ? width : Math.min(this.progress + 2, width * 9 / 10);
        g.setColor(0xFF3A2A1A);
        g.fillRect(x, y, width, 8);
        g.setColor(0xFFE8C060);
        g.fillRect(x, y, this.progress, 8);
    }
}
