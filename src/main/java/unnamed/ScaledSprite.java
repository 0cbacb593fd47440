/*
 * Draws an icon at another entity's position, sized to fit that entity. drawBody picks an icon id,
 * a scale percent and an offset from the base entity's type and state, applies a display scale
 * factor, and draws the icon from SpriteRenderer.effectCache. If the icon is not cached yet it
 * registers it and draws nothing on that call. Its own size, position getters and text getters
 * return zeros and nulls.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Objects;

public class ScaledSprite
extends SelectableEntity {
    /**
     * The entity this sprite follows; drawBody reads its position and type on every draw.
     */
    public SelectableEntity base;
    public boolean mirrored;

    /**
     * x and y are cast to short, so values outside -32768 to 32767 wrap.
     */
    public ScaledSprite(boolean flag, int x, int y, SelectableEntity base) {
        this.x = (short)x;
        this.y = (short)y;
        this.base = base;
    }

    public ScaledSprite(boolean flag, int x, int y, SelectableEntity base, boolean mirrored) {
        this.x = (short)x;
        this.y = (short)y;
        this.base = base;
        this.mirrored = mirrored;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getSize() {
        return 4;
    }

    public void drawShadow(Graphics g) {
    }

    public void drawBody(Graphics g) {
        if (MiscUtils.hasSpecialState()) {
            return;
        }
        // Defaults: icon 50 unless mirrored (51), full size, no offset.
        int baseIconId = 50;
        short iconId = 51;
        short scalePercent = 100;
        int offsetY = 0;
        int offsetX = 0;
        SelectableEntity base = this.base;
        if ((base instanceof Player)) {
            Player player = (Player)base;
            // Invisible players are hidden from everyone but the local player.
            if (!player.isLocalPlayer() && player.invisible) {
                return;
            }
            // A player with an active effect, except on sprite frame 30, gets a 70% icon with id
            // 51 and a vertical offset of 11 for type 59, 13 for type 30, else 10 plus an x shift
            // of -5 when facing direction 3 and +5 otherwise.
            if (player.hasSpecialEffect() && player.spriteFrame != 30) {
                int effectType = player.specialEffect.type;
                if (effectType == 59) {
                    offsetY = 11;
                } else if (effectType != 30) {
                    offsetX = player.direction == 3 ? -5 : 5;
                    offsetY = 10;
                } else {
                    offsetY = 13;
                }
                scalePercent = 70;
                baseIconId = 51;
            }
        }
        // mirrored sprites keep the default icon and use their own scale
        if (this.mirrored) {
            scalePercent = 65;
        } else {
            iconId = (short)baseIconId;
        }
        // Battle units and map characters set both icon and scale from their data, overriding any
        // player or mirrored choice; a level 3 map character also adds 30 to the vertical offset.
        if (this.base instanceof BattleUnit) {
            BattleUnit unit = (BattleUnit)this.base;
            iconId = unit.getData().glyphCount;
            scalePercent = unit.getData().flags;
        } else if (this.base instanceof MapCharacter) {
            MapCharacter character = (MapCharacter)this.base;
            if (character.frameData().level == 3) {
                offsetY += 30;
            }
            iconId = character.frameData().originX;
            scalePercent = character.frameData().originY;
        }
        int drawX = this.base.x + offsetX;
        int drawY = this.base.y + offsetY;
        Objects.requireNonNull(g);
        // Extra factor scaleFactor / (scaleFactor - 1). For example, factor 3 with option 2 set to 1
        // gives 1.5, and mode 2 gives 2.0. Any other combination gives 1.0.
        float scale = GameDataManager.getInstance().scaleFactor == 2 && Settings.getInstance().getByte(2) != 1 || (GameDataManager.getInstance().scaleFactor == 3 || GameDataManager.getInstance().scaleFactor == 4) && Settings.getInstance().getByte(2) == 1 ? (float)GameDataManager.getInstance().scaleFactor / (float)(GameDataManager.getInstance().scaleFactor - 1) : 1.0f;
        int[] marks = PixmapHelper.toneMarks;
        Hashtable cache = SpriteRenderer.effectCache;
        Hashtable skillTable = GameDataManager.getInstance().skillTable;
        // Any exception during lookup or drawing is swallowed, so the icon is simply skipped on
        // that call.
        try {
            // The cache is keyed by the icon id boxed as a Short.
            Object cached = cache.get(new Short(iconId));
            if (cached != null) {
                PixmapImage image = (PixmapImage)cached;
                g.batching = true;
                // The source rectangle is the image size divided by scaleFactor; the target is
                // image size times scalePercent / 100 times scale, e.g. width 120 at 70% and scale
                // 1.5 gives 84 then 126.
                PixmapHelper.drawImageScaled(g, image, 0, 0, image.width / GameDataManager.getInstance().scaleFactor, image.height / GameDataManager.getInstance().scaleFactor, 0, 0, 0, drawX, drawY, (int)((float)(image.width * scalePercent / 100) * scale), (int)((float)(image.height * scalePercent / 100) * scale), 3);
                g.batching = false;
            } else {
                // On a cache miss the icon is registered under "char", so a later draw can find
                // it.
                SpriteRenderer.registerIcon(iconId, "char", cache);
            }
        }
        catch (Exception exception) {
        }
    }

    public String getLabel() {
        return null;
    }

    public int getX() {
        return 0;
    }

    public int getY() {
        return 0;
    }

    public String getTooltip() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }
}
