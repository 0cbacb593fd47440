package unnamed;

import java.util.Vector;

/**
 * The card of one item beside its slot (UiRenderer.createSlotWindow): its name and level, its parts
 * and bonuses, and a button for each option the item has where it lies: equip, drop and sell in
 * the bag, unequip on the body, store in the storage. An option goes to the window as command 30000 + its index in
 * OPTIONS with a Message whose id is the item's slot index (linkCount) and whose selectedIndex is
 * its container (baseCost); TileBoardScreen.send writes them as packet -25. The ContextMenuView
 * built over it shows the first options; its "more" shows this whole card. In an NPC window's bag
 * tab the card's one option instead puts the item into the window's input slots (putIn), out of
 * the bag, from where the window's onDetached puts it back by its linkCount.
 */
public class CardView2 extends PopupPanel {
    public static final String[] OPTIONS = { GameTextStrings.equipLabel, GameTextStrings.unequipLabel, GameTextStrings.dropLabel, GameTextStrings.sellLabel, GameTextStrings.putInLabel };
    public Item card;
    public int closeId;
    public Button3[] buttons;
    public ScrollBar[] buttonAreas;
    public String[] lines;
    public ContextMenuView secondaryView;
    /** The action id of the put-in button, handled by the card itself. */
    public static final int PUT_IN = 1045;

    public CardView2(int x, int y, int closeId, SchedulerBase window, RecordEntry record) {
        this(x, y, closeId, window, record.item);
    }

    public CardView2(int x, int y, int closeId, SchedulerBase window, Item card) {
        this.listener = window;
        this.card = card;
        this.closeId = closeId;
        this.x = (short) x;
        this.y = (short) y;
        Vector text = new Vector();
        ActionCode[] parts = card.parseParts();
        for (int i = 0; parts != null && i < parts.length; i++) {
            text.addElement(parts[i].getDisplayText());
        }
        if (card.describeBonuses().length() > 0) {
            text.addElement(card.describeBonuses());
        }
        if (card.duration > 0L) {
            text.addElement(card.formatTime());
        }
        Vector wrapped = new Vector();
        for (int i = 0; i < text.size(); i++) {
            String[] rows = TextDrawer.splitLines(TextDrawer.instance0, (String) text.elementAt(i), 164);
            for (int j = 0; j < rows.length; j++) {
                wrapped.addElement(rows[j]);
            }
        }
        this.lines = new String[wrapped.size()];
        wrapped.copyInto(this.lines);
        this.setSize(180, 58 + this.lines.length * 13 + 30);

        Vector options = new Vector();
        Player me = Player.getLocalPlayer();
        if (this.holds(me.equipSlots, 2) || this.holds(me.secondarySlots, 3)) {
            options.addElement(Integer.valueOf(1));
        } else if (this.holds(me.inventory, 0) && window instanceof TileUpdateTask) {
            // In the storage, a bag item's one option stores it (4).
            options.addElement(Integer.valueOf(4));
        } else if (this.holds(me.inventory, 0) && this.inputSlots() != null) {
            options.addElement(Integer.valueOf(PUT_IN));
        } else if (this.holds(me.inventory, 0)) {
            if (card.isCoreType()) {
                options.addElement(Integer.valueOf(0));
            }
            options.addElement(Integer.valueOf(2));
            options.addElement(Integer.valueOf(3));
        }
        this.buttons = new Button3[options.size() + 1];
        this.buttons[0] = new Button3(this.width - 17, 3, "", window, closeId, 52);
        for (int i = 1; i < this.buttons.length; i++) {
            int option = ((Integer) options.elementAt(i - 1)).intValue();
            if (option == PUT_IN) {
                this.buttons[i] = new Button3(this.width - 50 * i, this.height - 26, GameTextStrings.putInLabel, window, PUT_IN, 15);
            } else {
                this.buttons[i] = new Button3(this.width - 50 * i, this.height - 26, OPTIONS[option], window, 30000 + option, 15);
            }
            this.buttons[i].setSize(45, 20);
        }
        this.buttonAreas = this.createLayouts(this.buttons);
    }

