/*
 * Shows a small pop-up menu for an item card owned by a CardView2, or falls back to passing
 * everything to that card view. The constructor picks a primary action from the owner's buttons
 * and an optional secondary one, adds close and more buttons, keeps the menu inside the screen,
 * and may fire the primary action at once on a quick repeat open. update positions the menu and,
 * during early session steps, moves the shared cursor onto it; draw waits 100 ms after
 * construction. Once delegateToOwner is set, by the more button or by a missing primary action,
 * draw, update, events and children all go to the owner.
 */
package unnamed;

import java.util.Vector;

public class ContextMenuView extends PopupPanel {
    /**
     * Time of the most recent construction of any menu, shared across instances; draw shows
     * nothing until 100 ms have passed since it.
     */
    public static long now;
    /**
     * Time and item of the last menu opened without a repeat; together they detect a second open
     * of the same item within 1000 ms.
     */
    public static long lastOpened;
    public static Item lastItem;
    public int menuWidth;
    public int menuHeight;
    public Button3[] menuButtons;
    public ScrollBar[] menuLabels;
    public CardView2 owner;
    public int anchorX;
    public int anchorY;
    /**
     * Set when a quick repeat open fired the primary action; the next draw unregisters the menu
     * instead of drawing it.
     */
    public boolean dismissed;
    /**
     * When true this view passes drawing, updating, events and children through to owner.
     */
    public boolean delegateToOwner;

    public ContextMenuView(int x, int y, CardView2 owner) {
        this.menuWidth = 157;
        this.menuHeight = 50;
        this.menuButtons = new Button3[5];
        this.menuLabels = new ScrollBar[3];
        this.owner = owner;
        // The owner keeps a reference back to this menu, and the menu takes the owner's full size
        // and listener.
        owner.secondaryView = this;
        this.setSize(owner.width, owner.height);
        this.listener = owner.listener;
        this.anchorX = x;
        this.anchorY = y;

        Button3 bttn = null;
        int i = 0; int j;
        // Finds the first owner button labelled equip or sell, or drop when the owner has more
        // than two buttons (the && binds tighter than ||); that button becomes the primary action.
        while (i < owner.buttons.length) {
            if (owner.buttons[i].label.equals(GameTextStrings.equipLabel) ||
                    owner.buttons[i].label.equals(GameTextStrings.dropLabel) && owner.buttons.length > 2 ||
                    owner.buttons[i].label.equals(GameTextStrings.sellLabel)) {
                bttn = owner.buttons[i];
                break;
            }
            ++i;
        }
        now = MiscUtils.currentTime();
        if (bttn != null) {
            Item card = owner.card;
            // The value returned for the name and level text is used as a width plus 32 px: with
            // 140 the menu grows from 157 to 172, while anything up to 125 leaves it at 157.
            int num = TextDrawer.countLines(TextDrawer.instance2, card.getType().name + " (+" + (int) card.level + ")");
            if (this.menuWidth < num + 32) {
                this.menuWidth = num + 32;
            }
            // Shifts left in steps of 32 until the right edge fits the listener width; anchorX 200
            // with width 157 and listener width 320 goes 200, 168, 136.
            while (this.anchorX + this.menuWidth > listener.width) {
                this.anchorX -= 32;
            }
            // Clamps the bottom with an 8 px margin; with screen height 240 and anchorY 200, 258
            // exceeds 240 so anchorY becomes 182.
            if (this.anchorY + this.menuHeight + 8 > GameDataManager.getInstance().screenHeight) {
                this.anchorY = GameDataManager.getInstance().screenHeight - this.menuHeight - 8;
            }
            // Slot 0 is the close button (id 100) at the top right, slot 1 copies the primary
            // action, slot 2 is more (id 101), and slot 3 may hold a secondary action.
            this.menuButtons[0] = new Button3(this.menuWidth - 17, 3, "", listener, 100, 52);
            this.menuButtons[1] = new Button3(8, 23, bttn.label, listener, bttn.actionId, 15);
            this.menuButtons[2] = new Button3(58, 23, GameTextStrings.moreLabel, listener, 101, 15);
            Button3 bttn2 = null;
            j = 0;
            // The first owner button labelled trade, split, upgrade or unequip becomes the
            // secondary action; if none matches, slot 3 stays null.
            while (j < owner.buttons.length) {
                if (owner.buttons[j].label.equals(GameTextStrings.tradeLabel) ||
                        owner.buttons[j].label.equals(GameTextStrings.SplitLabel) ||
                        owner.buttons[j].label.equals(GameTextStrings.upgradeLabel) ||
                        owner.buttons[j].label.equals(GameTextStrings.unequipLabel)) {
                    bttn2 = owner.buttons[j];
                    break;
                }
                ++j;
            }
            if (bttn2 != null) {
                this.menuButtons[3] = new Button3(108, 23, bttn2.label, listener, bttn2.actionId, 15);
            }
            // Only the action buttons in slots 1 to 3 are resized; the close button keeps its own
            // size.
            j = 1;
            while (j < this.menuButtons.length) {
                if (this.menuButtons[j] != null) {
                    this.menuButtons[j].setSize(45, 20);
                }
                ++j;
            }
            this.menuLabels = this.createLayouts(this.menuButtons);
            // Opening the same item again within a second runs its primary action directly
            if (card.equals(ContextMenuView.lastItem) && now - ContextMenuView.lastOpened < 1000L) {
                // Marks the menu dismissed, clears the listener's current view and sends the
                // primary action event through onChildEvent, which unregisters the menu and
                // forwards the event to owner.
                this.dismissed = true;
                this.listener.current = null;
                this.onChildEvent(this.menuLabels[2].createItem(this.menuButtons[1].actionId, this), 0, 0);
            }
            else {
                // Otherwise this open becomes the reference for the next repeat check.
                ContextMenuView.lastItem = card;
                ContextMenuView.lastOpened = now;
            }
        }
        else {
            // No equip, drop or sell action was found, so the owner handles everything from the
            // start.
            this.delegateToOwner = true;
        }
    }

