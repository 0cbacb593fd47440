/*
 * Models one map creature received from the server. load reads its record from a NetPacket and
 * anchors it at a home point, update runs once per tick and drives a small state machine, and
 * drawBody and drawShadow draw the sprite, then the overhead labels, health bar and effect icons.
 * The state field picks the behaviour: planMove and stepTowardTarget wander within a box of
 * frameData().halfSize around home, applyInput starts an arc that updateMotion plays out, and
 * launchAt starts a lunge that updateSlide plays out while releasing a projectile mid-animation.
 * Status effects are rescanned every tick and set the flags and speed divisor that throttle
 * movement, animation and tinting.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * x, y, width, height, state, stateTimer, direction, depth, children and gameIndex come from
 * SelectableEntity's hierarchy, and the methods here read and write them directly.
 */
public class MapCharacter extends SelectableEntity
{
    /**
     * When true, drawShadow draws nothing: no labels, bar, icons or marker. It is separate from
     * the sprite-id test in isBossSprite.
     */
    public boolean isBoss;

    /**
     * Counted down once per update. While it is above zero, drawBody skips the sprite entirely.
     * updateSlide sets it to 30 after releasing the projectile for sprites 219 and 220.
     */
    public int cooldown;
    /**
     * While above zero, planMove returns at once and drawBody draws an alternating pair of sprite
     * ids at the home point instead of the normal frame. update counts it down by one per tick.
     */
    public int pauseTimer;
    public byte animDelay;
    public int extraCounter;

    /**
     * Optional countdown decremented in update. The tick it drops from 2 to 1 forces state 0, and
     * a value of 1 just falls to 0 without changing state.
     */
    public int stateTimer2;

    /**
     * MovingEntity objects held on this creature. Once it enters state 4 or 5, update aims each at
     * its center and moves it into the session's effects list.
     */
    public Vector hitEffects;
    /**
     * Effect objects that update scans every tick to rebuild the status flags and speed, and that
     * drawShadow shows as icons when visible. load fills it from the packet.
     */
    public Vector statusEffects;

    public Player tile;
    /**
     * Unit built by launchAt and held until updateSlide reaches the middle of the attack
     * animation, when it is handed to the session's action list and cleared.
     */
    public Unit projectile;
    /**
     * Drawn at the end of drawShadow. update drops it once arrivedAt reports it reached the point
     * 2 px below the sprite's top at its center.
     */
    public DisplayName attachment;

    /**
     * Selects the overhead layout in drawShadow. Kind 8 also makes frameData() return one of four
     * shared records and makes drawBody copy that record's size.
     */
    public byte kind;
    /**
     * Index into GameDataManager's frameData table, and the key for several per-sprite behaviours
     * below.
     */
    public short spriteId;

    /**
     * homeX and homeY anchor the wander box: getMinX..getMaxX and getMinY..getMaxY span halfSize
     * on each side of this point.
     */
    public short homeX;
    /**
     * Destination for stepTowardTarget and for updateMotion's arcs.
     */
    public short targetX;
    /**
     * drawX and drawY follow x and y outside motion. updateMotion moves them on their own path,
     * for example holding drawY on targetY while y arcs.
     */
    public short drawX;
    public short homeY;
    public short targetY;
    public short drawY;
    /**
     * hp and maxHp drive the width of scaleByHealth's bar and getLabel's text. In update, hp at or
     * below zero sends the creature to state 4.
     */
    public int hp;
    public int maxHp;

    public boolean facingLeft;
    /**
     * Side flag for updateMotion's horizontal drift and updateSlide's swing. applyInput sets it
     * true when the source lies at higher x; launchAt sets it true when the target lies at lower
     * x.
     */
    public boolean movingRight;
    /**
     * frozen, poisoned, paralyzed and charging are cleared and rebuilt from statusEffects in every
     * update, so each holds only while its effect is present. drawBody picks a tint from them, and
     * frozen also stops animation.
     */
    public boolean frozen;
    public boolean poisoned;
    public boolean paralyzed;
    public boolean charging;
    /**
     * Tick divisor for planMove and advanceFrame. A value of 1 runs them every tick; 3, set by
     * effect type 10, runs them only when screenWidthMode is a multiple of 3. A value of 0 also
     * runs them every tick.
     */
    public int speed;
    /**
     * -1 means no alternate clip. Otherwise it holds the frames row that advanceFrame picked at
     * random for state 3.
     */
    public byte animIndex;
    /**
     * Index into frameData().sprites, chosen by advanceFrame and drawn by drawBody.
     */
    public byte frameIndex;
    public int level;
    /**
     * Text drawn in drawShadow's name line, and compared with the local player's name in
     * tryAttackPlayer.
     */
    public String label;
    public int experience;

    /**
     * 2 hides the body in drawBody; 1 draws it at alpha 40.
     */
    public int faction;
    public int teamId;
    /** The creature's id on the server (its depth), which requests about it carry. */
    public short serverId;

    /**
     * Per-tick x offset applied in state 1. stepY is applied as well only when the record's
     * stateKind is 3.
     */
    public int stepX;
    public int stepY;
    /**
     * velocity is the vertical speed in updateMotion. accel is the horizontal drift there and the
     * swing speed in updateSlide. Both are zeroed when a motion or slide starts.
     */
    public short velocity;
    public short accel;

    /**
     * Pixels moved per stepTowardTarget call on each axis, copied from the record in load.
     */
    public byte moveSpeed;
    /**
     * Distance by which applyInput places the arc's target. Half of it marks where updateMotion's
     * sideways arcs switch from rising to falling.
     */
    public short tileSize;

    /**
     * x when a motion or slide begins. updateSlide returns to it, and updateMotion measures arc
     * progress from it.
     */
    public short startX;
    /**
     * Phase counter for updateSlide (0 to 3, where 3 means done) and for updateMotion's vertical
     * moves (0 then 1). For boss sprites it is a countdown from 30 that also sets drawBody's fade.
     */
    public short stepPhase;

    /**
     * When set, the next update re-anchors home, target and draw position on the current x and y,
     * then clears the flag.
     */
    public boolean pendingRespawn;
    /** planMove calls since the last ChargeEffect while charging. */
    public int chargeTimer;
    /**
     * Makes the first idle-state tick call resetState instead of waiting on the 1-in-80 roll.
     */
    public boolean firstTick;

    /**
     * animIndex -1 marks that no alternate clip is playing, and tileSize starts at 100.
     */
    public MapCharacter()
    {
        this.animIndex = -1;
        this.velocity = 0;
        this.accel = 0;
        this.tileSize = 100;
        this.stepPhase = 0;
        this.hitEffects = new Vector();
        this.statusEffects = new Vector();
        this.firstTick = true;
    }

