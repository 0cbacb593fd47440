package unnamed;

/**
 * A hit a shot (Unit) lands: its damage, shown at (x, y) as a rising number once the one hit
 * (Player.hitEffects, or the map's effects list) is taken. centered marks a hit on the middle of
 * its target rather than its feet; offsetX shifts the number sideways.
 */
public class HitEffect extends Point3 {
    public int damage;
    public boolean centered;
    public int offsetX;

    public HitEffect(int damage, int x, int y) {
        this.damage = damage;
        this.set(x, y);
    }

    /** Shows the damage (kind 7, a hit) over the spot. */
    public void show() {
        FloatingText.add(String.valueOf(this.damage), Point3.of(this.x + this.offsetX, this.y), this.centered ? 20 : 40, 7);
    }
}