    /**
     * Moves and shows the shared cursor. As a menu it points 28 px right and 35 px below the given
     * point; when delegating it ignores the arguments and uses this view's bottom-right corner in
     * listener coordinates, 12 px up and 70 px left for cards whose minimum level is at least 2
     * unless the effect count is 3, otherwise 35 px left.
     */
    public final void placeMenu(int x, int y) {
        if (!this.delegateToOwner) {
            GameDataManager.getInstance().cursor.moveTo(x + 28, y + 35);
        }
        else {
            x = this.listener.x + this.x + this.width;
            y = this.listener.y + this.y + this.height;
            if (this.owner.card.getMinLevel() >= 2 && GameSession.getInstance().effectCount != 3) {
                GameDataManager.getInstance().cursor.moveTo(x - 70, y - 12);
            }
            else {
                GameDataManager.getInstance().cursor.moveTo(x - 35, y - 12);
            }
        }
        GameDataManager.getInstance().cursor.visible = true;
    }

    @Override
    public void draw(Graphics g) {
        // A dismissed menu removes itself here and clears the listener's current view instead of
        // drawing.
        if (this.dismissed) {
            this.listener.unregister(this);
            this.listener.current = null;
            return;
        }
        if (MiscUtils.currentTime() - ContextMenuView.now < 100L) {
            return;
        }
        int originX = g.translateX;
        int originY = g.translateY;
        if (this.delegateToOwner) {
            this.owner.draw(g);
        }
        else {
            // Menu mode draws the background frame, the owner's label at (8, 10) and the buttons
            // using the saved translation.
            this.drawSprite(g, 0, 0, this.menuWidth, this.menuHeight, -11, 55, 56, 1, 1);
            this.owner.drawLabel(g, 8, 10);
            this.drawChildren(g, this.menuButtons, originX, originY);
        }
    }