    /**
     * Starts the state-5 move that updateMotion plays out using the direction code chosen here. A
     * source facing 0 sets the target one tileSize toward +y with code 1; facing 1 sets it toward
     * -y with code 0; facing 2 sets it toward +x with code 3; facing 3 sets it toward -x with code
     * 2. Velocity -4 gives the vertical cases their first step. Any other facing keeps the current
     * direction, and a null source takes code 3; neither sets a target, so the previous targetX
     * and targetY are reused.
     */
    public void applyInput(final Player source) {
        byte dir = 0;
        this.stepPhase = 0;

        this.velocity = (this.accel = 0);
        this.state = 5;
        this.startX = this.x;

        if (source == null)
        {
            dir = 3;
        }
        else
        {
            if (source.direction == 0)
            {
                this.targetX = this.x;
                this.targetY = (short)(this.y + this.tileSize);
                // dir briefly holds whether the source lies at higher x, so it can set
                // movingRight, before becoming code 1.
                if (this.x < source.x)
                {
                    dir = 1;
                }
                this.movingRight = (dir != 0);
                this.velocity = -4;
                dir = 1;
            }
            else if (source.direction == 1)
            {
                this.targetX = this.x;
                this.targetY = (short)(this.y - this.tileSize);
                this.movingRight = (this.x < source.x);
                this.velocity = -4;
            }
            else if (source.direction == 2)
            {
                this.targetX = (short)(this.x + this.tileSize);
                this.targetY = this.y;
                dir = 3;
            }
            else if (source.direction == 3)
            {
                this.targetX = (short)(this.x - this.tileSize);
                this.targetY = this.y;
                dir = 2;
            }
            else
            {
                dir = this.direction;
            }
        }
        this.direction = dir;

        // getWidth and this.y are the right and bottom edges here (getWidth returns x + width/2).
        // The sound plays only when that box overlaps the view and audio is not muted, and play
        // failures are ignored.
        if (MiscUtils.rectsOverlap(this.getX(), this.getY(), this.getWidth(), this.y,
                GameSession.getInstance().viewX(), GameSession.getInstance().viewY(),
                GameSession.getInstance().viewX() + GameSession.getInstance().width, GameSession.getInstance().viewY() + GameSession.getInstance().height))
        {
            AudioHub instance2 = AudioHub.getInstance();
            if (!instance2.muted)
            {
                try
                {
                    if (instance2.sounds[27] != null) {
                        instance2.sounds[27].play();
                    }
                }
                catch (Exception ex) {
                }
            }
        }

        // Boss sprites get a 30-tick countdown in stepPhase, which updateMotion runs instead of an
        // arc, and an animated sprite added to the session chatLog.
        if (this.isBossSprite()) {
            GameSession.getInstance().chatLog.add(new AnimatedSprite(190, this.x, this.y, 1));
            this.stepPhase = 30;
        }

    }

    /**
     * Called by update in states 2 and 7, and once by load. On reaching its target the creature
     * picks a new one; otherwise it steps toward the target at a rate set by sprite and record.
     * Stationary records drop to state 0, and a paused creature does nothing, not even the charge
     * timer.
     */
    public void planMove() {
        if (this.pauseTimer > 0) {
            return;
        }
        if (this.isStationary()) {
            this.state = 0;
            return;
        }
        if (this.x == this.targetX && this.y == this.targetY) {
            // A roll of 0 to 8 picks one of nine points on a 3x3 grid spaced halfSize around home,
            // where 4 is home itself. Disabled records are forced to 9, which only sets state 0
            // and keeps the old target.
            final int roll = MiscUtils.randomInt(10);
            // Saved so that records without stateKind 3 can restore it below.
            short targetY = this.targetY;

            switch (isDisabled() ? 9 : roll)
            {
                case 0:
                {
                    this.targetX = (short)(this.homeX - frameData().halfSize);
                    this.targetY = (short)(this.homeY - frameData().halfSize);
                    break;
                }
                case 1:
                {
                    this.targetX = this.homeX;
                    this.targetY = (short)(this.homeY - frameData().halfSize);
                    break;
                }
                case 2:
                {
                    this.targetX = (short)(this.homeX + frameData().halfSize);
                    this.targetY = (short)(this.homeY - frameData().halfSize);
                    break;
                }
                case 3:
                {
                    this.targetX = (short)(this.homeX - frameData().halfSize);
                    this.targetY = this.homeY;
                    break;
                }
                case 4:
                {
                    this.targetX = this.homeX;
                    this.targetY = this.homeY;
                    break;
                }
                case 5:
                {
                    this.targetX = (short)(this.homeX + frameData().halfSize);
                    this.targetY = this.homeY;
                    break;
                }
                case 6:
                {
                    this.targetX = (short)(this.homeX - frameData().halfSize);
                    this.targetY = (short)(this.homeY + frameData().halfSize);
                    break;
                }
                case 7:
                {
                    this.targetX = this.homeX;
                    this.targetY = (short)(this.homeY + frameData().halfSize);
                    break;
                }
                case 8:
                {
                    this.targetX = (short)(this.homeX + frameData().halfSize);
                    this.targetY = (short)(this.homeY + frameData().halfSize);
                    break;
                }
                case 9:
                {
                    this.state = 0;
                    break;
                }
            }

            // For these two sprite ranges, a blocked target is replaced by the nearest free point
            // found by the session dialog.
            final boolean checksObstacles = this.spriteId >= 242 && this.spriteId <= 250 || (this.spriteId >= 214 && this.spriteId <= 216);

            if (checksObstacles && GameSession.getInstance().dialog.isBlocked(this.targetX, this.targetY)) {
                Point3 findNearestFree = GameSession.getInstance().dialog.findNearestFree(this.targetX, this.targetY);
                this.targetX = findNearestFree.x;
                this.targetY = findNearestFree.y;
            }
            // Records other than stateKind 3 keep their previous targetY, so they wander only
            // along x. The do-while always takes at least one step and stops on the first step
            // that reaches or passes the target: x 100 with target 112 gives 105, 110, 115, so
            // targetX becomes 115, and a target equal to x becomes x+5.
            if(frameData().stateKind != 3 )
            {
                this.targetY = targetY;

                // walk the target x in 5-pixel steps from the current x; sprite 208 takes a single 10-pixel step
                int x = this.x;
                if (this.targetX < x) {
                    do {
                        x = (short)(x - 5);
                        // The break makes sprite 208 stop after one step whatever the distance: x
                        // 100 with target 60 gives 90.
                        if (spriteId == 208) {
                            x = (short)(x - 5);
                            break;
                        }
                    } while (x > this.targetX);
                } else {
                    do {
                        x = (short)(x + 5);
                        if (spriteId == 208) {
                            x = (short)(x + 5);
                            break;
                        }
                    } while (x < this.targetX);
                }
                this.targetX = (short)x;
            }

        }
        else if (this.spriteId == 207) {
            if (GameDataManager.getInstance().screenWidthMode % 5 == 0) {
                this.stepTowardTarget();
            }
        }
        else if (this.frameData().stateKind == 1) {
            if (GameDataManager.getInstance().screenWidthMode % 2 == 0) {
                this.stepTowardTarget();
            }
        }
        else if(frameData().stateKind != 1)
        {
            this.stepTowardTarget();
        }
        // Because of the short-circuit, the count advances only while charging and keeps its value
        // otherwise. On reaching 20 it restarts and a ChargeEffect is added to children.
        if (this.charging && ++this.chargeTimer >= 20) {
            this.chargeTimer = 0;
            final ChargeEffect effect = new ChargeEffect(this);
            this.children.addElement(effect);
        }
    }

