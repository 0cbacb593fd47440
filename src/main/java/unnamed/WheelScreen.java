/*
 * Runs a prize-wheel dialog: opening it sends packet -10, and each spin-button press (event 1001)
 * sends packet -11 and may start a local spin. While spinning, update rotates the wheel and, once
 * targetIndex names a sector, slows it and stops inside that sector. While idle, every update
 * copies the staged reward values, sets the button label from the state, and rebuilds the eight
 * prize slots from rewardLevel. Two reels show prizes 0–3 and 4–7; tapping a prize opens its
 * detail window.
 */
package unnamed;

import java.util.Vector;

public class WheelScreen extends BaseScreen2 {

    public int angle;
    public int spinSpeed;
    public int rewardLevel;
    /**
     * Five 72-degree sectors; head and capacity serve as the lower and upper angle bounds in the
     * stop test.
     */
    public RingBuffer[] sectors;
    public boolean spinning;
    public Button3 spinButton;
    public Item[] prizes;
    public Panel[] reels;
    /**
     * pendingRewardIndex, nextState and pendingRewardLevel are staged values, copied into the
     * shown fields on every idle update, so the display changes only after the wheel stops.
     */
    public int pendingRewardIndex;
    public int spinTicks;
    public int freeSpins;
    /**
     * This is -1 at spin start, and the wheel keeps full speed until it holds a sector index.
     */
    public int targetIndex;
    /**
     * A random amount from randomInRange(5, 50) added to the sector's lower bound, so the stop
     * point varies within the sector.
     */
    public int stopOffset;
    public int rewardIndex;
    public int nextState;
    public int pendingState;
    public int pendingRewardLevel;
    public int cellSize;

    public WheelScreen(GameContext context) {
        sectors = new RingBuffer[]{new RingBuffer(this, 0, 72), new RingBuffer(this, 73, 144), new RingBuffer(this, 145, 216), new RingBuffer(this, 217, 288), new RingBuffer(this, 289, 360)};
        angle = 0;
        spinSpeed = 50;
        spinTicks = 0;
        stopOffset = 0;
        cellSize = 32;
        prizes = new Item[8];
        reels = new Panel[2];
        kind = 1;
        this.owner = context;
        setSize(250, 230);
        spinButton = createEvent((width / 2) - 30, height - 36, GameTextStrings.wheelTexts[1], this, 1001, -8);
        reels[0] = new Panel((byte) 1, 14, 51, cellSize, cellSize * 4, cellSize, 4, 1);
        // The right reel is placed a cell's width in from the right edge: 250 - 8 - 7 - 32 = 203.
        reels[1] = new Panel((byte) 1, (width - 8) - 7 - cellSize, 51, cellSize, cellSize * 4, cellSize, 4, 1);
        new NetPacket((byte) -10).sendIfConnected();
    }

    @Override
    public void draw(Graphics g) {
        drawDialog(g, x, y, width, height, GameTextStrings.wheelTexts[0], (byte) 2, false);
        g.setFiltering(true);
        // Filtering is on only for the wheel sprite, which is passed the current angle.
        SpriteRenderer.drawAnimated(g, 306, angle, ((width - 8) / 2) + 4, 114, 3);
        g.setFiltering(false);
        SpriteRenderer.drawAnimated(g, 301, 0, ((width - 8) / 2) + 4, 117, 33);
        TextDrawer.drawAligned(TextDrawer.instance0, g, GameTextStrings.wheelSpinsPrefix + freeSpins, 15, height - 40, 0, 0xFFF8FCF6);
        if (pendingState > 0) {
            TextDrawer.drawAligned(TextDrawer.instance0, g, GameTextStrings.wheelRewardPrefix + GameDataManager.getInstance().itemTypes[rewardIndex].name, 15, height - 28, 0, 0xFFF8FCF6);
            TextDrawer.drawAligned(TextDrawer.instance0, g, GameTextStrings.wheelLevelPrefix + rewardLevel, 15, height - 16, 0, 0xFFF8FCF6);
        }

        // The left reel shows prizes 0–3 and the right reel prizes 4–7, one per row.
        beginClip(g, reels[0]);
        for (int i = 0; i < reels[0].rows; i++) {
            UiRenderer.drawLabeledSlot(g, 2, (reels[0].cellSize * i) + 1, prizes[i], i == reels[0].selectedIndex, GameTextStrings.prizeSlotLabel);
        }

        endClip(g);
        beginClip(g, reels[1]);
        for (int i = 0; i < reels[1].rows; i++) {
            UiRenderer.drawLabeledSlot(g, 2, (reels[1].cellSize * i) + 1, prizes[i + 4], i == reels[1].selectedIndex, GameTextStrings.prizeSlotLabel);
        }

        endClip(g);
        resetAndMove(g, x + 4, y + 29);
    }

