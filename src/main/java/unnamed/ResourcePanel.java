/*
 * A popup panel for ordering a chosen quantity of an item, paid from one of five local-player
 * balances. The balance is picked by the first positive field of the item, checked in the order
 * clubs, diamonds, hearts, spadeBonus, jokerBonus. Each tick, update recomputes the total cost as
 * quantity times the item's primary rank and compares it with that balance. draw shows the results
 * and a warning, and onChildEvent steps the quantity and sends a packet on confirm. canAfford,
 * requiredCost, costLabel and cooldown are written by update or onChildEvent and read by draw.
 */
package unnamed;

import java.util.Vector;

public class ResourcePanel extends BaseScreen2 {
    /**
     * Recomputed by every update; false only when the selected balance is below requiredCost.
     */
    public boolean canAfford;
    public String costLabel;
    public int cooldown;
    public TextField counter;
    public Item player;
    /**
     * Quantity times the item's primary rank, kept as a long.
     */
    public long requiredCost;
    /**
     * Icon index passed to drawLabelIcon; stays 0 when none of the five item fields is positive.
     */
    public byte resourceType;
    public byte variant;
    public Panel icon;
    public boolean clicked;

    public ResourcePanel(GameContext context, Item player, byte variant) {
        this.canAfford = true;
        this.costLabel = "";
        this.cooldown = 0;
        this.variant = variant;
        this.kind = 2;
        this.owner = context;
        this.player = player;
        // The first positive field wins: clubs→2, diamonds→3, hearts→0, spadeBonus→1,
        // jokerBonus→4.
        if (player.clubs > 0) {
            this.resourceType = 2;
        } else if (player.diamonds > 0) {
            this.resourceType = 3;
        } else if (player.hearts > 0) {
            this.resourceType = 0;
        } else if (player.spadeBonus > 0) {
            this.resourceType = 1;
        } else if (player.jokerBonus > 0) {
            this.resourceType = 4;
        }

        this.setSize(220, 155);
        this.counter = this.createNote(54, 43, 60, "", this, 2);
        // lastCode 1 is the floor that the decrease handler clamps to, and the field starts at
        // "1", so the quantity begins at one.
        this.counter.maxLength = 4;
        this.counter.lastCode = 1;
        this.counter.tickLimit = 999;
        this.counter.setTextAtEnd("1");
        this.register(this.counter);
        // Ids 1001 and 1002 come back through onChildEvent as decrement and increment.
        Component2 decreaseButton = this.createEvent(119, 46, "", this, 1001, 58);
        Component2 increaseButton = this.createEvent(140, 46, "", this, 1002, 57);
        Button3 confirmButton = this.addLeftLabel(GameTextStrings.ConfirmTitle, 1003);
        confirmButton.iconIndex = -8;
        // Shifts confirm 26 pixels left and close 40 pixels right so the two labels sit apart.
        confirmButton.setPosition(confirmButton.x - 26, confirmButton.y);
        Button3 closeButton = this.addLeftLabel(GameTextStrings.DestroyLabel, -7);
        closeButton.iconIndex = -8;
        closeButton.setPosition(closeButton.x + 40, closeButton.y);
        this.icon = new Panel((byte) 1, 9, 9, 30, 30, 30, 1, 1);
        // Variant 40 hides both step buttons and makes the field inactive, so the quantity stays
        // at its initial 1.
        if (variant == 40) {
            decreaseButton.hidden = true;
            increaseButton.hidden = true;
            this.counter.inactive = true;
        }

    }

