package unnamed;

/** What the idle task does while the player is away: how far it looks for a creature to reach. */
public class IdleConfig {
    public boolean enabled = true;
    public int radius = 200;
}
