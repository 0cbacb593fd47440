/*
 * Shows the local player's auxSlots as a grid, plus boxes for coins, moves, score and lives, and
 * turns child events into windows, menus and network requests. getChildren registers the board as
 * id 5001 and box i as 5004 + i. onChildEvent turns a box selection into a one-entry menu carrying
 * 11000 to 11003, and send maps that id to a GameRequest of kind 0 to 3 carrying the four
 * counters. The exit button's id 5003 opens a confirm whose answer 2000 sends a packet, and the
 * other button's id 0 sends a status byte.
 */
package unnamed;

import java.util.Vector;

/**
 * Item board screen: nine cells per row, with four value boxes under it. It draws, reacts and adds
 * menu entries only while tabIndex is 0.
 */
public class TileUpdateTask extends TileBoardScreen {

    /**
     * Rows are ceilDiv(slot count, 9), so 20 slots give 3 rows.
     */
    public Panel board;
    public Button3 exitButton;
    public Button3 backButton;
    public ScrollBar[] buttons = new ScrollBar[4];
    /**
     * When false the boxes are neither drawn nor registered as children.
     */
    public boolean buttonsVisible;
    /**
     * The four counters are shown in the boxes and passed to every GameRequest in the order moves,
     * lives, coins, score.
     */
    public int coins;
    public int lives;
    public int score;
    public int moves;

    public TileUpdateTask(final GameContext con) {
        super(con, new String[] { GameTextStrings.TitleText });
        (backButton = this.createEvent(this.width - 52, this.height - 30, GameTextStrings.SortLabel, this, 0, -8)).setSize(45, backButton.height);
        // backButton fires event 0 and is 45px wide, 52px from the right edge; exitButton, fired
        // as 5003, sits 48px further left.
        this.addToLayer(backButton, 0);
        (exitButton = this.createEvent(this.width - 100, this.height - 30, GameTextStrings.ExitLabel, this, 5003, -8)).setSize(45, exitButton.height);
        this.addToLayer(exitButton, 0);
        this.buttons[0] = new ScrollBar((byte)0, 7, 160, 93, 21, 93, 1);
        this.buttons[1] = new ScrollBar((byte)0, 7, 184, 93, 21, 93, 1);
        this.buttons[2] = new ScrollBar((byte)0, 103, 160, 93, 21, 93, 1);
        this.buttons[3] = new ScrollBar((byte)0, 103, 184, 93, 21, 93, 1);
        // nine cells per row
        this.board = new Panel((byte)1, 7, 32, 288, 128, 32, MiscUtils.ceilDiv(Player.getLocalPlayer().auxSlots.length, 9), 9);
    }

    public int getMode3() {
        return tabIndex;
    }

    /**
     * Clears the board selection whenever a box is selected, so the board and a box never both
     * show a selection.
     */
    public final void clearSelection(final ScrollBar sel, final int n) {
        this.board.selectedIndex = -1;
        sel.selectedIndex = n;
    }

    @Override
    public void showMenu(final int n, final String s, final ScrollBar scrollBar) {
        // Dialog sits 30px right of the box; its single entry carries command id n, which
        // send handles.
        final Dialog2 menu = UiRenderer.createMessageWindow(this, scrollBar.x + 30, scrollBar.y, new Message(0, new short[] { (short)n }, new String[] { s }));
        menu.setWidth(70);
        this.current = menu;
    }

    @Override
    public void onChildEvent(final Event event, final int n, final int n2) {
        super.onChildEvent(event, n, n2);
        // The parent handles every event first; the ids below are ignored on any other tab.
        if (tabIndex != 0) {
            return;
        }
        Item item = null;
        switch (event.id) {
            case 5001: {
                // With no cell selected (negative index) nothing opens; otherwise the window gets
                // whatever item sits in that slot, which may be null.
                if (event.source.selectedIndex < 0) {
                    break;
                }
                item = Player.getLocalPlayer().auxSlots[event.source.selectedIndex];
                this.current = UiRenderer.createBoundedCellWindow(event, this, item);
                break;
            }
            case 5002: {
                // Opens the same window with no item.
                item = null;
                this.current = UiRenderer.createBoundedCellWindow(event, this, item);
                break;
            }
            case 5003: {
                // The confirm's answer comes back to this screen as event 2000.
                GameDataManager.getInstance().gameContext.showConfirm(GameTextStrings.ConfirmText, 2000, this);
                break;
            }
            case 5004: {
                // A box selection with a non-negative index opens a take-out menu: 5004 gives
                // 11000, 5005 gives 11001, 5006 gives 11002, 5007 gives 11003.
                this.clearSelection(event.source, event.source.selectedIndex);
                if (event.source.selectedIndex >= 0) {
                    this.showMenu(11000, GameTextStrings.TakeOutLabel + " " + GameTextStrings.ItemLabels[0], event.source);
                    break;
                }
                break;
            }
            case 5005: {
                this.clearSelection(event.source, event.source.selectedIndex);
                if (event.source.selectedIndex >= 0) {
                    this.showMenu(11001, GameTextStrings.TakeOutLabel + " " + GameTextStrings.AltItemLabels[0], event.source);
                    break;
                }
                break;
            }
            case 5006: {
                this.clearSelection(event.source, event.source.selectedIndex);
                if (event.source.selectedIndex >= 0) {
                    this.showMenu(11002, GameTextStrings.TakeOutLabel + " " + GameTextStrings.ItemLabels[1], event.source);
                    break;
                }
                break;
            }
            case 5007: {
                this.clearSelection(event.source, event.source.selectedIndex);
                if (event.source.selectedIndex >= 0) {
                    this.showMenu(11003, GameTextStrings.TakeOutLabel + " " + GameTextStrings.AltItemLabels[1], event.source);
                    break;
                }
                break;
            }
            case 0: {
                // Event 0 comes from backButton.
                GameSession.getInstance().sendStatusByte(1);
                break;
            }
            case 2000: {
                // Any exception while building or sending the packet is swallowed.
                try {
                    final NetPacket create = NetPacket.createWithByteD((byte)-82);
                    create.sendIfConnected();
                }
                catch (Exception ex) {}
                break;
            }
        }
    }

