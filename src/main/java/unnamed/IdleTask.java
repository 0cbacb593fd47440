package unnamed;

/**
 * Runs each tick of the session once started (StageScreen's idle mode): while the player stands
 * still it walks to the nearest creature on the map within config.radius and targets it.
 */
public class IdleTask implements Runnable {
    public GameSession session;
    public Player player;
    public IdleConfig config;

    public IdleTask(GameSession session, Player player, IdleConfig config) {
        this.session = session;
        this.player = player;
        this.config = config;
    }

    public void run() {
        if (!this.config.enabled || this.player.isBusy()) {
            return;
        }
        SelectableEntity nearest = null;
        int best = this.config.radius;
        for (int i = 0; i < this.session.creatures.size(); i++) {
            SelectableEntity entity = (SelectableEntity) this.session.creatures.elementAt(i);
            int distance = MiscUtils.distance(this.player, entity);
            if (entity instanceof MapCharacter && !entity.isFinished() && distance < best) {
                best = distance;
                nearest = entity;
            }
        }
        if (nearest != null) {
            this.session.setScreen(nearest, true);
        }
    }
}