    @Override
    public void draw(Graphics g) {
        this.drawSpriteFixed(g, 0, 0, this.width, this.height, 80, 55, 56);
        Point3 iconPosition = this.icon;
        UiRenderer.drawSlot(g, iconPosition.x, iconPosition.y, this.player, this.clicked);
        TextDrawer.drawAt(TextDrawer.instance0, g, this.player.getType().name, 44, 15, 0, -459530, -16777216);
        TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.ValueLabel, 44, 30, 0, -16711681, -16777216);
        TextDrawer.drawAt(TextDrawer.instance0, g, "" + this.player.getPrimaryRank(), 64, 30, 0, -459530, -16777216);
        UiRenderer.drawLabelIcon(g, 64, 30, "" + this.player.getPrimaryRank(), this.resourceType);
        TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.VitalityLabel, 9, 55, 0, -16711681, -16777216);
        TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.DexterityLabel, 9, 75, 0, -16711681, -16777216);
        TextDrawer.drawAt(TextDrawer.instance0, g, "" + this.requiredCost, 54, 75, 0, -459530, -16777216);
        UiRenderer.drawLabelIcon(g, 54, 75, "" + this.requiredCost, this.resourceType);
        TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.StrengthLabel, 9, 95, 0, -16711681, -16777216);
        TextDrawer.drawAt(TextDrawer.instance0, g, this.costLabel, 54, 95, 0, -2560, -16777216);
        UiRenderer.drawLabelIcon(g, 54, 95, this.costLabel, this.resourceType);
        // The warning shows steadily while cooldown is 0. After a failed confirm, cooldown counts
        // down from 50, and the warning shows only when cooldown % 10 is 6–9, e.g. at 49–46 and
        // 39–36, so it blinks.
        if (!this.canAfford && (this.cooldown == 0 || this.cooldown % 10 > 5)) {
            // ResourceNames uses its own order, 0 for clubs through 4 for jokerBonus, which
            // differs from the resourceType numbering.
            String resourceName = "";
            if (this.player.clubs > 0) {
                resourceName = GameTextStrings.ResourceNames[0];
            } else if (this.player.diamonds > 0) {
                resourceName = GameTextStrings.ResourceNames[1];
            } else if (this.player.hearts > 0) {
                resourceName = GameTextStrings.ResourceNames[2];
            } else if (this.player.spadeBonus > 0) {
                resourceName = GameTextStrings.ResourceNames[3];
            } else if (this.player.jokerBonus > 0) {
                resourceName = GameTextStrings.ResourceNames[4];
            }

            TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.PayFromLabel + " " + resourceName, 9, 113, 0, -65536, -16777216);
        }

    }

    @Override
    public void update() {
        // Reset first so the flag reflects only this tick; if no item field is positive, it stays
        // true and costLabel keeps its last text.
        this.canAfford = true;
        // The cast makes the multiplication long, e.g. quantity 12 × rank 250 = 3000.
        this.requiredCost = (long) this.counter.getIntValue() * this.player.getPrimaryRank();
        if (this.player.clubs > 0) {
            this.costLabel = Formatter.formatValue(new StringBuilder(), (long) Player.getLocalPlayer().strength, "");
            if ((long) Player.getLocalPlayer().strength < this.requiredCost) {
                this.canAfford = false;
            }
        } else if (this.player.diamonds > 0) {
            this.costLabel = Formatter.formatValue(new StringBuilder(), (long) Player.getLocalPlayer().dexterity, "");
            if ((long) Player.getLocalPlayer().dexterity < this.requiredCost) {
                this.canAfford = false;
            }
        } else if (this.player.hearts > 0) {
            this.costLabel = Formatter.formatValue(new StringBuilder(), (long) Player.getLocalPlayer().intelligence, "");
            if ((long) Player.getLocalPlayer().intelligence < this.requiredCost) {
                this.canAfford = false;
            }
        } else if (this.player.spadeBonus > 0) {
            this.costLabel = Formatter.formatValue(new StringBuilder(), (long) Player.getLocalPlayer().vitality, "");
            if ((long) Player.getLocalPlayer().vitality < this.requiredCost) {
                this.canAfford = false;
            }
        } else if (this.player.jokerBonus > 0) {
            this.costLabel = Formatter.formatValue(new StringBuilder(), GameSession.getInstance().essence, "");
            if ((long) GameSession.getInstance().essence < this.requiredCost) {
                this.canAfford = false;
            }
        }

        // Counts down once per update, which drives the blink in draw.
        if (this.cooldown > 0) {
            --this.cooldown;
        }

        // When effectCount is 3 and currentLevel is 0, the shared cursor is shown. It points near
        // the confirm label once requiredCost reaches 3, and otherwise at the increase button.
        if (GameSession.getInstance().effectCount == 3 && GameSession.getInstance().currentLevel == 0) {
            if (this.requiredCost >= 3L) {
                GameDataManager.getInstance().cursor.setPosition(this.x + 75, this.y + 140);
            } else {
                GameDataManager.getInstance().cursor.setPosition(this.x + 150, this.y + 48);
            }

            GameDataManager.getInstance().cursor.visible = true;
        }

    }

    @Override
    public void onChildEvent(Event event, int eventX, int eventY) {
        // Cleared on every child event, so the slot highlight in draw appears only after an icon
        // click.
        this.clicked = false;
        switch (event.id) {
            case 1000:
                this.clicked = true;
                this.current = UiRenderer.createSlotWindow(this, 39, 10, 30, this.player);
                break;
            case 1001:
                // Decrement, then clamp to lastCode, e.g. 1 → 0 → reset to 1.
                this.counter.setNumber(this.counter.getIntValue() - 1);
                if (this.counter.getIntValue() < this.counter.lastCode) {
                    this.counter.setNumber(this.counter.lastCode);
                }
                break;
            case 1002:
                this.counter.setNumber(this.counter.getIntValue() + 1);
                break;
            case 1003:
                // Confirm does nothing when the cost is below 1, e.g. rank 0. When the balance is
                // short, it only starts the 50-tick warning blink.
                if (this.requiredCost < 1L) {
                    return;
                }

                if (!this.canAfford) {
                    this.cooldown = 50;
                    return;
                }

                // Packet 121 carries the item's shieldBonus and the quantity; any exception while
                // building or sending it is ignored.
                try {
                    NetPacket packet = new NetPacket((byte) 121);
                    packet.writeShort3(this.player.shieldBonus);
                    packet.writeShort3(this.counter.getIntValue());
                    packet.sendIfConnected();
                } catch (Exception e) {
                }
        }

    }

    /**
     * Ignored; this panel reacts only through onChildEvent.
     */
    @Override
    public void send(int code, Object data, UiElement source) {
    }

    @Override
    public void dispatch(int code, Object data) {
    }

    @Override
    public void onEvent(int code, Object data) {
    }

    /**
     * Returns two hit areas: the icon, which raises id 1000, and an event covering the whole panel
     * tied to menuBar.
     */
    @Override
    public Vector getChildren() {
        super.getChildren();
        Vector events = new Vector();
        events.addElement(this.icon.createItem(1000, this));
        events.addElement(new Event(0, 0, 0, this.width, this.height, this.menuBar, this));
        return events;
    }

    /**
     * Returns the constant 5 regardless of the panel's 155-pixel height.
     */
    @Override
    public int getDefaultHeight() {
        return 5;
    }
}
