package unnamed;

import java.util.Vector;

/**
 * A timed status effect on a map character (MapCharacter.statusEffects; the local player's
 * activeEffects, shown in the HUD). type indexes GameDataManager.valueEntries, whose text names
 * the effect (a '#' in it stands for the effect's amount) and whose value is its icon sprite.
 * templateIndex is the amount, or for types 79 and 80 the skill whose label the name takes;
 * startTime and duration are in milliseconds. children are effects listed with it in its tooltip
 * (InfoPanel).
 */
public class Effect extends UiElement {
    public short type;
    public int duration;
    public long startTime;
    public int templateIndex;
    public MapCharacter owner;
    public Vector children = new Vector();

    public Effect(short type, int duration, long startTime, int templateIndex, MapCharacter owner) {
        this.type = type;
        this.duration = duration;
        this.startTime = startTime;
        this.templateIndex = templateIndex;
        this.owner = owner;
    }

    public ValueEntry getData() {
        return GameDataManager.getInstance().valueEntries[this.type];
    }

    public String getDescription() {
        return MiscUtils.replaceHash(this.getData().text, this.type == 79 || this.type == 80
                ? GameDataManager.getInstance().cooldowns[this.templateIndex].label : String.valueOf(this.templateIndex));
    }

    /** Shown while it has an icon and its time has not run out. */
    public boolean isVisible() {
        return this.getData().value > 0 && MiscUtils.currentTime() - this.startTime < this.duration;
    }

    public void draw(Graphics g, int x, int y) {
        SpriteRenderer.drawAnimated(g, this.getData().value, 0, x, y, 20);
    }

    /** Called every tick while character carries it: once its time is out, it is taken off. */
    public void applyTo(MapCharacter character) {
        if (MiscUtils.currentTime() - this.startTime >= this.duration) {
            character.statusEffects.removeElement(this);
        }
    }
}