    @Override
    public void send(final int n, final Object o, final UiElement source) {
        // super.send runs first for every id; an exception there or while sending a request is
        // swallowed, which also skips the switch.
        try {
            super.send(n, o, source);
            switch (n) {
                // The request kind equals the icon byte that draw gives the box (coins 0, moves 2,
                // score 1, lives 3), not the box index.
                case 11000: {
                    GameSession.getInstance().sendRequest(new GameRequest(this.owner, (byte)0, this.moves, this.lives, this.coins, this.score));
                    break;
                }
                case 11001: {
                    GameSession.getInstance().sendRequest(new GameRequest(this.owner, (byte)2, this.moves, this.lives, this.coins, this.score));
                    break;
                }
                case 11002: {
                    GameSession.getInstance().sendRequest(new GameRequest(this.owner, (byte)1, this.moves, this.lives, this.coins, this.score));
                    break;
                }
                case 11003: {
                    GameSession.getInstance().sendRequest(new GameRequest(this.owner, (byte)3, this.moves, this.lives, this.coins, this.score));
                    break;
                }
            }
        }
        catch (Exception ex) {
        }
    }

    @Override
    public void update() {
        super.update();
        if (tabIndex == 0) {
            // The board is refreshed only while its tab is shown.
            this.board.refresh();
        }
    }

    @Override
    public void draw(final Graphics gc2) {
        super.draw(gc2);
        if (tabIndex != 0) {
            return;
        }
        // Cells are drawn inside the board's clip, and cell (row i, column j) is slot i * columns
        // + j; with 9 columns, row 1, column 2 is slot 11.
        this.beginClip(gc2, this.board);
        for (int i = 0; i < this.board.rows; ++i) {
            for (int j = 0; j < this.board.columns; ++j) {
                // Visibility is tested per row, so a row scrolled out of view skips all its cells.
                if (this.board.isIndexVisible(i)) {
                    UiRenderer.drawSlot(gc2, j * this.board.cellSize, i * this.board.cellSize, Player.getLocalPlayer().auxSlots[i * this.board.columns + j], i * this.board.columns + j == this.board.selectedIndex);
                }
            }
        }
        this.endClip(gc2);
        // Moves the origin to (x + 4, y + 29) before the count text is drawn.
        this.resetAndMove(gc2, this.x + 4, this.y + 29);
        // Counts occupied slots; 12 filled of 36 is drawn as the tiles label followed by 12/36.
        int count = 0;
        for (int k = 0; k < Player.getLocalPlayer().auxSlots.length; ++k) {
            if (Player.getLocalPlayer().auxSlots[k] != null) {
                ++count;
            }
        }
        TextDrawer.drawAt(TextDrawer.instance0, gc2, GameTextStrings.TilesLabel + " " + count + "/" + Player.getLocalPlayer().auxSlots.length, 288, 140, 1, -459530, -16777216);
        if (this.buttonsVisible) {
            for (int k = 0; k < this.buttons.length; ++k) {
                // Each box gets a tiled frame, an icon at (0, 8) and its formatted counter at (30,
                // 11), relative to the box's own corner.
                this.resetAndMove(gc2, this.x + this.buttons[k].x, this.y + this.buttons[k].y);
                this.drawTiledBox(gc2, 0, 0, this.buttons[k].width, this.buttons[k].height, -13, 84, 5, 1, 1, false);
                String s = null;
                byte b = 0;
                switch (k) {
                    case 0: {
                        s = MiscUtils.formatNumber(this.coins);
                        b = 0;
                        break;
                    }
                    case 1: {
                        s = MiscUtils.formatNumber(this.moves);
                        b = 2;
                        break;
                    }
                    case 2: {
                        s = MiscUtils.formatNumber(this.score);
                        b = 1;
                        break;
                    }
                    case 3: {
                        s = MiscUtils.formatNumber(this.lives);
                        b = 3;
                        break;
                    }
                }
                // Moves and lives (boxes 1 and 3) share one text colour, coins and score the
                // other.
                final boolean b3 = k == 1 || k == 3;
                UiRenderer.drawLabelIcon(gc2, 0, 8, "", b);
                TextDrawer.drawAt(TextDrawer.instance0, gc2, s, 30, 11, 20, b3 ? -2560 : -3089954, -16777216);
            }
        }
    }

    @Override
    public Vector getChildren() {
        // Board and box entries are appended after the parent's children, and only on tab 0; their
        // item ids are the event ids onChildEvent switches on.
        Vector vector = super.getChildren();
        if (tabIndex != 0) {
            return vector;
        }
        vector.addElement(this.board.createItem(5001, this));
        if (this.buttonsVisible) {
            for (int i = 0; i < this.buttons.length; ++i) {
                // Box i registers as 5004 + i, so box 0 is 5004 and box 3 is 5007.
                vector.addElement(this.buttons[i].createItem(5004 + i, this));
            }
        }
        return vector;
    }
}
