/*
 * Lays out a group of child components as a menu that grows and shrinks from a corner or an edge,
 * and draws it with optional decorations and a game HUD. Two SteppedValue bars animate its size.
 * expand and collapse set mode and the target sizes, updatePosition advances the bars each tick
 * and calls setExpanded once they stop, and render clips drawing to the current animated size
 * through setViewport. A second pair of bars, set by setHandles, slides the top item and drags the
 * other items with it while the menu is collapsed. recalculateBounds keeps x, y and the full size
 * equal to the box around the items, and it runs after the item list changes or items move.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Objects;
import java.util.Vector;

/**
 * Items are drawn in list order, but the last one (the top item) is drawn after the clip is
 * restored, so the animated viewport never cuts it.
 */
public class RadialMenu extends UiRenderer {

    /**
     * 0 when idle, 1 while an expand animation runs, 2 while a collapse runs; setExpanded sets it
     * back to 0, and isBusy and isSnapped read it.
     */
    public byte mode;
    /**
     * When true, the end of a handle movement in updatePosition calls expand().
     */
    public boolean closeWhenDone;
    /**
     * Set by expand and collapse and cleared by setExpanded; while true, render draws the body as
     * long as width or height is above zero.
     */
    public boolean animating;
    /**
     * The settled state, where true shows the menu at full size; it stays unchanged during an
     * animation until setExpanded is called.
     */
    public boolean expanded;
    /**
     * Items laid out by arrangeInCircle, stored by reference and separate from items.
     */
    public Vector orbitItems;
    /**
     * Children in drawing order; the last element is the top item.
     */
    public Vector items;
    /**
     * Read only by style 5 rendering; when null, nothing is drawn for the slots.
     */
    public Vector slotItems;
    /**
     * Translation and clip captured by setViewport, used at the end of render to put the Graphics
     * back.
     */
    public int originX;
    public int originY;
    public int clipX;
    public int clipY;
    public int clipWidth;
    public int clipHeight;
    /**
     * Animates width with SteppedValue kind 2; verticalBar animates height with kind 3.
     */
    public SteppedValue horizontalBar;
    public SteppedValue verticalBar;
    /**
     * Created by setHandles on the top item with kinds 0 and 1; while non-null, updatePosition
     * advances them, and they are set back to null once neither needs an update.
     */
    public SteppedValue startHandle;
    public SteppedValue endHandle;
    /**
     * Which corner or edge render anchors the clip viewport to while the size animates, 0 to 7.
     */
    public byte kind;
    /**
     * Selects the decoration drawn in render: 1 and 3 draw a cached background, 4 bank slots and
     * the HUD, 5 cooldown slots and 6 effect icons; any other value draws only the items.
     */
    public byte style;
    /**
     * Built on the first render for styles 1 and 3 and reused afterwards; setting it to null makes
     * the next render rebuild it.
     */
    public PixmapImage background;
    /**
     * Size the menu has when fully expanded; expand and setExpanded(true) copy it into width and
     * height.
     */
    public short fullWidth;
    public short fullHeight;
    /**
     * Values passed to arrangeInCircle, kept as given.
     */
    public int centerX;
    public int centerY;
    public int radius;
    public int startAngle;
    public int angleStep;

    /**
     * Saves the current translation and clip into fields, then moves to (x, y) and clips to w by
     * h, with each side capped at the current clip size. Example: with a 200 by 100 clip, a 300 by
     * 50 request clips to 200 by 50. render undoes this by translating to originX and originY and
     * setting the saved clip again; a second call before that would overwrite the saved state.
     */
    public final void setViewport(Graphics g, int x, int y, int w, int h) {
        originX = g.translateX;
        originY = g.translateY;
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipWidth = g.clipWidth;
        clipHeight = g.clipHeight;
        int w2 = w > clipWidth ? clipWidth : w;
        int h2 = h > clipHeight ? clipHeight : h;
        g.save();
        g.translate(x, y);
        g.setClip(0, 0, w2, h2);
    }

    /**
     * Inserting at index 0 puts the new item first in drawing order, so it becomes the top item
     * only if the list was empty; bounds are recomputed at once.
     */
    public void prependItem(Component2 component2) {
        component2.parent = this;
        items.insertElementAt(component2, 0);
        recalculateBounds();
    }

    /**
     * Forces width, height and the full size to the given values and writes the same values
     * straight into both bars' fields, so their target and current agree. The mode then decides
     * the visible state: 2 snaps collapsed and 1 snaps expanded. A settled expanded menu keeps the
     * new size, and a settled collapsed one resets its bars with 0 while width and height keep the
     * new values.
     */
    public void setSize(short width, short height) {
        this.width = width;
        this.height = height;
        this.horizontalBar.accumulator = 0;
        this.horizontalBar.state = 0;
        this.horizontalBar.targetValue = width;
        this.horizontalBar.currentValue = width;
        this.verticalBar.accumulator = 0;
        this.verticalBar.state = 0;
        this.verticalBar.targetValue = height;
        this.verticalBar.currentValue = height;
        this.fullWidth = width;
        this.fullHeight = height;
        if (this.mode == 2) {
            setExpanded(false);
            return;
        }
        if (this.mode == 1) {
            setExpanded(true);
        } else if (this.expanded) {
            this.horizontalBar.accumulator = 0;
            this.horizontalBar.state = 0;
            this.horizontalBar.targetValue = width;
            this.horizontalBar.currentValue = width;
            this.verticalBar.accumulator = 0;
            this.verticalBar.state = 0;
            this.verticalBar.targetValue = height;
            this.verticalBar.currentValue = height;
        } else {
            this.horizontalBar.reset(0);
            this.verticalBar.reset(0);
        }
    }