    @Override
    public void update() {
        // Pass-through mode follows the owner's position and updates it; menu mode stays at the
        // clamped anchor.
        if (this.delegateToOwner) {
            this.setPosition(this.owner.x, this.owner.y);
            this.owner.update();
        }
        else {
            this.setPosition(this.anchorX, this.anchorY);
            this.updateVisibility(this.menuButtons, this.menuLabels);
        }

        int step = GameSession.getInstance().effectCount;
        GameDataManager.getInstance();
        // Point the cursor at this menu when the current step and level expect the shown item
        if (step <= 12 && this.listener.current.equals(this)) {
            Action ictrlc = GameSession.getInstance().getCurrentAction();
            // xx and yy are the bottom-right corner of this view in listener coordinates.
            int xx = this.listener.x + this.x + this.width;
            int yy = this.listener.y + this.y + this.height;
            boolean process = false;
            switch (GameSession.getInstance().effectCount) {
                case 0: {
                    if (GameSession.getInstance().currentLevel == 0 && this.owner.card.typeId == 28) {
                        process = true;
                    }
                    break;
                }
                case 1: {
                    if (GameSession.getInstance().currentLevel == 1 && this.owner.card.typeId == 378)
                        process = true;
                    break;
                }
                case 2: {
                    if (GameSession.getInstance().currentLevel == 1 && this.owner.card.typeId == 194) {
                        process = true;
                    }
                    break;
                }
                case 3: {
                    if (GameSession.getInstance().currentLevel == 1 || (GameSession.getInstance().currentLevel == 4 && this.owner.card.typeId == 379)) {
                        process = true;
                    }
                    break;
                }
                case 6: {
                    // Cases 6 and 11 also need a current action whose target matches the local
                    // player's position.
                    if (GameSession.getInstance().currentLevel >= 0 && this.owner.card.typeId == 380 && ictrlc != null && Player.getLocalPlayer().x == ictrlc.targetX && Player.getLocalPlayer().y == ictrlc.targetY) {
                        process = true;
                    }
                    break;
                }
                case 8: {
                    Item q = Player.getLocalPlayer().findQuickSlotItem();
                    if ((GameSession.getInstance().currentLevel == 9 && q != null && this.owner.card.typeId == q.typeId))
                        process = true;
                    break;
                }
                case 9: {
                    int xw = this.listener.x + this.x;
                    int yw = this.listener.y + this.y;
                    if (GameSession.getInstance().currentLevel == 9 && this.listener instanceof CardMergeScreen) {
                        CardMergeScreen s = (CardMergeScreen)this.listener;
                        // On the merge screen the cursor moves only when the tab differs from the
                        // current layer or the item kind is 1 or 21, but it is made visible either
                        // way.
                        if (s.tabIndex != s.currentLayer() || this.owner.card.getType().kind == 1 || this.owner.card.getType().kind == 21) {
                            this.placeMenu(xw, yw);
                        }
                        GameDataManager.getInstance().cursor.visible = true;
                    }
                    return;
                }
                case 10: {
                    if (GameSession.getInstance().currentLevel == 5 && this.listener instanceof ItemGridPanel) {
                        GameDataManager.getInstance().cursor.moveTo(xx - 70, yy - 12);
                        GameDataManager.getInstance().cursor.visible = true;
                    }
                    return;
                }
                case 11: {
                    if (this.listener instanceof GameSession && this.owner.card.typeId == 383 && ictrlc != null && Player.getLocalPlayer().x == ictrlc.targetX && Player.getLocalPlayer().y == ictrlc.targetY) {
                        GameDataManager.getInstance().cursor.moveTo(xx - 35, yy - 12);
                        GameDataManager.getInstance().cursor.visible = true;
                    }
                    return;
                }
            }
            if (process)
                this.placeMenu(xx, yy);
        }
    }

    @Override
    public void onChildEvent(Event event, int scrollOffset, int sourceId) {
        // In menu mode, 1011 is the background area and is ignored, 101 (more) switches to
        // pass-through, 100 (close) removes the menu, and any other id removes the menu and then
        // falls through to owner.
        if (!this.delegateToOwner) {
            switch (event.id) {
                case 1011:
                    return;
                case 101:
                    this.delegateToOwner = true;
                    return;
                case 100:
                    this.listener.unregister(this);
                    return;
                default:
                    this.listener.unregister(this);
            }
        }

        // Reached in pass-through mode and for action ids in menu mode.
        this.owner.onChildEvent(event, scrollOffset, sourceId);
    }

    @Override
    public Vector getChildren() {
        Vector<Event> events = new Vector<>();
        // In pass-through mode the owner's hit areas are used instead.
        if (this.delegateToOwner) {
            return this.owner.getChildren();
        }
        int i = 0;
        // One event per layout index whose button exists, carrying that button's action id; the
        // full-size 1011 background event is added last.
        while (i < this.menuLabels.length) {
            if (this.menuButtons[i] != null) {
                events.addElement(this.menuLabels[i].createItem(this.menuButtons[i].actionId, this));
            }
            ++i;
        }
        events.addElement(new Event(1011, 0, 0, this.menuWidth, this.menuHeight, null, this));
        return events;
    }
}