    /**
     * True when not finished, except in world type 6: pendingCount 1 excludes sprites 94, 95, 98,
     * 100 and 240, and pendingCount 2 excludes 99, 101, 102, 103 and 241.
     */
    public boolean canAct() {
        if (!this.isFinished()) {
            if (GameSession.getInstance().getWorld().type == 6 && GameSession.getInstance().pendingCount == 1 && (this.spriteId == 94 || this.spriteId == 95 || this.spriteId == 98 || this.spriteId == 100 || this.spriteId == 240)) {
                return false;
            }
            if (GameSession.getInstance().getWorld().type == 6 && GameSession.getInstance().pendingCount == 2 && (this.spriteId == 99 || this.spriteId == 101 || this.spriteId == 102 || this.spriteId == 103 || this.spriteId == 241)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Per-tick driver, and its order matters. Timers tick, the position is clamped to the home
     * box, effects rebuild the flags, death and stateTimer2 may change state, and the state
     * handler runs. Then y is pinned to home for ground records, hit effects are released,
     * stationary records snap home and the animation advances. An exception inside the try is
     * swallowed and ends that tick early.
     */
    public void update() {
        if (this.pendingRespawn) {
            this.pendingRespawn = false;
            final byte stateKind = this.frameData().stateKind;
            this.setPosition(this.x, this.y);
        }
        if (this.cooldown > 0) {
            --this.cooldown;
        }
        if (this.pauseTimer > 0) {
            --this.pauseTimer;
        }
        // Clamping is skipped in states 4 and 5, whose arcs leave the box, and for stateKind 9 and
        // 11. A position or target outside the box snaps position, target and draw position to
        // that edge: homeX 100, halfSize 30 and x 140 give 130.
        if (this.state != 4 && this.state != 5 && this.frameData().stateKind != 9 && this.frameData().stateKind != 11) {
            if (this.x < this.getMinX() || this.targetX < this.getMinX()) {
                this.drawX = this.targetX = (this.x = this.getMinX());
            }
            if (this.x > this.getMaxX() || this.targetX > this.getMaxX()) {
                this.drawX = this.targetX = (this.x = this.getMaxX());
            }
            if (this.y < this.getMinY() || this.targetY < this.getMinY()) {
                this.drawY = this.targetY = (this.y = this.getMinY());
            }
            if (this.y > this.getMaxY() || this.targetY > this.getMaxY()) {
                this.drawY = this.targetY = (this.y = this.getMaxY());
            }
        }
        try {
            // Flags and speed are reset each tick so that only current effects count. Type 10 sets
            // speed 3. Types 35, 36, 71, 75, 78, 12 and 38 set immobilized, which blocks planMove
            // here and sends state 2 to state 0 in advanceFrame.
            this.speed = 1;
            this.frozen = false;
            this.charging = false;
            this.paralyzed = false;
            this.poisoned = false;
            if (this.attachment != null && this.attachment.arrivedAt(this.getCenteredX(), this.y - this.height + 2)) {
                this.attachment = null;
            }
            boolean immobilized = false;
            for (int i = 0; i < this.statusEffects.size(); ++i) {
                final Effect effect = (Effect)this.statusEffects.elementAt(i);
                switch (effect.type) {
                    case 71:
                    case 75:
                    case 78:
                    case 35:
                    case 36:
                    {
                        immobilized = true;
                        break;
                    }
                    case 9: {
                        this.paralyzed = true;
                        break;
                    }
                    case 12:
                    {
                        immobilized = true;
                        break;
                    }
                    case 8: {
                        this.poisoned = true;
                        break;
                    }
                    case 10: {
                        this.charging = true;
                        this.speed = 3;
                        break;
                    }
                    case 38:
                    {
                        this.frozen = true;
                        immobilized = true;
                        break;
                    }
                    default:
                        break;
                }
                effect.applyTo(this);
            }
            // States 4 and 5 are excluded, so a running motion plays out first; updateMotion also
            // ends in state 4.
            if (this.hp <= 0 && this.state != 4 && this.state != 5) {
                this.state = 4;
            }
            if (this.stateTimer2 > 0 && --this.stateTimer2 == 1) {
                this.state = 0;
            }

            switch (this.state)
            {
                case 7:
                {
                    // States 7 and 2 both plan moves when not immobilized and the speed divisor
                    // allows. State 7 then becomes 2, so its entry step runs once.
                    if (!immobilized && (this.speed == 0 || GameDataManager.getInstance().screenWidthMode % this.speed == 0)) {
                        this.planMove();
                    }
                    this.drawX = this.x;
                    this.drawY = this.y;
                    this.state = 2;
                    break;
                }
                case 2:
                {
                    if (!immobilized && (this.speed == 0 || GameDataManager.getInstance().screenWidthMode % this.speed == 0)) {
                        this.planMove();
                    }
                    this.drawX = this.x;
                    this.drawY = this.y;
                    if (this.frameData().stateKind != 9) {
                        final byte stateKind5 = this.frameData().stateKind;
                    }
                    break;
                }
                case 5: {
                    this.updateMotion();
                    break;
                }
                case 3:
                {
                    this.updateSlide();
                    break;
                }
                // State 1 applies stepX, plus stepY for stateKind 3, each tick until the row-1
                // animation is one frame from its end. It then returns to state 2 for disabled
                // records or goes through resetState. clampToHome keeps the result inside the box.
                case 1: {
                    final short x = this.x;
                    final short y = this.y;
                    if (this.frameData().frames != null && this.stateTimer < this.frameData().frames[1].length - 1) {
                        this.x += this.stepX;
                        if (this.frameData().stateKind == 3) {
                            this.y += this.stepY;
                        }
                    }
                    else if (this.isDisabled()) {
                        this.state = 2;
                    }
                    else {
                        this.resetState();
                    }
                    this.clampToHome(x, y);
                    break;
                }
                case 0:
                {
                    // State 0 waits, with a 1-in-80 chance each tick (or on the first tick) of
                    // calling resetState, which moves records that are neither stationary nor
                    // disabled to walking state 2.
                    if (MiscUtils.randomInt(80) == 0 || this.firstTick) {
                        this.firstTick = false;
                        this.resetState();
                        break;
                    }
                    break;
                }
            }
            // Outside states 4 and 5, records whose stateKind is not 3, 4, 9 or 11 stay on homeY,
            // so only those four kinds keep a changed y.
            if (this.frameData().stateKind != 3 && this.frameData().stateKind != 4 && this.frameData().stateKind != 11 && this.frameData().stateKind != 9 && this.state != 5 && this.state != 4) {
                this.drawY = (this.y = this.homeY);
            }
            if (this.state == 5 || this.state == 4) {
                // Iterates from the end because each element is removed inside the loop.
                for (int j = this.hitEffects.size() - 1; j >= 0; --j) {
                    final MovingEntity movingEffect = (MovingEntity)this.hitEffects.elementAt(j);
                    movingEffect.setTargetAndSpeed(movingEffect.targetX, movingEffect.targetY, this.getCenteredX(), this.getCenteredY());
                    this.hitEffects.remove(movingEffect);
                    GameSession.getInstance().effects.addElement(movingEffect);
                }
            }
            // Stationary records are held at home except during step, slide or motion.
            if (this.state != 5 && this.state != 1 && this.state != 3 && this.isStationary()) {
                this.x = this.homeX;
                this.y = this.homeY;
            }
            // Frozen stops animation, and the speed divisor throttles it the same way it throttles
            // planMove.
            if (!this.frozen && (this.speed == 0 || GameDataManager.getInstance().screenWidthMode % this.speed == 0)) {
                this.advanceFrame(immobilized);
            }
        }
        catch (Exception ex) {
        }
    }

    /**
     * Draws the current frame's parts. Nothing is drawn under a special state, for faction 2,
     * during cooldown, in states 4 and 6, or when the record has no sprites. All of those returns
     * come before any alpha, scale or tint is set, and resetAlpha and restore undo those settings
     * at the end.
     */
    @Override
    public void drawBody(final Graphics graphics) {
        if (MiscUtils.hasSpecialState()) {
            return;
        }
        if (this.faction == 2) {
            return;
        }
        if (this.cooldown > 0) {
            return;
        }
        if (this.kind == 8) {
            this.width = this.frameData().width;
            this.height = this.frameData().height;
        }
        if (this.state == 4 || this.state == 6) {
            return;
        }
        if (this.frameData().sprites == null) {
            return;
        }
        if (this.faction == 1) {
            graphics.setAlpha(40);
        }
        // gameIndex counts down by one per draw, and on even values the frame is squashed with
        // scale 1.2 by 0.5, giving a flicker for as many draws as gameIndex held.
        if (this.gameIndex > 0) {
            if (this.gameIndex % 2 == 0) {
                graphics.scale(1.2f, 0.5f);
            }
            --this.gameIndex;
        }
        final TaggedValue taggedValue = this.frameData().sprites[this.frameIndex];
        // Poison wins over paralysis, which wins over charging or frozen, so only one tint is
        // applied.
        if (this.poisoned) {
            graphics.setTint(-1090781674);
        }
        else if (this.paralyzed) {
            graphics.setTint(-592300170);
        }
        else if (this.charging || this.frozen) {
            graphics.setTint(-263996674);
        }
        for (int i = 0; i < ((Animation2[]) taggedValue.value).length; ++i) {
            short id = ((Animation2[]) taggedValue.value)[i].id;
            short rotation;
            int posX;
            int posY;
            // While paused, each part is replaced by one of two fixed sprite ids at home. The
            // first is drawn while screenWidthMode mod 12 is 7 to 11, the second otherwise.
            if (this.pauseTimer > 0) {
                if (GameDataManager.getInstance().screenWidthMode % 12 > 6) {
                    id = 5088;
                }
                else {
                    id = 3920;
                }
                rotation = 0;
                posX = this.homeX;
                posY = this.homeY;
                SpriteRenderer.drawCharFast(graphics, id, rotation, posX, posY, 33);
            }
            else if (this.isBossSprite() && this.state == 5) {
                // Boss motion fades with stepPhase using integer division, capped at 48: stepPhase
                // 30 gives 105, capped to 48; 12 gives 45; 3 gives 0.
                int fade = this.stepPhase / 4 * 15;
                if (fade > 48) {
                    fade = 48;
                }
                if (this.isFlipped()) {
                    rotation = MiscUtils.angleFromCode(((Animation2[]) taggedValue.value)[i].code);
                    posX = this.x - ((Animation2[]) taggedValue.value)[i].value;
                    posY = this.y + ((Animation2[]) taggedValue.value)[i].extra;
                }
                else {
                    rotation = MiscUtils.rotationFromCode(((Animation2[]) taggedValue.value)[i].code);
                    posX = this.x + ((Animation2[]) taggedValue.value)[i].value;
                    posY = this.y + ((Animation2[]) taggedValue.value)[i].extra;
                }
                SpriteRenderer.drawChar(graphics, id, rotation, posX, posY, 51, fade, 33);
            }
            else {
                // Flipped frames mirror each part's x offset and use angleFromCode in place of
                // rotationFromCode.
                if (this.isFlipped()) {
                    rotation = MiscUtils.angleFromCode(((Animation2[]) taggedValue.value)[i].code);
                    posX = this.x - ((Animation2[]) taggedValue.value)[i].value;
                    posY = this.y + ((Animation2[]) taggedValue.value)[i].extra;
                }
                else {
                    rotation = MiscUtils.rotationFromCode(((Animation2[]) taggedValue.value)[i].code);
                    posX = this.x + ((Animation2[]) taggedValue.value)[i].value;
                    posY = this.y + ((Animation2[]) taggedValue.value)[i].extra;
                }
                SpriteRenderer.drawCharFast(graphics, id, rotation, posX, posY, 33);
            }
        }
        graphics.resetAlpha();
        graphics.restore();
        graphics.flush();
    }

    /**
     * Right edge of the wander box. getMinX, getMinY and getMaxY give the other edges, each
     * halfSize from home.
     */
    public short getMaxX() {
        return (short)(this.homeX + this.frameData().halfSize);
    }

    @Override
    public int getWidth() {
        return this.width / 2 + this.x;
    }

    @Override
    public int getSize() {
        return 3;
    }

    /**
     * Starts attack state 3 for updateSlide: resets its phase and swing, stores startX, and builds
     * the projectile from random entries of the record's xOffsets and yOffsets, aimed from this
     * creature's center at the target. The Unit is queued only later, mid-animation.
     */
    public void launchAt(final SelectableEntity target) {
        this.state = 3;
        this.stateTimer = 0;
        this.stepPhase = 0;
        this.velocity = (this.accel = 0);
        this.startX = this.x;
        this.setFacingTowards(target);
        this.projectile = new Unit(this.frameData().xOffsets[MiscUtils.randomInt(this.frameData().xOffsets.length)], this.getCenteredX(), this.getCenteredY(), target, this.frameData().yOffsets[MiscUtils.randomInt(this.frameData().yOffsets.length)], 1, false, GameSession.getInstance().actionList, GameSession.getInstance().chatLog);
        this.movingRight = (this.x > target.x);
    }

    /**
     * Makes one point the current, home, target and draw position together. A freshly placed
     * creature is therefore already on its target, and planMove picks a new target on its next
     * call.
     */
    public void setPosition(int x, int y) {
        this.drawX = (this.targetX = (this.homeX = (this.x = (short)x)));
        this.drawY = (this.targetY = (this.homeY = (this.y = (short)y)));
    }

    /**
     * Pulls back at most one axis per call, checked in the order left, top, right, bottom. x stays
     * 1 px inside halfSize, while y may reach it: homeX 100, halfSize 20 and x 125 give 119.
     */
    public final void clampToHome(final short oldX, final short oldY) {
        if (this.x < this.homeX - this.frameData().halfSize + 1) {
            this.x = (short)(this.homeX - this.frameData().halfSize + 1);
        }
        else if (this.y < this.homeY - this.frameData().halfSize) {
            this.y = (short)(this.homeY - this.frameData().halfSize);
        }
        else if (this.x > this.homeX + this.frameData().halfSize - 1) {
            this.x = (short)(this.homeX + this.frameData().halfSize - 1);
        }
        else if (this.y > this.homeY + this.frameData().halfSize) {
            this.y = (short)(this.homeY + this.frameData().halfSize);
        }
        final byte stateKind = this.frameData().stateKind;
        this.drawX = this.x;
        this.drawY = this.y;
    }

    /**
     * Plays the state-3 lunge. Phase 0 accelerates in the movingRight direction, 1 decelerates and
     * reverses, 2 overshoots behind the start and eases back to startX, and 3 stops. For
     * movingRight from start s, x runs s+2, s+6, s+8, s+8, s+6, s+2, s-1, s-3, s-4, s-4, s-3, s-1,
     * s. Records with stateKind 2 skip the swing but still release the projectile.
     */
    public final void updateSlide() {
        try {
            if (this.frameData().stateKind != 2 && this.stepPhase != 3) {
                if (this.movingRight) {
                    switch (this.stepPhase) {
                        case 0: {
                            this.accel += 2;
                            this.x += this.accel;
                            if (this.accel >= 4) {
                                this.stepPhase = 1;
                                break;
                            }
                            break;
                        }
                        case 1: {
                            this.accel -= 2;
                            this.x += this.accel;
                            if (this.accel < -3) {
                                this.stepPhase = 2;
                                break;
                            }
                            break;
                        }
                        case 2: {
                            this.accel += 1;
                            if (this.x + this.accel >= this.startX) {
                                this.x = this.startX;
                                this.stepPhase = 3;
                                break;
                            }
                            this.x = (short)(this.x + this.accel);
                            break;
                        }
                    }
                }
                else {
                    // This side uses different thresholds and zeroes accel on entering phase 2.
                    // From s, x runs s-2, s-6, s-8, s-8, s-6, s-2, s+4, s+3, s+1, s.
                    switch (this.stepPhase) {
                        case 0: {
                            this.accel -= 2;
                            this.x += this.accel;
                            if (this.accel <= -4) {
                                this.stepPhase = 1;
                                break;
                            }
                            break;
                        }
                        case 1: {
                            this.accel += 2;
                            this.x += this.accel;
                            if (this.accel > 4) {
                                this.stepPhase = 2;
                                this.accel = 0;
                                break;
                            }
                            break;
                        }
                        case 2: {
                            this.accel += 1;
                            if (this.x - this.accel <= this.startX) {
                                this.x = this.startX;
                                this.stepPhase = 3;
                                break;
                            }
                            this.x = (short)(this.x - this.accel);
                            break;
                        }
                    }
                }
            }
            // The projectile is queued on the session action list on the tick stateTimer equals
            // half the current row's length (a 9-frame row fires at 4). Sprites 219 and 220 then
            // stay hidden for 30 ticks through cooldown.
            if (this.stateTimer == this.frameData().frames[this.state].length / 2 && this.projectile != null) {
                GameSession.getInstance().actionList.add(this.projectile);
                this.projectile = null;
                if (this.spriteId == 219 || this.spriteId == 220) {
                    this.cooldown = 30;
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Health bar: an outer rectangle, then an inner one inset by 1 px whose width scaleByHealth
     * takes from width-2. Width 46 at half health fills 22 px.
     */
    public void drawFrame(final Graphics graphics, final int x, final int y, final int width, final int height) {
        graphics.setColor(-16777216);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(-65536);
        graphics.fillRect(x + 1, y + 1, this.scaleByHealth(width - 2), height - 2);
    }

    /**
     * Sprites 240 and 241 take the boss paths in applyInput, updateMotion and drawBody.
     */
    public final boolean isBossSprite() {
        return this.spriteId == 240 || this.spriteId == 241;
    }

    /**
     * Applies only when this creature's label equals the local player's name, the sprite is not
     * 293 or 294, the session effectCount is 4 or 14, and the local player is not finished. It
     * then returns true and, if the player is more than 15 away, asks the player to move 15 px to
     * the creature's +x side when direction is 3, otherwise to its -x side. In every other case it
     * returns false and issues no move.
     */
    public boolean tryAttackPlayer() {
        if (this.spriteId != 293 && this.spriteId != 294 && (GameSession.getInstance().effectCount == 4 || GameSession.getInstance().effectCount == 14) && this.label.equals(Player.getLocalPlayer().name) && !Player.getLocalPlayer().isFinished()) {
            if (this.direction == 3) {
                if (MiscUtils.distance(Player.getLocalPlayer(), this) > 15) {
                    Player.getLocalPlayer().tryMoveTo(this.x + 15, this.y, this.direction);
                    return true;
                }
            }
            else if (MiscUtils.distance(Player.getLocalPlayer(), this) > 15) {
                Player.getLocalPlayer().tryMoveTo(this.x - 15, this.y, this.direction);
                return true;
            }
            if (MiscUtils.distance(Player.getLocalPlayer(), this) > 15) {
                Player.getLocalPlayer().tryMoveTo(this.x, this.y, this.direction);
            }
            return true;
        }
        return false;
    }

    /**
     * Stationary or disabled records go idle (state 0); all others walk (state 2).
     */
    public void resetState() {
        this.state = (byte) ((this.isStationary() || this.isDisabled()) ? 0 : 2);
    }

    /**
     * Advances the state-5 move begun by applyInput by one tick, according to the direction code,
     * and ends it in state 4 with position and draw position on the target. Boss sprites only
     * count stepPhase down. Codes 3 and 2 move 5 px per tick along x while y arcs: it climbs while
     * within half a tileSize of startX, then falls by up to 9 px per tick without passing targetY,
     * and drawY stays on targetY throughout.
     */
    public final void updateMotion() {
        if (this.isBossSprite()) {
            --this.stepPhase;
            if (this.stepPhase == 0) {
                this.state = 4;
            }
            return;
        }
        // With startX 100 and targetX 200, the first ten ticks reach x 150 with y changing by -1,
        // -2, -3, -4, -5, -5 and so on. velocity then climbs by 3 per tick, up to 9, until x+3 is
        // no longer below targetX and the creature snaps onto the target.
        if (this.direction == 3) {
            if (this.x + 3 < this.targetX) {
                if (this.x - this.startX < this.tileSize / 2) {
                    --this.velocity;
                    if (this.velocity < -5) {
                        this.velocity = -5;
                    }
                    this.y += this.velocity;
                }
                else {
                    this.velocity += 3;
                    if (this.velocity > 9) {
                        this.velocity = 9;
                    }
                    this.y += this.velocity;
                    if (this.y > this.targetY) {
                        this.y = this.targetY;
                    }
                }
                this.x += 5;
                this.drawX = (this.x = (short)this.x);
                this.drawY = this.targetY;
                return;
            }
            this.drawX = (this.x = this.targetX);
            this.y = (this.drawY = this.targetY);
            this.state = 4;
            return;
        }
        // Code 2 mirrors code 3 toward lower x, but its climb steepens by 2 per tick rather than
        // 1.
        if (this.direction == 2) {
            if (this.x - 3 > this.targetX) {
                if (this.startX - this.x < this.tileSize / 2) {
                    this.velocity -= 2;
                    if (this.velocity < -5) {
                        this.velocity = -5;
                    }
                    this.y += this.velocity;
                }
                else {
                    this.velocity += 3;
                    if (this.velocity > 9) {
                        this.velocity = 9;
                    }
                    this.y += this.velocity;
                    if (this.y > this.targetY) {
                        this.y = this.targetY;
                    }
                }
                this.x -= 5;
                this.drawY = this.targetY;
                this.drawX = this.x;
                return;
            }
            this.drawX = (this.x = this.targetX);
            this.y = (this.drawY = this.targetY);
            this.state = 4;
            return;
        }
        // Code 1 (target at +y). Phase 0 moves y by -4, -5, ... -11 while drawY creeps +2 per
        // tick. Phase 1 then restarts velocity at 18 and lets it decay to no less than 2 until y
        // would reach targetY. Meanwhile accel drifts x by up to 2 px per tick, toward +x unless
        // movingRight.
        if (this.direction == 1) {
            switch (this.stepPhase) {
                case 0: {
                    this.y += this.velocity;
                    this.drawY += 2;
                    --this.velocity;
                    if (this.velocity <= -12) {
                        this.stepPhase = 1;
                        this.velocity = 18;
                    }
                    return;
                }
                case 1: {
                    if (this.y + this.velocity >= this.targetY) {
                        this.x = (this.drawX = this.targetX);
                        this.drawY = this.targetY;
                        this.y = this.targetY;
                        this.state = 4;
                        return;
                    }
                    this.y += this.velocity;
                    this.drawY += this.velocity / 2;
                    --this.velocity;
                    if (this.velocity < 2) {
                        this.velocity = 2;
                    }
                    if (!this.movingRight) {
                        ++this.accel;
                        if (this.accel > 2) {
                            this.accel = 2;
                        }
                    }
                    else {
                        --this.accel;
                        if (this.accel < -2) {
                            this.accel = -2;
                        }
                    }
                    break;
                }
                default:
                    return;
            }
            this.x += this.accel;
            this.drawX += this.accel;
            return;
        }
        // Codes other than 1, 2 and 3, including 0 (target at -y). Phase 0 moves y by -4 to -7
        // while drawY drops 4 per tick. Phase 1 restarts at -12 and eases toward -2 until y would
        // pass targetY. drawY moves by half the velocity while it is below -8 and by double it
        // afterwards, never past targetY.
        switch (this.stepPhase) {
            case 0: {
                this.y += this.velocity;
                this.drawY -= 4;
                --this.velocity;
                if (this.velocity <= -8) {
                    this.stepPhase = 1;
                    this.velocity = -12;
                }
                return;
            }
            case 1: {
                if (this.y + this.velocity <= this.targetY) {
                    this.x = (this.drawX = this.targetX);
                    this.drawY = this.targetY;
                    this.y = this.targetY;
                    this.state = 4;
                    return;
                }
                this.y += this.velocity;
                this.drawY += ((this.velocity < -8) ? (this.velocity / 2) : (this.velocity * 2));
                if (this.drawY < this.targetY) {
                    this.drawY = this.targetY;
                }
                ++this.velocity;
                if (this.velocity > -2) {
                    this.velocity = -2;
                }
                if (!this.movingRight) {
                    ++this.accel;
                    if (this.accel > 2) {
                        this.accel = 2;
                    }
                }
                else {
                    --this.accel;
                    if (this.accel < -2) {
                        this.accel = -2;
                    }
                }
                break;
            }
            default:
                return;
        }
        this.x += this.accel;
        this.drawX += this.accel;
    }

    public short getMinY() {
        return (short)(this.homeY - this.frameData().halfSize);
    }

    public int getBottomY() {
        return this.y + this.height;
    }

    /**
     * Draws the overhead stack: a title and health bar by record or kind, a label line, visible
     * effect icons, the session itemStore marker when this is the target, and the attachment.
     * Nothing is drawn for isBoss or in states 4 and 6. barOffset and topOffset track how far
     * above the sprite's top the next row sits; topOffset keeps 35 when a label is drawn and
     * otherwise falls back to barOffset.
     */
    @Override
    public void drawShadow(final Graphics g) {

        if(this.isBoss)
        {
            return;
        }

        short height;
        if (this.kind == 8) {
            height = this.frameData().height;
        }
        else {
            height = this.height;
        }
        if (this.state == 4 || this.state == 6) {
            return;
        }
        int barOffset = 25;
        int topOffset = 35;
        // stateKind 9 shows only the record name. stateKind 10 shows the name only when this is
        // the session target, and neither draws a health bar. Kinds 1, 2, 3, 7, 8 and 9 draw fixed
        // title strings or record names with bars of set sizes. Any other kind gets a 46x6 bar
        // when positive and a 30x4 bar otherwise.
        if (this.frameData().stateKind == 9) {
            TextDrawer.drawAt(TextDrawer.instance0, g, this.frameData().name, this.x, this.y - height - 10, 2, -459530, -16777216);
        }
        else if (this.frameData().stateKind == 10) {
            if (GameSession.getInstance().target != null && GameSession.getInstance().target.equals(this)) {
                TextDrawer.drawAt(TextDrawer.instance0, g, this.frameData().name, this.x, this.y - height - 8, 2, -16646423, -16777216);
                barOffset = 23;
            }
            else {
                barOffset = 15;
            }
        }
        else if (this.kind == 1) {
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.LABEL_KIND_ONE, this.x, this.y - height - 18, 2, -16742145, -16777216);
            this.drawFrame(g, this.x - 23, this.y - height - 9, 46, 6);
            barOffset = 35;
        }
        else if (this.kind == 2) {
            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.LABEL_KIND_TWO, this.x, this.y - height - 18, 2, -3407617, -16777216);
            g.setColor(-16777216);
            this.drawFrame(g, this.x - 27, this.y - height - 10, 54, 7);
            barOffset = 35;
        }
        else if (this.kind == 3 || this.kind == 9) {
            TextDrawer.drawAt(TextDrawer.instance0, g, this.frameData().secondaryName, this.x, this.y - height - 25, 2, -16712436, -16777216);
            TextDrawer.drawAt(TextDrawer.instance0, g, this.frameData().name, this.x, this.y - height - 15, 2, -459530, -16777216);
            this.drawFrame(g, this.x - 15, this.y - height - 8, 30, 4);
            barOffset = 40;
        }
        else if (this.kind == 7) {
            TextDrawer.drawAt(TextDrawer.instance0, g, this.frameData().secondaryName, this.x, this.y - height - 19, 2, -5113342, -16777216);
            g.setColor(-16777216);
            this.drawFrame(g, this.x - 23, this.y - height - 12, 46, 6);
            barOffset = 35;
        }
        else if (this.kind == 8) {
            TextDrawer.drawAt(TextDrawer.instance0, g, this.frameData().name, this.x, this.y - height - 18, 2, -5113342, -16777216);
            this.drawFrame(g, this.x - 27, this.y - height - 10, 54, 7);
            barOffset = 35;
        }
        else {
            int h;
            int w;
            int x;
            int y;
            if (this.kind > 0) {
                h = 6;
                w = 46;
                x = this.x - 23;
                y = this.y - height - 9;
                barOffset = 20;
            }
            else {
                h = 4;
                w = 30;
                x = this.x - 15;
                y = this.y - height - 8;
            }
            this.drawFrame(g, x, y, w, h);
        }
        // A non-empty label marks the session dirty and adds a name line, whose text form depends
        // on the sprite id.
        if (this.label != null && this.label.length() > 0) {
            GameSession.getInstance().dirty = true;
            if (this.spriteId == 293 || this.spriteId == 294) {
                TextDrawer.drawAt(TextDrawer.instance0, g, this.frameData().name + " " + this.label, this.x, this.y - height - 18, 2, -2560, -16777216);
            }
            else if (this.spriteId == 221) {
                TextDrawer.drawAt(TextDrawer.instance0, g, this.label + GameTextStrings.SUFFIX_NAME_TAG, this.x, this.y - height - 18, 2, -2560, -16777216);
            }
            else {
                TextDrawer.drawAt(TextDrawer.instance0, g, this.label + GameTextStrings.SUFFIX_NAME_TAG_DEFAULT, this.x, this.y - height - 18, 2, -2560, -16777216);
            }
        }
        else {
            topOffset = barOffset;
        }
        final Vector<Effect> elements = new Vector<Effect>();
        for (int i = 0; i < this.statusEffects.size(); ++i) {
            final Effect effect = (Effect)this.statusEffects.elementAt(i);
            if (effect.isVisible()) {
                elements.add(effect);
            }
        }
        // Visible effects are centered on x at 17 px spacing. With three icons startOffset is -17
        // and they sit at x-24, x-7 and x+10, and the row lifts the marker by a further 16.
        if (elements.size() > 0) {
            final int startOffset = -(elements.size() - 1) * 17 / 2;
            for (int j = 0; j < elements.size(); ++j) {
                final Effect ie = (Effect)elements.elementAt(j);
                if (ie.isVisible()) {
                    final int iconX = startOffset + this.x + j * 17 - 7;
                    final int iconY = this.y - height - topOffset - 5;
                    Player.getLocalPlayer();
                    ie.draw(g, iconX, iconY);
                }
            }
            topOffset += 16;
        }
        // The marker sits just above the last row drawn.
        if (GameSession.getInstance().target != null && GameSession.getInstance().target.equals(this)) {
            GameSession.getInstance().itemStore.setPosition(this.x, this.y - height - topOffset + 6);
            GameSession.getInstance().itemStore.drawBody(g);
        }
        if (this.attachment != null) {
            this.attachment.draw(g);
        }
    }

    /**
     * Kind 8 creatures swap their own record for a shared one: even depth uses 292 or 291, odd
     * depth uses 284 or 283, taking the first of each pair when the sprite's own record has
     * stateKind 3. Every other kind reads frameData[spriteId].
     */
    public FrameData frameData() {
        if (this.kind == 8) {
            if (this.depth % 2 == 0) {
                if (GameDataManager.getInstance().frameData[this.spriteId].stateKind == 3) {
                    return GameDataManager.getInstance().frameData[292];
                }
                return GameDataManager.getInstance().frameData[291];
            }
            else {
                if (GameDataManager.getInstance().frameData[this.spriteId].stateKind == 3) {
                    return GameDataManager.getInstance().frameData[284];
                }
                return GameDataManager.getInstance().frameData[283];
            }
        }
        else {
            return GameDataManager.getInstance().frameData[this.spriteId];
        }
    }

    /** The creature's type record (InfoPanel3 reads its name and kind). */
    public FrameData getData() {
        return this.frameData();
    }

    /**
     * False for stateKind 9, 10 and 11, the same kinds that isInteractable accepts.
     */
    public boolean isNotHidden() {
        return this.frameData().stateKind != 9 && this.frameData().stateKind != 10 && this.frameData().stateKind != 11;
    }

    /**
     * Moves each axis by moveSpeed without overshooting: x 100, targetX 97 and moveSpeed 5 land on
     * 97. direction becomes 3 when moving toward lower x and 2 toward higher x, and is unchanged
     * when x is already on target.
     */
    public final void stepTowardTarget() {
        if (this.x > this.targetX) {
            this.x -= this.moveSpeed;
            if (this.x < this.targetX) {
                this.x = this.targetX;
            }
            this.direction = 3;
        }
        else if (this.x < this.targetX) {
            this.x += this.moveSpeed;
            if (this.x > this.targetX) {
                this.x = this.targetX;
            }
            this.direction = 2;
        }
        if (this.y > this.targetY) {
            this.y -= this.moveSpeed;
            if (this.y < this.targetY) {
                this.y = this.targetY;
            }
        }
        else if (this.y < this.targetY) {
            this.y += this.moveSpeed;
            if (this.y > this.targetY) {
                this.y = this.targetY;
            }
        }
    }

    /**
     * Steps stateTimer and picks frameIndex from the record's frames table: row state for most
     * states, row 1 looping for states 1 and 5, and nothing for states 4 and 6. In state 3 with
     * more than four rows, a random row from 3 to the last is chosen once (six rows give 3, 4 or
     * 5) and held in animIndex until it runs out. A row running out in state 3 ends it through
     * resetState, and index errors are swallowed.
     */
    public void advanceFrame(final boolean immobilized) {
        try {
            if (this.state == 4 || this.state == 6) {
                return;
            }
            ++this.stateTimer;
            if (this.state != 1 && this.state != 5) {
                // Immobilized walkers drop to idle state 0 and restart the timer.
                if (immobilized && this.state == 2) {
                    this.stateTimer = 0;
                    this.state = 0;
                }
                if (this.animIndex > 0) {
                    if (this.stateTimer >= this.frameData().frames[this.animIndex].length) {
                        this.stateTimer = 0;
                        this.animIndex = -1;
                        if (this.state == 3) {
                            this.resetState();
                        }
                    }
                }
                else if (this.stateTimer >= this.frameData().frames[this.state].length) {
                    this.stateTimer = 0;
                    if (this.state == 3) {
                        this.resetState();
                    }
                }
                if (this.state == 3 && this.frameData().frames.length > 4) {
                    if (this.animIndex == -1) {
                        this.animIndex = (byte)(this.state + MiscUtils.randomInt(this.frameData().frames.length - this.state));
                    }
                    this.frameIndex = this.frameData().frames[this.animIndex][this.stateTimer];
                }
                else {
                    this.frameIndex = this.frameData().frames[this.state][this.stateTimer];
                }
            }
            else {
                if (this.stateTimer >= this.frameData().frames[1].length) {
                    this.stateTimer = 0;
                }
                this.frameIndex = this.frameData().frames[1][this.stateTimer];
            }
        }
        catch (Exception ex) {}
    }

    public short getMinX() {
        return (short)(this.homeX - this.frameData().halfSize);
    }

    @Override
    public String getDisplayName() {
        if (this.frameData() != null) {
            return this.frameData().name;
        }
        return "";
    }

    /**
     * Left edge, since x is the horizontal center. getY likewise returns the top, since y is the
     * bottom, and getHeight returns y itself.
     */
    @Override
    public int getX() {
        return this.x - this.width / 2;
    }

    /**
     * Shows the level, plus experience when it is positive. Experience above 1,000,000 is shown in
     * thousands with a k (2,500,000 becomes "2500k"); otherwise it is shown as
     * Formatter.formatValue renders it.
     */
    @Override
    public String getTooltip() {
        if (this.experience > 0) {
            String s = Formatter.formatValue(new StringBuilder(), this.experience, "");
            if (this.experience > 1000000) {
                s = this.experience / 1000 + "k";
            }
            return StringBuilderFactory.newBuilder("Lv: ").append(this.level).append(" + ").append(s).append(" Exp").toString();
        }
        return StringBuilderFactory.newBuilder("Lv: ").append(this.level).toString();
    }

    /**
     * Same re-anchoring as update's pendingRespawn path: the current x and y become home, target
     * and draw position.
     */
    public void resetPosition() {
        final byte stateKind = this.frameData().stateKind;
        this.setPosition(this.x, this.y);
    }

    /**
     * Gives "hp/maxHp", using the same k form for maxHp above 1,000,000 (for example
     * "1200/1500k"), and an empty string when maxHp is 0 or less.
     */
    @Override
    public String getLabel() {
        if (this.maxHp > 0) {
            String s = Formatter.formatValue(new StringBuilder(), this.maxHp, "");
            if (this.maxHp > 1000000) {
                s = this.maxHp / 1000 + "k";
            }
            return this.hp + "/" + s;
        }
        return "";
    }

    /**
     * Gives the proportional part of n for the current health, computed in long so hp*n cannot
     * overflow an int, then clamped to 0..n: hp 30, maxHp 120 and n 44 give 11. maxHp 0 returns n,
     * a full bar, without dividing.
     */
    public int scaleByHealth(final int n) {
        if (this.maxHp == 0) {
            return n;
        }
        long scaled = 0L;
        try {
            scaled = (long)this.hp * n / this.maxHp;
            if (scaled > n) {
                scaled = n;
            }
        }
        catch (Exception ex) {}
        return (int)((scaled >= 0L) ? scaled : 0L);
    }

    @Override
    public int getY() {
        return this.y - this.height;
    }

    /**
     * Reads in a fixed order that must match the packet layout: depth (unsigned byte, also kept as
     * serverId), facingLeft, label, spriteId, x and y (unsigned bytes, so 0 to 255, which become
     * home), level, animDelay, state, hp, maxHp, experience, kind, then a count byte and that many
     * effects. setSize calls frameData() before kind is read, so it resolves with the kind this
     * object already held.
     */
    public void load(final NetPacket netPacket) throws IOException {
        if (MiscUtils.randomBoolean()) {
            this.resetState();
        }
        this.depth = netPacket.readUnsignedByte();
        this.serverId = (short) this.depth;
        this.facingLeft = netPacket.readBoolean();
        this.label = netPacket.readString();
        this.spriteId = netPacket.readUnsignedByte();
        this.setPosition(netPacket.readUnsignedByte(), netPacket.readUnsignedByte());
        this.setSize(this.frameData().width, this.frameData().height);
        this.level = netPacket.readUnsignedByte();
        this.animDelay = netPacket.readByte();
        this.state = netPacket.readByte();
        this.hp = netPacket.readInt2();
        this.maxHp = netPacket.readInt2();
        this.experience = netPacket.readInt2();
        this.kind = netPacket.readByte();
        // Each effect is built from an unsigned byte, an int2, a long2 and an int2, read in that
        // order, and is bound to this creature.
        for (int count = netPacket.readByte(), i = 0; i < count; ++i) {
            final Effect effect = new Effect(netPacket.readUnsignedByte(), netPacket.readInt2(), netPacket.readLong2(), netPacket.readInt2(), this);
            this.statusEffects.add(effect);
        }
        // Initial facing is random between 3 and 2, the two codes that stepTowardTarget uses.
        if (MiscUtils.randomBoolean()) {
            this.direction = 3;
        }
        else {
            this.direction = 2;
        }
        this.moveSpeed = this.frameData().moveSpeed;
        // Anything not in state 4 starts walking and gets its first wander target at once;
        // setPosition left it on its target, so planMove picks a new one.
        if (this.state != 4) {
            this.state = 2;
            this.planMove();
        }
    }

    /**
     * True for stateKind 9, 10 or 11, or for kind 3 creatures while the main menu reports that
     * continue is available.
     */
    public boolean isInteractable() {
        return this.frameData().stateKind == 9 || this.frameData().stateKind == 10 || this.frameData().stateKind == 11 || (MainMenuScreen.getInstance().isContinueAvailable() && this.kind == 3);
    }

    @Override
    public int getHeight() {
        return this.y;
    }

    public short getMaxY() {
        return (short)(this.homeY + this.frameData().halfSize);
    }

    /**
     * stateKind 2, 8 or 10 records never wander: planMove and resetState keep them idle, and
     * update holds them at home.
     */
    public boolean isStationary() {
        return this.frameData().stateKind == 2 || this.frameData().stateKind == 10 || this.frameData().stateKind == 8;
    }

    /**
     * For stateKind 9 or 11, planMove keeps the target and goes idle, and update skips the
     * home-box clamp.
     */
    public boolean isDisabled() {
        return this.frameData().stateKind == 11 || this.frameData().stateKind == 9;
    }
}