    public void updatePosition() {
        // Both bars are advanced on every call before either result is tested, so one is never
        // skipped while the other finishes.
        boolean isHorzChanged = this.horizontalBar.advance();
        boolean isVertChanged = this.verticalBar.advance();
        // Once a bar reports a change and the other needs no update, the animation is over;
        // setExpanded fixes the final state, expanded only when mode was 1 and collapsed for any
        // other mode.
        if ((isHorzChanged && !this.verticalBar.needsUpdate()) || (isVertChanged && !this.horizontalBar.needsUpdate())) {
            setExpanded(this.mode == 1);
        }
        // Handles move the items only while the menu is settled and collapsed: isBusy is false
        // only when both bars are idle and mode is 0, and isSnapped is then false only if expanded
        // is false.
        if (this.startHandle != null && this.endHandle != null && !isSnapped() && !isBusy()) {
            Component2 component2 = getTopItem();
            // A pressed top item is not moved, so the handles pause while it is held.
            if (component2 != null && !component2.isPressed(0)) {
                // The handles move the top item directly, and its position before and after
                // advancing gives the delta applied to every other item. Example: the top item
                // goes from (40, 60) to (43, 58), so each other item moves by (3, -2).
                int originX = component2.x;
                int originY = component2.y;
                this.startHandle.advance();
                this.endHandle.advance();
                int deltaX = component2.x - originX;
                int deltaY = component2.y - originY;
                for (int i2 = 0; i2 < this.items.size(); i2++) {
                    Component2 component22 = (Component2) this.items.elementAt(i2);
                    if (!component22.equals(component2)) {
                        component22.setPosition(component22.x + deltaX, component22.y + deltaY);
                    }
                }
                // Keeps fullWidth and fullHeight on the moved box; because the menu is collapsed
                // here, recalculateBounds also leaves width and height at 0.
                recalculateBounds();
                // When neither handle needs an update, the movement is done. The handles are
                // dropped so this block stops running, and with closeWhenDone the menu expands to
                // the full size just computed.
                if (!this.startHandle.needsUpdate() && !this.endHandle.needsUpdate()) {
                    this.startHandle = null;
                    this.endHandle = null;
                    if (this.closeWhenDone) {
                        expand();
                    }
                }

            }
        }
    }

    /**
     * Places each item of component2s on a circle, centers it on that point, then recomputes
     * bounds. The second argument is the center x, the third the center y and the fourth the
     * circle radius; the angle starts at startAngle and grows by angleStep per item. Bounds come
     * from items, not orbitItems, so these items affect bounds only if they are also in items.
     */
    public void arrangeInCircle(Vector component2s, int radius, int centerY, int radius1, int startAngle, int angleStep) {
        this.orbitItems = component2s;
        this.centerX = radius;
        this.centerY = centerY;
        this.radius = radius1;
        this.startAngle = startAngle;
        this.angleStep = angleStep;
        int deltaX = 0;
        int horzRadius = 0;
        for (int i = 0; i < this.orbitItems.size(); i++) {
            Component2 component2 = (Component2) this.orbitItems.elementAt(i);
            // offsets come from a quarter sine table (values scaled by 1000), one branch per quadrant
            if (startAngle > 270) {
                int remainderAngle = startAngle - 270;
                deltaX = 0 + ((Unit.sinTable[90 - remainderAngle] * radius1) / 1000);
                horzRadius = 0 + ((Unit.sinTable[remainderAngle] * radius1) / 1000);
                // The point is first written to x and y as shorts; setPosition below then
                // subtracts half the size so the item is centered on it.
                component2.x = (short) (radius + deltaX);
                component2.y = (short) (centerY + horzRadius);
            } else if (startAngle > 180) {
                int remainderAngle2 = startAngle - 180;
                deltaX = 0 - ((Unit.sinTable[remainderAngle2] * radius1) / 1000);
                horzRadius = 0 + ((Unit.sinTable[90 - remainderAngle2] * radius1) / 1000);
                component2.x = (short) (radius + deltaX);
                component2.y = (short) (centerY + horzRadius);
            } else if (startAngle > 90) {
                int remainderAngle3 = startAngle - 90;
                deltaX = 0 - ((Unit.sinTable[90 - remainderAngle3] * radius1) / 1000);
                horzRadius = 0 - ((Unit.sinTable[remainderAngle3] * radius1) / 1000);
                component2.x = (short) (radius + deltaX);
                component2.y = (short) (centerY + horzRadius);
            } else {
                deltaX = 0 + ((Unit.sinTable[startAngle] * radius1) / 1000);
                horzRadius = 0 - ((Unit.sinTable[90 - startAngle] * radius1) / 1000);
                component2.x = (short) (radius + deltaX);
                component2.y = (short) (centerY + horzRadius);
            }
            // Halving uses integer division, so for an odd width of 5 the item starts 2 pixels
            // left of the point.
            component2.setPosition(component2.x - (component2.width / 2), component2.y - (component2.height / 2));
            startAngle += angleStep;
        }
        recalculateBounds();
    }

