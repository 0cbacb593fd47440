package unnamed;

/**
 * A character on CharacterSelectScreen: the player it shows, and the spawn animation played once
 * before the player appears (initialized marks it started).
 */
public class PlayerSlot {
    public CharacterSelectScreen screen;
    public Player player;
    public boolean initialized;
    public AnimatedSprite sprite;

    public PlayerSlot(CharacterSelectScreen screen, Player player) {
        this.screen = screen;
        this.player = player;
    }

    /** One frame of slot index (0..2 the list, 3 the preview): the spawn animation, then the steps. */
    public static void updateSlot(PlayerSlot slot, int index) {
        if (slot.sprite != null && !slot.sprite.isFinished2()) {
            slot.sprite.advanceFrame();
        }
        if (slot.player != null) {
            slot.player.animFrame++;
            slot.player.spriteFrame = (byte) ((slot.player.animFrame / 6 + index) % 2);
        }
    }
}
