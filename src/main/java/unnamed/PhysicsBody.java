/*
 * Moves a player vertically toward this body through a small state machine in updateMotion, which
 * runs one step per call. State 1 moves the player toward smaller y in fixed-point steps, state 2
 * runs an eight-tick settle, state 3 falls with growing speed, and 0 is idle. Each call can also
 * move the player to the body's x, and it keeps the player's x inside the session's bonus bounds.
 */
package unnamed;

import com.badlogic.gdx.audio.Sound;


public class PhysicsBody extends Point3 {
    /**
     * 0 idle, 1 rising, 2 settling, 3 falling. State 1 hands over to 2, and states 2 and 3 end at
     * 0.
     */
    public int state;
    public short width;
    public int gravity;
    public int lastY;
    public int targetY;
    public int velocity;
    /**
     * Keeps the low four bits of the fixed-point step left over between calls.
     */
    public int fractionAccumulator;
    public byte speed;
    public short height;
    public int stateTimer;
    public int maxFallSpeed;

    /**
     * The body is square, and speed is the width cut to a byte.
     */
    public PhysicsBody(short x, short y, int width) {
        this.speed = (byte) 1;
        this.x = x;
        this.y = y;
        this.width = (short) width;
        this.height = (short) width;
        this.speed = (byte) ((int) this.width);
        this.gravity = GameSession.getInstance().classId;
    }

    /**
     * Here speed is taken from the local player instead of from the size.
     */
    public PhysicsBody(short x, short y, short width, short height) {
        this.speed = (byte) 1;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.speed = (byte) Player.getLocalPlayer().speed;
        this.gravity = GameSession.getInstance().classId;
    }

    public void updateMotion(Player player) {
        int i = this.state;
        if (i > 0) {
            this.lastY = this.y;
            MainMenuScreen menuScreen = MainMenuScreen.getInstance();
            // While the auto mode keeps the player's spot, motion is cancelled with no movement applied.
            if (menuScreen.saveEnabled) {
                this.state = 0;
                return;
            }
            int i2 = 0;
            int dy = 0;
            int dx2 = this.x - player.x;
            if (i == 1) {
                int playerY = player.y;
                // Velocity is four times the gap, counted in sixteenths, so the step is a quarter
                // of the gap. Example: body y 200 and player y 220 give velocity -80, dz -5 and
                // remainder 0. With a cap of -10, the player's y drops by 5.
                this.velocity = (this.lastY - playerY) << 2;
                this.fractionAccumulator += this.velocity;
                int dz = this.fractionAccumulator >> 4;
                this.fractionAccumulator &= 15;
                // The step is held between a negative cap and -1, so each call moves the player at
                // least one unit. The cap is -speed while the player is more than maxFallSpeed
                // from targetY, and -10 otherwise.
                int maxSpeed = -(MiscUtils.abs(this.targetY - playerY) > this.maxFallSpeed ? this.speed : (byte) 10);
                if (dz < maxSpeed) {
                    dz = maxSpeed;
                }
                if (dz > -1) {
                    dz = -1;
                }
                // Once the step would reach the body's y, no move is made this call and the
                // eight-tick settle of state 2 begins.
                if (player.y + dz <= this.lastY) {
                    this.stateTimer = 8;
                    this.lastY = this.y;
                    this.fractionAccumulator = 0;
                    this.velocity = 0;
                    this.velocity = 0;
                    this.state++;
                    dz = 0;
                }
                dy = dz;
            } else if (i == 3) {
                int dy2 = player.y;
                Player localPlayer = Player.instance;
                // Falling speed grows by one per call, and the last step is cut so the player
                // lands exactly on the body's y.
                this.velocity++;
                dy = this.velocity;
                if (dy2 + dy >= this.y) {
                    dy = this.y - dy2;
                    this.state = 0;
                    if (player.isLocalPlayer()) {
                        AudioHub audio = AudioHub.getInstance();
                        try {
                            Sound[] sounds = audio.sounds;
                            if (sounds[25] != null) {
                                sounds[25].stop();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (i == 2) {
                // As the timer counts from 7 down to 0, dy runs from -3 to 4, a net move of 4.
                // After that, the player is snapped to lastY and the body goes idle.
                int i3 = this.stateTimer;
                if (i3 > 0) {
                    this.stateTimer = i3 - 1;
                    dy = 4 - this.stateTimer;
                } else {
                    int dy3 = this.lastY;
                    int dy4 = player.y;
                    dy = dy3 - dy4;
                    this.state = 0;
                }
            }
            // The horizontal step to the body's x is applied only when isFree reports the target
            // spot as not free.
            if (!GameSession.getInstance().dialog.isFree(player.x + dx2, player.y + dy)) {
                i2 = dx2;
            }
            player.x = (short) (player.x + i2);
            // The player's x is kept 16 units inside 0 and bonus; y is not clamped.
            if (((int) player.x) <= 16) {
                player.x = (short) 16;
            } else if (((int) player.x) >= GameSession.getInstance().bonus - 16) {
                player.x = (short) (GameSession.getInstance().bonus - 16);
            }
            player.y = (short) (player.y + dy);
        }
    }
}