    /**
     * Draws in a fixed order: the animated clip viewport, then the body (background, every item
     * except the top one, and the style decoration), then the style 4 HUD, then the clip restore
     * and the top item, and finally the translation read on entry.
     */
    public void render(Graphics g) {
        int localOriginX = g.translateX;
        int localOriginY = g.translateY;
        // A viewport is set only while a bar is animating. Kinds 1 and 3 keep the right edge fixed
        // and kinds 2 and 3 the bottom edge, so the menu grows out of that corner. Example: kind 1
        // with x 100, fullWidth 80 and width 30 clips from x 150 with width 30. Kinds 4 to 7 keep
        // one side at full size and animate only the other.
        if (this.horizontalBar.needsUpdate() || this.verticalBar.needsUpdate()) {
            switch (this.kind) {
                case 0:
                    setViewport(g, this.x, this.y, this.width, this.height);
                    break;
                case 1:
                    setViewport(g, (this.x + this.fullWidth) - this.width, this.y, this.width, this.height);
                    break;
                case 2:
                    int bottom = (this.y + this.fullHeight) - this.height;
                    setViewport(g, this.x, bottom, this.width, this.height);
                    break;
                case 3:
                    int right = (this.x + this.fullWidth) - this.width;
                    int bottom2 = (this.y + this.fullHeight) - this.height;
                    setViewport(g, right, bottom2, this.width, this.height);
                    break;
                case 4:
                    setViewport(g, this.x, this.y, this.fullWidth, this.height);
                    break;
                case 5:
                    int bottom3 = (this.y + this.fullHeight) - this.height;
                    setViewport(g, this.x, bottom3, this.fullWidth, this.height);
                    break;
                case 6:
                    int right3 = (this.x + this.fullWidth) - this.width;
                    setViewport(g, right3, this.y, this.width, this.fullHeight);
                    break;
                case 7:
                    setViewport(g, this.x, this.y, this.width, this.fullHeight);
                    break;
            }
        }
        // The body is drawn when settled expanded, or during an animation once the menu has some
        // size.
        if ((this.animating && (this.width > 0 || this.height > 0)) || this.expanded) {
            // Decorations are placed relative to the menu's position plus the global screen
            // offset.
            int bankOffsetX = this.x + GameDataManager.getInstance().screenOffset.x;
            int bankOffsetY = this.y + GameDataManager.getInstance().screenOffset.y;
            g.save();
            g.translate(bankOffsetX, bankOffsetY);
            switch (this.style) {
                case 1:
                    // Built once into a transparent pixmap by copying client icon 18 without
                    // blending, then turned into a texture and cached.
                    if (this.background == null) {
                        this.background = PixmapImage.create(MiscUtils.scaleByFactor(36) * GameDataManager.getInstance().scaleFactor, MiscUtils.scaleByFactor(14) * GameDataManager.getInstance().scaleFactor);
                        Pixmap pixmap = this.background.pixmap;
                        pixmap.setColor(new Color(0.0f, 0.0f, 0.0f, 0.0f));
                        pixmap.fill();
                        PixmapHelper.drawRegion(pixmap, SpriteRenderer.loadClientIcon(18).pixmap, 0, 0, 36 * GameDataManager.getInstance().scaleFactor, 14 * GameDataManager.getInstance().scaleFactor, 0, 0, 36 * GameDataManager.getInstance().scaleFactor, 14 * GameDataManager.getInstance().scaleFactor, Pixmap.Blending.None);
                        if (this.background != null) {
                            this.background.toTexture();
                        }
                    }
                    g.drawImage(this.background, 16, 0);
                    break;
                case 3:
                    // Style 3 bakes a background holding a frame icon and each button's own icon,
                    // placed at the button's offset from the menu and scaled by scaleFactor.
                    // Buttons with iconIndex 683 are left out, and the size depends on
                    // Settings.isScaled. Because the result is cached, later item moves or icon
                    // changes do not show until background is set to null.
                    if (this.background == null) {
                        MiscUtils.scaleByFactor(95);
                        int width3;
                        int heightUnits;
                        if (Settings.getInstance().isScaled()) {
                            width3 = MiscUtils.scaleByFactor(75);
                            heightUnits = 25;
                        } else {
                            width3 = MiscUtils.scaleByFactor(175);
                            heightUnits = 45;
                        }
                        int height3 = MiscUtils.scaleByFactor(heightUnits);
                        this.background = PixmapImage.create(width3 * GameDataManager.getInstance().scaleFactor, height3 * GameDataManager.getInstance().scaleFactor);
                        Pixmap pixmap2 = this.background.pixmap;
                        pixmap2.setColor(new Color(0.0f, 0.0f, 0.0f, 0.0f));
                        pixmap2.fill();
                        for (int i = 0; i < this.items.size(); i++) {
                            if (this.items.get(i) instanceof Button2) {
                                Button2 button2 = (Button2) this.items.get(i);
                                if (button2.iconIndex != 683) {
                                    PixmapHelper.drawScaled(pixmap2, SpriteRenderer.loadClientIcon(668).pixmap, (button2.x - this.x) * GameDataManager.getInstance().scaleFactor, (button2.y - this.y) * GameDataManager.getInstance().scaleFactor, MiscUtils.scaleByFactor(100), Pixmap.Blending.SourceOver);
                                    PixmapHelper.drawScaled(pixmap2, SpriteRenderer.loadClientIcon(button2.iconIndex).pixmap, (button2.x - this.x) * GameDataManager.getInstance().scaleFactor, (button2.y - this.y) * GameDataManager.getInstance().scaleFactor, MiscUtils.scaleByFactor(100), Pixmap.Blending.SourceOver);
                                }
                            }
                        }
                        if (this.background != null) {
                            this.background.toTexture();
                        }
                    }
                    g.drawImage(this.background, 0, 0);
                    break;
            }
            // The loop stops one short of the end because the top item is drawn later, after the
            // clip is restored.
            for (int i2 = 0; i2 < this.items.size() - 1; i2++) {
                Component2 component2 = (Component2) this.items.elementAt(i2);
                int iconX = component2.getX();
                int iconY = component2.getY();
                g.save();
                g.translate(iconX, iconY);
                component2.draw(g);
            }
            int totalWidth = this.x + GameDataManager.getInstance().screenOffset.x;
            int totalHeight = this.y + GameDataManager.getInstance().screenOffset.y;
            g.save();
            g.translate(totalWidth, totalHeight);
            switch (this.style) {
                case 4:
                    // Style 4 shows the first three bank slots over a bordered panel only when
                    // expanded, and it reads bankSlots entries 0 to 2 directly.
                    if (this.expanded) {
                        fillBorderedRect(g, GameSession.getInstance().bankSlots[0].x - MiscUtils.scaleByFactor(4), GameSession.getInstance().bankSlots[0].y - MiscUtils.scaleByFactor(3), MiscUtils.scaleByFactor(60), MiscUtils.scaleByFactor(56), -617335756, 16639395);
                        int x2 = GameSession.getInstance().bankSlots[0].getX();
                        int y2 = GameSession.getInstance().bankSlots[0].getY();
                        g.save();
                        g.translate(x2, y2);
                        GameSession.getInstance().bankSlots[0].draw(g);
                        int x3 = GameSession.getInstance().bankSlots[1].getX();
                        int y3 = GameSession.getInstance().bankSlots[1].getY();
                        g.save();
                        g.translate(x3, y3);
                        GameSession.getInstance().bankSlots[1].draw(g);
                        int x4 = GameSession.getInstance().bankSlots[2].getX();
                        int y4 = GameSession.getInstance().bankSlots[2].getY();
                        g.save();
                        g.translate(x4, y4);
                        GameSession.getInstance().bankSlots[2].draw(g);
                        break;
                    }
                    break;
                case 5:
                    g.save();
                    // Slot l is paired with the cooldown at the same index of abilityList; slots
                    // past the end of that list, and hidden slots, get nothing.
                    if (this.slotItems != null) {
                        for (int l = 0; l < this.slotItems.size(); l++) {
                            Component2 component22 = (Component2) this.slotItems.elementAt(l);
                            int itemX = component22.getX();
                            int itemY = component22.getY();
                            g.save();
                            g.translate(itemX, itemY);
                            if (l < GameSession.getInstance().abilityList.size() && !component22.hidden) {
                                Cooldown cooldown = (Cooldown) GameSession.getInstance().abilityList.elementAt(l);
                                // The cooldown is split into 25 steps of duration/25, and
                                // durationPerSprite counts the steps left. When the time is up or
                                // a step is zero, the value 26 fails the range check below, so no
                                // overlay is drawn. Example: duration 5000 with 1300 ms left gives
                                // a step of 200 and 6.5 steps, so 6 rows are drawn with 25 - 6 =
                                // 19 as the source offset.
                                float remainingDuration = (int) (cooldown.endTime - MiscUtils.currentTime());
                                float durationStep = cooldown.duration / 25;
                                float durationPerSprite;
                                if (!(remainingDuration <= 0.0f) && durationStep != 0.0f) {
                                    durationPerSprite = remainingDuration / durationStep;
                                } else {
                                    durationPerSprite = 26.0f;
                                }
                                // cooldown overlay, 25 steps tall
                                if (durationPerSprite <= 25 && durationPerSprite > 0.0f) {
                                    int fullSpriteHeight = GameDataManager.getInstance().scaleFactor * 25;
                                    int spriteSteps = (int) durationPerSprite;
                                    SpriteRenderer.drawIconScaled(g, 102, 0, 0, 25, fullSpriteHeight, GameDataManager.getInstance().scaleFactor * spriteSteps, 0, 25 - spriteSteps, 25, spriteSteps, 36);
                                }
                                // The countdown is shown in seconds rounded half up to two places;
                                // building the BigDecimal from Float.toString rounds the float's
                                // short decimal form, so 1.235 shows as 1.24.
                                if (cooldown.endTime - MiscUtils.currentTime() > 0.0f) {
                                    TextDrawer textDrawer = TextDrawer.instance5;
                                    int i3 = 12;
                                    BigDecimal bigDecimalSeconds = new BigDecimal(Float.toString((cooldown.endTime - MiscUtils.currentTime()) / 1000.0f));
                                    TextDrawer.drawAt(textDrawer, g, String.valueOf(bigDecimalSeconds.setScale(2, 4)), i3, 12, 2, -459530, -16777216);
                                }
                                // The cooldown with id 35 also shows the session's bonusCount
                                // under the timer.
                                if (cooldown.id == 35) {
                                    int j6 = 12;
                                    int k7 = 20;
                                    TextDrawer.drawAt(TextDrawer.instance5, g, String.valueOf(GameSession.getInstance().bonusCount), j6, k7, 2, -459530, -16777216);
                                }
                            }
                        }
                    }
                    int bankOffsetX2 = this.x + GameDataManager.getInstance().screenOffset.x;
                    int bankOffsetY2 = this.y + GameDataManager.getInstance().screenOffset.y;
                    g.save();
                    g.translate(bankOffsetX2, bankOffsetY2);
                    break;
                case 6:
                    // Effects are laid out left to right, starting at the bottom inset plus 5 and
                    // spaced 18 apart at y 35, and each one stores the position it was drawn at.
                    int j = MainGame.getInstance().getInsetBottom() + 5;
                    for (int k = 0; k < Player.getLocalPlayer().activeEffects.size(); k++) {
                        Effect effect = (Effect) Player.getLocalPlayer().activeEffects.elementAt(k);
                        Player.getLocalPlayer();
                        effect.draw(g, j, 35);
                        effect.setPosition(j, 35);
                        j += 18;
                    }
                    break;
            }
        }

        // The HUD is drawn only for style 4 with kind 0, and it is drawn whether or not the menu
        // is expanded.
        if (this.style == 4 && this.kind == 0) {
            g.save();
            g.translate(0, 0);
            Objects.requireNonNull(GameDataManager.getInstance());
            // Each bar is drawn twice: first a full-length background, then a fill scaled from the
            // player's health or mana.
            PixmapHelper.drawBar(g, -9, 0, 30, 7, 66, 6);
            PixmapHelper.drawBar(g, 30, 0, 30, 7, Player.getLocalPlayer().scaleHealthBar(66), 6);
            PixmapHelper.drawBar(g, -9, 0, 30, 17, 63, 6);
            PixmapHelper.drawBar(g, 31, 0, 30, 17, Player.getLocalPlayer().scaleManaBar(63), 6);
            if (Player.getLocalPlayer().pendingRewards != 0 && (GameSession.getInstance().primarySlot > 0 || GameSession.getInstance().actorCount > 0)) {
                // The reward icon switches between two sprites as screenWidthMode moves through
                // each block of 24, with each sprite shown for half of the block.
                SpriteRenderer.drawScaled(g, ((GameDataManager.getInstance().screenWidthMode % 24) < 12 ? 713 : 75), 0, MiscUtils.scaleByFactor(4), MiscUtils.scaleByFactor(4), MiscUtils.scaleByFactor(100), 3);
            }
            if (NetworkSession.suppressLevel > 0) {
                TextDrawer.drawWithOffset(TextDrawer.instance1, g, GameTextStrings.suppressLabel, GameDataManager.getInstance().screenWidth / 2, GameDataManager.getInstance().screenHeight / 2, 2, -16711681, -10275328);
            }
            SpriteRenderer.drawAnimated(g, 28, 0, 90, 0, 0);
            TextDrawer.drawWithFont(Graphics.getFont(78), g, Player.getLocalPlayer().getHealthText(), 63, MiscUtils.scaleByFactor(3) + 6, 2, -459530, -10275328);
            TextDrawer.drawWithFont(Graphics.getFont(78), g, Player.getLocalPlayer().getManaText(), 61, MiscUtils.scaleByFactor(13) + 6, 2, -459530, -10275328);
            // Any exception while drawing the target panel is caught and ignored, so a failing
            // lookup only leaves that panel incomplete for the frame.
            try {
                if (GameSession.getInstance().target != null) {
                    if (GameSession.getInstance().target instanceof Player) {
                        Player player = (Player) GameSession.getInstance().target;
                        PixmapHelper.drawBar(g, -9, 0, 158, 14, 68, 7);
                        PixmapHelper.drawBar(g, 30, 0, 158, 14, player.scaleHealthBar(68), 7);
                        PixmapHelper.drawBar(g, -9, 0, 157, 23, 66, 7);
                        PixmapHelper.drawBar(g, 31, 0, 157, 23, player.scaleManaBar(66), 7);
                        SpriteRenderer.drawAnimated(g, 34, 0, 130, 7, 0);
                        TextDrawer.drawAt(TextDrawer.instance0, g, GameSession.getInstance().target.getDisplayName(), 162, 5, 0, -6488, -10275328);
                        TextDrawer.drawWithFont(Graphics.getFont(78), g, GameSession.getInstance().target.getLabel(), 192, 17, 2, -459530, -10275328);
                        TextDrawer.drawWithFont(Graphics.getFont(78), g, GameSession.getInstance().target.getTooltip(), 192, 27, 2, -459530, -10275328);
                        // skillLevel indexes shortHolders directly, and the holder's shortValue is
                        // the sprite drawn at (130, 7).
                        ShortHolder holder = GameDataManager.getInstance().shortHolders[player.skillLevel];
                        Objects.requireNonNull(holder);
                        SpriteRenderer.drawScaled(g, holder.shortValue, 0, 130, 7, 100, 0);
                    } else if (GameSession.getInstance().target instanceof BattleUnit) {
                        BattleUnit BattleUnit = (BattleUnit) GameSession.getInstance().target;
                        PixmapHelper.drawBar(g, 30, 0, 158, 14, 68, 7);
                        PixmapHelper.drawBar(g, 31, 0, 157, 23, 68, 7);
                        SpriteRenderer.drawAnimated(g, 34, 0, 130, 7, 0);
                        if (!GameDataManager.isTest) {
                            TextDrawer.drawAt(TextDrawer.instance0, g, GameSession.getInstance().target.getDisplayName(), 162, 5, 0, -6488, -10275328);
                        }
                        TextDrawer.drawWithFont(Graphics.getFont(78), g, GameSession.getInstance().target.getLabel(), 192, 17, 2, -459530, -10275328);
                        TextDrawer.drawWithFont(Graphics.getFont(78), g, GameSession.getInstance().target.getTooltip(), 192, 27, 2, -459530, -10275328);
                        // typeId % 5 picks the class name and typeId % 5 + 1 the color level; the
                        // +1 and -1 in the index cancel out. Example: typeId 7 gives name index 2
                        // and level 3.
                        TextDrawer.drawWithOffset(TextDrawer.instance6, g, GameTextStrings.classNames[(((BattleUnit.typeId % 5) + 1) - 1)].toUpperCase(), 145, 22, 2, MiscUtils.colorForLevel(BattleUnit.typeId % 5 + 1), -10275328);
                    } else {
                        if (GameSession.getInstance().target instanceof MapCharacter) {
                            MapCharacter MapCharacter = (MapCharacter) GameSession.getInstance().target;
                            // Characters whose stateKind is 10 get no target panel.
                            if (MapCharacter.getData().stateKind != 10) {
                                PixmapHelper.drawBar(g, -9, 0, 158, 14, 68, 7);
                                PixmapHelper.drawBar(g, 30, 0, 158, 14, MapCharacter.scaleByHealth(68), 7);
                                PixmapHelper.drawBar(g, 32, 0, 157, 23, 66, 7);
                                SpriteRenderer.drawAnimated(g, 34, 0, 130, 7, 0);
                                TextDrawer.drawAt(TextDrawer.instance0, g, GameSession.getInstance().target.getDisplayName(), 162, 5, 0, -6488, -10275328);
                                TextDrawer.drawWithFont(Graphics.getFont(78), g, GameSession.getInstance().target.getLabel(), 192, 17, 2, -459530, -10275328);
                                TextDrawer.drawWithFont(Graphics.getFont(78), g, GameSession.getInstance().target.getTooltip(), 192, 27, 2, -459530, -10275328);
                                TextDrawer.drawWithOffset(TextDrawer.instance6, g, GameTextStrings.classNames[MapCharacter.kind - 1].toUpperCase(), 145, 22, 2, MiscUtils.colorForLevel(MapCharacter.kind), -10275328);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            // yp tracks the last status line written, so the class slot line below goes 10 pixels
            // under it; it stays at 50 when no timer line is drawn.
            int xp = MainGame.getInstance().safeAreaMargin + 5;
            int yp = 50;
            if (GameSession.getInstance().isCapturableType() && GameSession.getInstance().expireTime != 0) {
                // With showElapsed, the time since lastUpdateTime is shown counting up; otherwise
                // the time left on expireTime is shown. Example: world type 6 writes lines at 60,
                // 70 and 80, leaving yp at 80.
                if (GameSession.getInstance().showElapsed) {
                    yp = 60;
                    TextDrawer.drawPlain(g, GameTextStrings.elapsedPrefix + MiscUtils.formatDurationText((int) ((MiscUtils.currentTime() - GameSession.getInstance().lastUpdateTime) / 1000)), xp, 60, 0, -459530);
                    if (GameSession.getInstance().getWorld().type == 6) {
                        yp = 70;
                        TextDrawer.drawPlain(g, GameTextStrings.dropPrefix + GameSession.getInstance().dropCount, xp, 70, 0, -459530);
                    } else if (GameSession.getInstance().getWorld().type == 10 || GameSession.getInstance().getWorld().type == 16) {
                        yp = 70;
                        TextDrawer.drawPlain(g, GameTextStrings.syncPrefix + GameSession.getInstance().syncCount, xp, 70, 0, -459530);
                    }
                    if (GameSession.getInstance().getWorld().type == 6 || GameSession.getInstance().getWorld().type == 17) {
                        yp += 10;
                        TextDrawer.drawPlain(g, GameTextStrings.dropPrefix + GameSession.getInstance().syncCount, xp, yp, 0, -459530);
                    }
                } else {
                    // For world types 5, 6, 8 and 10, the remaining time is drawn even at zero or
                    // below; other types hide it once it is no longer positive.
                    int seconds = (int) ((GameSession.getInstance().expireTime - (MiscUtils.currentTime() - GameSession.getInstance().lastUpdateTime)) / 1000);
                    if (GameSession.getInstance().getWorld().type == 5 || GameSession.getInstance().getWorld().type == 6 || GameSession.getInstance().getWorld().type == 8 || GameSession.getInstance().getWorld().type == 10) {
                        yp = 60;
                        TextDrawer.drawPlain(g, GameTextStrings.removePrefix + MiscUtils.formatDurationText(seconds), xp, yp, 0, -459530);
                    } else if (seconds > 0) {
                        yp = 60;
                        TextDrawer.drawPlain(g, GameTextStrings.timerPrefix + MiscUtils.formatDurationText(seconds), xp, yp, 0, -459530);
                    }
                }
            }
            ClassSlot ClassSlot = TimetableScreen.findActiveSlot();
            if (Player.getLocalPlayer().pendingRewards > 0 && ClassSlot != null) {
                String string = ClassSlot.slotName;
                String text = GameTextStrings.separator;
                int i5 = ClassSlot.endTime;
                // slot start is given in seconds after today's midnight
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(MiscUtils.currentTime());
                // Fields 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND, so endTime
                // counts seconds from the start of the current day. Example: endTime 36000 gives
                // 10:00 today, so at 9:30 the countdown is 1800 seconds.
                instance.set(11, 0);
                instance.set(12, 0);
                instance.set(13, 0);
                instance.setTimeInMillis(i5 * 1000L + instance.getTimeInMillis());
                // The int cast applies to the millisecond difference before the division by 1000;
                // the text changes color when screenWidthMode % 16 is 10 or more.
                TextDrawer.drawAt(GameDataManager.getInstance().screenWidthMode % 16 >= 10 ? TextDrawer.instance0 : TextDrawer.instance0, g, string + text + MiscUtils.formatDurationText((int) (instance.getTimeInMillis() - MiscUtils.currentTime()) / 1000), xp, yp + 10, 0, GameDataManager.getInstance().screenWidthMode % 16 >= 10 ? -2560 : -459530, -16777216);
            }
        }

        // This test matches the one at the top of render: setViewport ran only if a bar was
        // animating, and only then do the saved origin and clip fields hold this frame's values.
        if (this.horizontalBar.needsUpdate() || this.verticalBar.needsUpdate()) {
            g.save();
            g.translate(this.originX, this.originY);
            g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
        }
        // The top item is drawn last and after the clip is restored, so it stays whole and above
        // everything else while the menu animates.
        Component2 component23 = getTopItem();
        if (component23 != null) {
            int x5 = component23.getX();
            int y5 = component23.getY();
            g.save();
            g.translate(x5, y5);
            component23.draw(g);
        }
        // Returns to the translation that was current when render was entered.
        g.save();
        g.translate(localOriginX, localOriginY);
    }

    /**
     * Appends every element, setting each one's parent to this menu, and recomputes bounds once at
     * the end; the last element added becomes the top item, and a non-Component2 element makes the
     * cast throw.
     */
    public void addItems(Vector items) {
        for (int i = 0; i < items.size(); i++) {
            Component2 component2 = (Component2) items.elementAt(i);
            component2.parent = this;
            this.items.addElement(component2);
        }
        recalculateBounds();
    }

    /**
     * The bars start from the current width and height; kind sets the viewport anchor and style
     * the decoration, and the menu starts settled expanded with mode 0 and orbitItems and
     * slotItems null.
     */
    public RadialMenu(SchedulerBase schedulerBase, byte bytes, int style) {
        this.items = new Vector<>();
        this.expanded = true;
        this.animating = false;
        this.horizontalBar = new SteppedValue(this, (byte) 2, this.width);
        this.verticalBar = new SteppedValue(this, (byte) 3, this.height);
        this.kind = bytes;
        this.style = (byte) style;
    }

    /**
     * Leaves style at 0, which matches no decoration case, so only the items are drawn.
     */
    public RadialMenu(SchedulerBase schedulerBase, byte bytes) {
        this.items = new Vector<>();
        this.expanded = true;
        this.animating = false;
        this.horizontalBar = new SteppedValue(this, (byte) 2, this.width);
        this.verticalBar = new SteppedValue(this, (byte) 3, this.height);
        this.kind = bytes;
    }

    /**
     * True while either bar still needs an update or an expand or collapse is pending in mode.
     */
    public boolean isBusy() {
        return this.horizontalBar.needsUpdate() || this.verticalBar.needsUpdate() || this.mode > 0;
    }

    /**
     * During an animation, reports the state being moved to (mode 1 means expanded, 2 collapsed);
     * when idle, reports expanded.
     */
    public boolean isSnapped() {
        if (this.mode > 0) {
            return this.mode == 1;
        }
        return this.expanded;
    }

    /**
     * The last element is the top item: it is drawn unclipped and on top, and it is the one the
     * handles move.
     */
    public Component2 getTopItem() {
        if (this.items.size() > 0) {
            return (Component2) this.items.lastElement();
        }
        return null;
    }

    /**
     * Both handles are bound to the item on top at this call, which is null for an empty menu;
     * updatePosition moves it only while the menu is collapsed and idle.
     */
    public void setHandles(int startTime, int endTime, boolean repeat) {
        this.closeWhenDone = repeat;
        Component2 topItem = getTopItem();
        this.startHandle = new SteppedValue(topItem, (byte) 0, startTime);
        this.endHandle = new SteppedValue(topItem, (byte) 1, endTime);
    }

    /**
     * Ends any animation at once: mode returns to 0, animating is cleared, and width, height and
     * both bars jump to the full size or to zero.
     */
    public void setExpanded(boolean isExpanded) {
        this.expanded = isExpanded;
        this.mode = (byte) 0;
        this.animating = false;
        if (isExpanded) {
            this.horizontalBar.reset(this.width = this.fullWidth);
            this.verticalBar.reset(this.height = this.fullHeight);
            return;
        }
        this.horizontalBar.reset(this.width = (short) 0);
        this.verticalBar.reset(this.height = (short) 0);
    }

    /**
     * If a bar is already moving, the menu snaps to collapsed instead of starting a new animation.
     * Otherwise the current size is saved as the full size to return to, mode becomes 2 and both
     * bars are reset with 0; updatePosition calls setExpanded(false) once they finish.
     */
    public void collapse() {
        this.animating = true;
        if (this.horizontalBar.needsUpdate() || this.verticalBar.needsUpdate()) {
            setExpanded(false);
            this.horizontalBar.reset(this.width = (short) 0);
            this.verticalBar.reset(this.height = (short) 0);
            return;
        }
        this.fullWidth = this.width;
        this.fullHeight = this.height;
        this.mode = (byte) 2;
        this.horizontalBar.reset(0);
        this.verticalBar.reset(0);
    }

    // bounds become the box enclosing all items
    public final void recalculateBounds() {
        // The first pass finds the smallest x and y, and the second the farthest right and bottom
        // edges measured from there. Example: items at (10, 20) sized 30 by 10 and at (50, 5)
        // sized 20 by 20 give x 10, y 5, width 60 and height 25. With no items, all four are 0.
        this.width = 0;
        this.height = 0;
        this.x = 0;
        this.y = 0;
        for (int i = 0; i < this.items.size(); i++) {
            Component2 component2 = (Component2) this.items.elementAt(i);
            if (i == 0) {
                this.x = component2.x;
                this.y = component2.y;
            } else {
                if (component2.x < this.x) {
                    this.x = component2.x;
                }
                if (component2.y < this.y) {
                    this.y = component2.y;
                }
            }
        }
        for (int i2 = 0; i2 < this.items.size(); i2++) {
            Component2 component22 = (Component2) this.items.elementAt(i2);
            if ((component22.x + component22.width) - this.x > this.width) {
                // Width and height are stored as shorts, so an extent past 32767 wraps.
                this.width = (short) ((component22.x + component22.width) - this.x);
            }
            if ((component22.y + component22.height) - this.y > this.height) {
                this.height = (short) ((component22.y + component22.height) - this.y);
            }
        }
        // The new box also becomes the full size, and then the mode decides what is visible. Mode
        // 1 or 2 snaps the pending animation to its end, a settled expanded menu shows the full
        // box, and a collapsed one stays at 0.
        this.horizontalBar.reset(this.width);
        this.verticalBar.reset(this.height);
        this.fullWidth = this.width;
        this.fullHeight = this.height;
        if (this.mode == 2) {
            setExpanded(false);
            return;
        }
        if (this.mode == 1) {
            setExpanded(true);
        } else if (this.expanded) {
            this.horizontalBar.reset(this.width);
            this.verticalBar.reset(this.height);
        } else {
            this.horizontalBar.reset(this.width = (short) 0);
            this.verticalBar.reset(this.height = 0);
        }
    }

    /**
     * If a bar is already moving, the menu snaps to fully expanded. Otherwise mode becomes 1 and
     * the bars are reset with the full size. That size is not refreshed from width here, so it
     * must already hold the expanded size that recalculateBounds, setSize or collapse stored.
     */
    public void expand() {
        this.animating = true;
        if (this.horizontalBar.needsUpdate() || this.verticalBar.needsUpdate()) {
            setExpanded(true);
            this.horizontalBar.reset(this.width = this.fullWidth);
            this.verticalBar.reset(this.height = this.fullHeight);
            return;
        }
        this.mode = (byte) 1;
        this.horizontalBar.reset(this.fullWidth);
        this.verticalBar.reset(this.fullHeight);
    }
}