    @Override
    public void update() {
        if (spinning) {
            spinButton.disabled = true;
            spinTicks++;
            angle += spinSpeed;
            // The angle resets to 0 instead of wrapping, so 350 + 50 gives 0, not 40.
            if (angle >= 360) {
                angle = 0;
            }

            // Once the target sector is known, slow down every fourth tick and stop inside that sector
            if ((spinTicks % 4 == 0) && (targetIndex > -1)) {
                // From 50, nine cuts reach 5 by tick 36; from tick 40 the speed is held at 5, and
                // the stop test runs every fourth tick. E.g. for sector 1 (73–144) with offset 20,
                // the wheel stops when the angle is between 93 and 144.
                spinSpeed -= 5;
                if (spinSpeed < 5) {
                    spinSpeed = 5;
                    RingBuffer sector = sectors[targetIndex];
                    if (((angle - stopOffset) >= sector.head) && (angle <= sector.capacity)) {
                        spinning = false;
                    }

                }

            }

        } else {
            rewardIndex = pendingRewardIndex;
            rewardLevel = pendingRewardLevel;
            pendingState = nextState;
            spinButton.disabled = false;
            // State 1 and state 2 each get their own label; state 0 also disables the button when
            // no free spins remain.
            if (pendingState == 1) {
                spinButton.label = GameTextStrings.wheelButtonState1;
            } else if (pendingState == 0) {
                spinButton.label = GameTextStrings.wheelButtonState0;
                if (freeSpins == 0) {
                    spinButton.disabled = true;
                }

            } else if (pendingState == 2) {
                spinButton.label = GameTextStrings.wheelButtonState2;
            }

            Vector list = new Vector();
            // The list grows with the level: level 1 gives 1 prize, level 2 gives 4, and each
            // level up to 6 adds one more, reaching all 8 slots.
            if (rewardLevel >= 1) {
                list.add(new Item(164, true, rewardLevel));
            }

            if (rewardLevel > 1) {
                list.add(new Item(364, true));
                list.add(new Item(265, true));
                list.add(new Item(4, true));
            }

            if (rewardLevel > 2) {
                list.add(new Item(217, false));
            }

            if (rewardLevel > 3) {
                list.add(new Item(218, false));
            }

            if (rewardLevel > 4) {
                list.add(new Item(219, false));
            }

            if (rewardLevel > 5) {
                list.add(new Item(7, false));
            }

            // Slots beyond the list are cleared, so a lower level leaves no stale prizes.
            for (int i = 0; i < prizes.length; i++) {
                if (i >= list.size()) {
                    prizes[i] = null;
                } else {
                    prizes[i] = (Item) list.elementAt(i);
                }

            }

        }

    }

    @Override
    public void onChildEvent(Event event, int touchX, int touchY) {
        switch (event.id) {
            case 1001:
            // A spin starts only in states below 2, but packet -11 is sent in every state.
            if (pendingState < 2) {
                spinning = true;
                spinSpeed = 50;
                angle = 0;
                targetIndex = -1;
                stopOffset = MiscUtils.randomInRange(5, 50);
                reels[0].selectedIndex = reels[1].selectedIndex = -1;
            }

            new NetPacket((byte) -11).sendIfConnected();
            break;
            case 5001:
            // Each reel clears the other reel's selection; a deselecting tap returns before any
            // window opens.
            reels[1].selectedIndex = -1;
            if (event.source.selectedIndex < 0) {
                return;
            }

            current = UiRenderer.createBoundedCellWindow(event, this, prizes[reels[0].selectedIndex]);
            break;
            case 5002:
            reels[0].selectedIndex = -1;
            if (event.source.selectedIndex < 0) {
                return;
            }

            // The right reel's row is offset by 4 to reach prizes 4–7.
            current = UiRenderer.createBoundedCellWindow(event, this, prizes[reels[1].selectedIndex + 4]);
            break;
        }

    }

    @Override
    public Vector getChildren() {
        // The reels' widgets use ids 5001 and 5002, which match the cases in onChildEvent.
        Vector widgets = super.getChildren();
        widgets.addElement(reels[0].createItem(5001, this));
        widgets.addElement(reels[1].createItem(5002, this));
        return widgets;
    }

    /**
     * Ignores every message.
     */
    @Override
    public void send(int type, Object data, UiElement sender) {
    }

}
