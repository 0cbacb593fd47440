/*
 * Pairs a map character with a target and counts down once per isFinished call. Characters of kind
 * 36 get a longer count and an effect sprite.
 */
package unnamed;

public class Countdown {
    public MapCharacter host;
    public SelectableEntity target;
    public int remaining;
    public AnimatedSprite effectColor;

    public Countdown(MapCharacter grid, SelectableEntity target) {
        this.host = grid;
        this.target = target;
        // Kind 36 starts at 50 and gets an effect sprite; every other kind starts at 20 and leaves
        // effectColor null.
        if (grid.kind == 36) {
            this.remaining = 50;
            this.effectColor = new AnimatedSprite(390, 0, -18);
        } else {
            this.remaining = 20;
        }
    }

    public boolean isFinished() {
        // The decrement happens before the test, so a count of 20 returns true on the 20th call.
        return --this.remaining <= 0;
    }
}