    /**
     * Whether this card's item lies in slots; if so its container code (0 bag, 2 body, 3 second
     * body, as GameBoardPanel.assignTileImages gives them) goes into its baseCost.
     */
    public boolean holds(Item[] slots, int container) {
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] == this.card) {
                this.card.baseCost = container;
                return true;
            }
        }
        return false;
    }

    /** The item's name and level, at x, y. */
    public void drawLabel(Graphics g, int x, int y) {
        TextDrawer.drawAt(TextDrawer.instance2, g, this.card.getType().name + " (+" + (int) this.card.level + ")", x, y, 0, -2560, -16777216);
    }

    @Override
    public void draw(Graphics g) {
        int originX = g.translateX;
        int originY = g.translateY;
        this.drawSpriteFixed(g, 0, 0, this.width, this.height, -11, 55, 56);
        this.drawLabel(g, 8, 10);
        UiRenderer.drawSlot(g, 8, 24, this.card, false);
        for (int i = 0; i < this.lines.length; i++) {
            TextDrawer.drawAt(TextDrawer.instance0, g, this.lines[i], 8, 58 + i * 13, 0, -459530, -16777216);
        }
        this.drawChildren(g, this.buttons, originX, originY);
    }

    @Override
    public void update() {
        this.updateVisibility(this.buttons, this.buttonAreas);
    }

    @Override
    public Vector getChildren() {
        Vector v = new Vector();
        for (int i = 0; i < this.buttons.length; i++) {
            v.addElement(this.buttonAreas[i].createItem(this.buttons[i].actionId, this));
        }
        v.addElement(new Event(1011, 0, 0, this.width, this.height, null, this));
        return v;
    }

    /** Closes the card; an option is then reported to the window with the item's place. */
    @Override
    public void onChildEvent(Event event, int x, int y) {
        if (event.id == 1011) {
            return;
        }
        this.listener.unregister(this.secondaryView != null ? this.secondaryView : this);
        if (event.id == PUT_IN) {
            this.putIn();
        } else if (event.id >= 30000) {
            Message place = new Message(this.card.linkCount);
            place.selectedIndex = this.card.baseCost;
            this.listener.process(event.id, place, this);
        }
    }

    /**
     * The input slots of the NPC window this card's bag item can go into, while its bag tab is
     * shown: its main slot (index 0 of the first array, when the window has one) and its pool (the
     * second). Null outside such a window, or once a trade offer is sent.
     */
    public Item[][] inputSlots() {
        SchedulerBase w = this.listener;
        if (!(w instanceof TileBoardScreen) || ((TileBoardScreen) w).tabIndex != ((TileBoardScreen) w).currentLayer()) {
            return null;
        }
        if (w instanceof ReceiverListPanel) {
            return new Item[][] { null, null };
        }
        if (w instanceof GameLevelScreen) {
            return ((GameLevelScreen) w).readyCountA == 0 ? new Item[][] { null, ((GameLevelScreen) w).tilesA } : null;
        }
        if (w instanceof CardMergeScreen) {
            // Materials (kind 21) go to the bag of the merge, any other item is the host.
            return this.card.isTypeTwentyOne() ? new Item[][] { null, ((CardMergeScreen) w).bagCards } : new Item[][] { ((CardMergeScreen) w).equippedCards, null };
        }
        if (w instanceof CraftingMenu) {
            return new Item[][] { ((CraftingMenu) w).resultslots, null };
        }
        if (w instanceof FormationScreen) {
            return new Item[][] { ((FormationScreen) w).equipped, ((FormationScreen) w).storage };
        }
        if (w instanceof InventoryScreen7) {
            return new Item[][] { ((InventoryScreen7) w).slots, ((InventoryScreen7) w).pool };
        }
        if (w instanceof InventoryScreen2) {
            return new Item[][] { ((InventoryScreen2) w).equippedSlots, ((InventoryScreen2) w).bagSlots };
        }
        if (w instanceof InventoryScreen5) {
            return new Item[][] { ((InventoryScreen5) w).equippedItems, null };
        }
        if (w instanceof GameScreen2) {
            return new Item[][] { ((GameScreen2) w).equipped, null };
        }
        if (w instanceof GameScreen3) {
            return new Item[][] { ((GameScreen3) w).hands, null };
        }
        if (w instanceof BoardScreen) {
            return new Item[][] { ((BoardScreen) w).equippedSlots, ((BoardScreen) w).bagSlots };
        }
        if (w instanceof BoardScreen2) {
            return new Item[][] { null, ((BoardScreen2) w).inputItems };
        }
        if (w instanceof BoardScreen3) {
            return new Item[][] { null, ((BoardScreen3) w).units };
        }
        if (w instanceof ItemGridPanel) {
            return new Item[][] { null, ((ItemGridPanel) w).slots };
        }
        if (w instanceof PuzzleBoardScreen) {
            return new Item[][] { null, ((PuzzleBoardScreen) w).slots };
        }
        if (w instanceof ShopScreen) {
            // The market's offer to sell (its sell tab's slot), one item at a time
            return ((ShopScreen) w).pendingOffer == null ? new Item[][] { new Item[1], null } : null;
        }
        return null;
    }

    /**
     * Moves the card's item out of the bag into the window's empty main slot, else into the first
     * empty slot of its pool, and shows the window's first tab. A full window takes nothing.
     */
    public void putIn() {
        Item[][] slots = this.inputSlots();
        Item[] target = null;
        int index = -1;
        if (slots == null) {
            return;
        }
        if (this.listener instanceof ReceiverListPanel) {
            // The mail's one attachment slot, shown on the compose tab.
            ReceiverListPanel mail = (ReceiverListPanel) this.listener;
            if (mail.selectedRecord == null) {
                mail.selectedRecord = this.card;
                Player.getLocalPlayer().inventory[this.card.linkCount] = null;
                mail.selectTab(mail.stackSize() - 1);
            }
            return;
        }
        if (slots[0] != null && slots[0][0] == null) {
            target = slots[0];
            index = 0;
        } else if (slots[1] != null) {
            for (int i = 0; i < slots[1].length && index < 0; i++) {
                if (slots[1][i] == null) {
                    target = slots[1];
                    index = i;
                }
            }
        }
        if (index < 0) {
            return;
        }
        target[index] = this.card;
        if (this.listener instanceof ShopScreen) {
            ((ShopScreen) this.listener).pendingOffer = this.card;
        }
        Player.getLocalPlayer().inventory[this.card.linkCount] = null;
        if (this.listener instanceof GameScreen3) {
            ((GameScreen3) this.listener).refreshList();
        }
        ((TileBoardScreen) this.listener).selectTab(0);
    }
}
