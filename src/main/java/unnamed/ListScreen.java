/*
 * Builds a screen with two layouts from server data. In tab 3 it lists timed sections that
 * readSections reads once, and a click opens one section into a detail view of wrapped text lines
 * plus item slots grouped by key. In tabs 0 to 2 it shows an OptionMenu and a numbered five-column
 * table of slots. selectTab builds the menu for a tab, changeMode resets the table, and sendState
 * asks for a new listing with opcode 234. getChildren publishes hit regions whose event ids come
 * back through onChildEvent and send, and the fields listReady, selectedIndex, lines and
 * itemOffset link onChildEvent, draw and getChildren, so the detail view only draws correctly
 * after the 9980 event has filled them.
 */
package unnamed;

import java.util.Vector;

/**
 * Screen with two layouts. In tab 3 it shows a list of timed sections, and a section opens
 * into a detail view with item slots. In states 0 to 2 it shows a numbered list of slots whose
 * columns depend on the state and the menu mode.
 */
public class ListScreen extends BaseScreen {

    /**
     * Null until readSections fills it; the tab 3 drawing and hit regions index into it by row and
     * by selectedIndex.
     */
    public Section[] sections;

    /**
     * When false, draw shows the inactive text instead of the table, getChildren offers no row
     * regions and update hides the status bar.
     */
    public boolean active = true;

    /**
     * Rows of the numbered table; changeMode replaces it with an empty array, and send uses the
     * row popup's message id as an index into it.
     */
    public ParsedEntry[] slots;

    /**
     * Section opened in the detail view, set by the 9980 event; it is separate from
     * itemList.selectedIndex, which marks the highlighted table row.
     */
    public int selectedIndex;

    /**
     * Table scroll list for tabs 0 to 2, rebuilt by createItemList with one row per entry in
     * slots.
     */
    public ScrollBar itemList;

    /**
     * Tab 3 scroll areas: 0 is the section list, 1 the detail text and item slots, 2 the one-row
     * header of the opened section, whose click returns to the list.
     */
    public ScrollBar[] panels;

    /**
     * Detail text rows built by the 9980 event and drawn one per panels[1] row.
     */
    public Vector lines;

    /**
     * True while tab 3 shows an opened section and false while it shows the section list; events
     * 9980 and 9981 set it.
     */
    public boolean listReady;

    /**
     * Mode menu of the current tab; its model.selectedIndex picks the table's columns and the
     * first byte that sendState writes.
     */
    public OptionMenu menu;

    /**
     * Selector whose selection is the second byte of each state packet; update shows it only in
     * tab 0, mode 0.
     */
    public ListBox statusBar;

    /**
     * Last non-tab-3 tab passed to selectTab; it is static, so a new screen reopens that tab
     * through the constructor.
     */
    public static int lastMode;

    /**
     * Indexed by tabIndex, so only states 0 to 2 have an entry.
     */
    public static int[] savedModes = new int[3];

    /**
     * Index in lines of the first key heading; key group i starts at row itemOffset + i * 3.
     */
    public int itemOffset;

    /**
     * Item whose slot window is open; draw highlights it, and every child event clears it before
     * it is handled.
     */
    public Item selectedItem;

    /** The tab row's marks (tabBar.checked), one per tab. */
    public boolean[] flags;

    /**
     * Builds default tab 3 panels before any sections arrive, the button row and the status
     * selector, then calls selectTab(lastMode) last, because that override needs menu, statusBar
     * and the panels to build the tab's table and send the first request.
     */
    public ListScreen(GameContext u) {
        super(u);
        slots = new ParsedEntry[0];
        lines = new Vector();
        selectedItem = null;
        panels = new ScrollBar[3];
        // Placeholder layout that readSections replaces once the section count is known. The
        // heights are 170 - 8 = 162 for the list, 162 - 42 = 120 for the detail area and 162 / 6 =
        // 27 for the one-row header, the same numbers readSections uses.
        panels[0] = new ScrollBar((byte) 1, 13, 40,
                width - 8 - 18,
                170 - 8, 0x1b, 0);
        panels[1] = new ScrollBar((byte) 1, 13, 74,
                width - 8 - 18,
                170 - 8 - 42, 15, 0);
        panels[2] = new ScrollBar((byte) 1, 13, 40,
                width - 8 - 18, (170 - 8) / 6,
                (170 - 8) / 6, 1);
        Message message = new Message(5000);
        message.labels = GameTextStrings.defaultLabels;
        buildButtons(message, 72, 4);
        flags = tabBar.checked;
        buttonsPerRow = 4;
        setSize(287 + 28, 172 + 25 + 16);
        // Its message id 1002 is the command that send answers by calling sendState.
        statusBar = createVoice(137 + 36, 44 + 10, 80, 6,
                new Message(1002, GameTextStrings.emptyListText), this, 0);
        // Writes through to the tab bar's marks, since flags is the same array, and marks tab 1.
        flags[1] = true;
        selectTab(ListScreen.lastMode);
    }

    /**
     * Places the list 55 pixels below the menu's top with 18-pixel rows. Call it only after menu
     * is set and slots holds the rows, because the row count is fixed at slots.length when the
     * list is built.
     */
    public void createItemList() {
        itemList = new ScrollBar((byte)
                1, 4, menu.y + 7 + 48,
                width - 8,
                170 - 44, 18, slots.length);
    }

    /**
     * Tab 3 draws either the section list or the opened section, depending on listReady. Any other
     * tab draws the menu and then either the inactive text or a table whose header labels and
     * columns depend on tabIndex and on the menu mode.
     */
    @Override
    public void draw(Graphics g) {
        super.draw(g);
        if (tabIndex == 3) {
            // Any exception in either tab 3 view ends that frame's drawing without a report, and
            // it skips endClip and the scroll indicator.
            try {
                ScrollBar scrollBar;
                if (!listReady) {
                    beginClip(g, panels[0]);
                    for (int n = 0; n < panels[0].visibleCount; ++n) {
                        if (panels[0].isIndexVisible(n)) {
                            drawSprite(g, 0, panels[0].itemSize * n,
                                    panels[0].width, 26,
                                    175 - 192, 214 - 130, 135 - 130, 1, 1);
                            SpriteRenderer.drawAnimated(g, 395, 0, 3 * 2,
                                    panels[0].itemSize * n + 8, 20);
                            // The pending row's title sits one pixel lower (row top + 13 instead
                            // of + 12), and its status text uses the same y.
                            int n2 = (n == panels[0].pendingIndex)
                                    ? (panels[0].itemSize * n + 3 * 3 + 4)
                                    : (panels[0].itemSize * n + 3 * 3 + 3);
                            TextDrawer.drawPlain(g,
                                    sections[n].texts[0], 22, n2, 0, -459530);
                            // status text from the section's start and end times
                            Section section = sections[n];
                            long now = MiscUtils.currentTime();
                            long startTime = section.startTime;
                            String status;
                            // -1 marks an unset time. With start 100 and end 200, now 50 gives
                            // upcoming, 150 ongoing and 250 ended; with both unset, or with only
                            // the end set and not yet reached, the status is empty.
                            if (startTime != -1L && now < startTime) {
                                status = GameTextStrings.upcomingLabel;
                            } else {
                                long endTime = section.endTime;
                                status = endTime != -1L && now >= endTime ? GameTextStrings.endedLabel
                                        : startTime != -1L && startTime <= now && endTime != -1L && now < endTime
                                        ? GameTextStrings.ongoingLabel : "";
                            }
                            TextDrawer.drawReturningHeight(TextDrawer.instance0, g,
                                    status,
                                    width - 35,
                                    n2, 1, -459530, -16777216);
                        }
                    }
                    endClip(g);
                    scrollBar = panels[0];
                    scrollBar.labelOffset = -(3 * 2);
                } else {
                    beginClip(g, panels[2]);
                    drawSprite(g, 0, panels[2].itemSize * 0,
                            panels[2].width, 26, 175 - 192, 214 - 130, 135 - 130, 1, 1);
                    // When the header row is the pending row, its title and icon are drawn one
                    // pixel lower and the icon at alpha 30.
                    int pendingIndex = panels[2].pendingIndex;
                    if (pendingIndex == 0) {
                        TextDrawer.drawPlain(g,
                                sections[selectedIndex].texts[0], 22, 13, 0, -459530);
                        g.setAlpha(30);
                        SpriteRenderer.drawAnimated(g, 398, 0,
                                panels[2].width - 7 - 14, 5, 20);
                        g.resetAlpha();
                    } else {
                        TextDrawer.drawPlain(g,
                                sections[selectedIndex].texts[0], 22, 12, 0, -459530);
                        SpriteRenderer.drawAnimated(g, 398, 0,
                                panels[2].width - 7 - 15, 4, 20);
                    }
                    SpriteRenderer.drawAnimated(g, 396, 0, 3 * 2,
                            panels[2].itemSize * 0 + 8, 20);
                    endClip(g);
                    beginClip(g, panels[1]);
                    // Draws one text row per panels[1] row; lines must hold at least visibleCount
                    // entries, or get throws and the catch ends the frame.
                    for (int n = 0; n < panels[1].visibleCount; ++n) {
                        TextDrawer.drawReturningHeight(TextDrawer.instance0, g,
                                (String) lines.get(n), 2, panels[1].itemSize * n + 3 * 2, 0, -459530, 0);
                    }
                    // Slots cover the two blank rows under each key heading. Group i's heading is
                    // row itemOffset + i * 3, and with 15-pixel rows the slots start one row
                    // lower. Example: itemOffset 4 and group 1 give row 7, so y = 7 * 15 + 15 =
                    // 120, and each item sits 35 pixels right of the one before it.
                    for (int i = 0; i < sections[selectedIndex].groups.size(); ++i) {
                        for (int j = 0; j < ((Vector) sections[selectedIndex].groups.get(i)).size(); ++j) {
                            Item item = (Item) ((Vector) sections[selectedIndex].groups.get(i)).get(j);
                            int itemY = (itemOffset + i * 3) * panels[1].itemSize + 15;
                            Item selected = selectedItem;
                            // An item is highlighted when it equals selectedItem, the item whose
                            // window the 6000 event opened.
                            UiRenderer.drawSlot(g, j * 35 + 4, itemY, item, selected != null && selected.equals(item));
                        }
                    }
                    endClip(g);
                    scrollBar = panels[1];
                    scrollBar.labelOffset = -14;
                }
                // Both tab 3 views share this indicator offset; only the label offset differs (-6
                // for the list, -14 for the detail text).
                scrollBar.offsetY = -11;
                scrollBar.drawIndicator(g);
            } catch (Exception ex) {
            }
        } else {
            this.menu.draw(g, 61);
            // With active false, only the menu and the inactive text are drawn; the table, its
            // clip and its indicator are skipped.
            if (!this.active) {
                TextDrawer.drawWithMode(TextDrawer.instance1, g, GameTextStrings.inactiveText,
                        this.width / 2, this.height / 2 + 3 * 3 + 1, 2, -2560, 2, 1, 3);
            } else {
                // Moves the origin to the table's top-left, so the headers are drawn 15 pixels
                // above the first row at columns x 20, 70, 140, 208 and 274.
                resetAndMove(g, x + this.itemList.x, y + this.itemList.y);
                drawSpriteFixed(g, 0,
                        -28, this.itemList.width, 27,
                        -11, 55, 56);
                TextDrawer.drawAt(TextDrawer.instance1, g,
                        GameTextStrings.killsLabel, 20, -15,
                        2, -6488, -10275328);
                switch (tabIndex) {
                    case 0: {
                        // Menu mode 4 of tab 0 has its own column set: description, amount+bonus,
                        // timestamp/typeIndex and name. Every other mode lists name, a value, the
                        // item type name and description.
                        if (this.menu.model.selectedIndex == 4) {
                            TextDrawer.drawAt(TextDrawer.instance1, g,
                                    GameTextStrings.shortcutLabel, 70, -15,
                                    2, -6488, -10275328);
                            TextDrawer.drawAt(TextDrawer.instance1, g,
                                    GameTextStrings.stateLabel, 140, -15,
                                    2, -6488, -10275328);
                            TextDrawer.drawAt(TextDrawer.instance1, g,
                                    GameTextStrings.timeLabel, 208, -15,
                                    2, -6488, -10275328);
                            TextDrawer.drawAt(TextDrawer.instance1, g,
                                    GameTextStrings.statusLabel, 274, -15,
                                    2, -6488, -10275328);
                            resetAndMove(g, x, y);
                            beginClip(g, itemList);
                            for (int n = 0; n < itemList.visibleCount; ++n) {
                                if (itemList.isIndexVisible(n)) {
                                    // The selected row gets a filled background before its text.
                                    // Row text sits 8 pixels below the row top, so row 2 with
                                    // 18-pixel rows is drawn at y 44.
                                    if (n == itemList.selectedIndex) {
                                        g.setColor(13136426);
                                        g.fillRect(0, n * itemList.itemSize, itemList.width, itemList.itemSize);
                                    }
                                    ParsedEntry parsedEntry = ListScreen.this.slots[n];
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            "" + (n + 1), 20, n * itemList.itemSize + 12 - 4, 2, -3604601, -16777216);
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            parsedEntry.description, 70, n * itemList.itemSize + 12 - 4, 2, -3604601, -16777216);
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            parsedEntry.amount + "+" + parsedEntry.bonus, 140, n * itemList.itemSize + 12 - 4, 2,
                                            -3604601, -16777216);
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            parsedEntry.timestamp + "/" + parsedEntry.typeIndex, 208, n * itemList.itemSize + 12 - 4, 2,
                                            -3604601, -16777216);
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            parsedEntry.name, 274, n * itemList.itemSize + 12 - 4, 2,
                                            -3604601, -16777216);
                                }
                            }
                        } else {
                            TextDrawer.drawAt(TextDrawer.instance1, g,
                                    GameTextStrings.nameLabel, 70, -15,
                                    2, -6488, -10275328);
                            // The value column's header follows the menu mode; case 3 needs no
                            // break because it is the last case.
                            switch (this.menu.model.selectedIndex) {
                                case 0: {
                                    TextDrawer.drawAt(TextDrawer.instance1, g,
                                            GameTextStrings.stateLabel, 140, -15,
                                            2, -6488, -10275328);
                                    break;
                                }
                                case 1: {
                                    TextDrawer.drawAt(TextDrawer.instance1, g,
                                            GameTextStrings.menuLabels[1], 140, -15,
                                            2, -6488, -10275328);
                                    break;
                                }
                                case 2: {
                                    TextDrawer.drawAt(TextDrawer.instance1, g,
                                            GameTextStrings.modeTwoLabel, 140, -15,
                                            2, -6488, -10275328);
                                    break;
                                }
                                case 3: {
                                    TextDrawer.drawAt(TextDrawer.instance1, g,
                                            GameTextStrings.modeThreeLabel, 140, -15,
                                            2, -6488, -10275328);
                                }
                            }
                            TextDrawer.drawAt(TextDrawer.instance1, g,
                                    GameTextStrings.valueLabel, 208, -15,
                                    2, -6488, -10275328);
                            TextDrawer.drawAt(TextDrawer.instance1, g,
                                    GameTextStrings.extraLabel, 274, -15,
                                    2, -6488, -10275328);
                            resetAndMove(g, x, y);
                            beginClip(g, itemList);
                            for (int n = 0; n < itemList.visibleCount; ++n) {
                                if (itemList.isIndexVisible(n)) {
                                    if (n == itemList.selectedIndex) {
                                        g.setColor(13136426);
                                        g.fillRect(0, n * itemList.itemSize, itemList.width, itemList.itemSize);
                                    }
                                    ParsedEntry parsedEntry = ListScreen.this.slots[n];
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            "" + (n + 1), 20, n * itemList.itemSize + 12 - 4, 2, -3604601, -16777216);
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            parsedEntry.name, 70, n * itemList.itemSize + 12 - 4, 2, -3604601, -16777216);
                                    TextDrawer drawer;
                                    String text;
                                    // Mode 0 shows amount through Formatter, and every other mode
                                    // shows timestamp through formatLongNumber. typeIndex must be
                                    // a valid index into itemTypes, or drawing the row throws.
                                    if (menu.model.selectedIndex == 0) {
                                        drawer = TextDrawer.instance0;
                                        text = Formatter.formatValue(new StringBuilder(), parsedEntry.amount, "");
                                    } else {
                                        drawer = TextDrawer.instance0;
                                        text = MiscUtils.formatLongNumber(parsedEntry.timestamp);
                                    }
                                    TextDrawer.drawAt(drawer, g, text,
                                            140, n * itemList.itemSize + 12 - 4, 2, -3604601, -16777216);
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            GameDataManager.getInstance().itemTypes[parsedEntry.typeIndex].name,
                                            208, n * itemList.itemSize + 12 - 4, 2, -3604601, -16777216);
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            parsedEntry.description, 274, n * itemList.itemSize + 12 - 4, 2,
                                            -3604601, -16777216);
                                }
                            }
                        }
                        break;
                    }
                    // Tab 1 draws the same rows as tab 0's modes other than 4, with its own header
                    // labels for the value column.
                    case 1: {
                        TextDrawer.drawAt(TextDrawer.instance1, g,
                                GameTextStrings.nameLabel, 70, -15,
                                2, -6488, -10275328);
                        switch (this.menu.model.selectedIndex) {
                            case 0: {
                                TextDrawer.drawAt(TextDrawer.instance1, g,
                                        GameTextStrings.stateLabel, 140, -15,
                                        2, -6488, -10275328);
                                break;
                            }
                            case 1:
                                TextDrawer.drawAt(TextDrawer.instance1, g,
                                        GameTextStrings.secondLabel, 140, -15,
                                        2, -6488, -10275328);
                                break;
                            case 2:
                                TextDrawer.drawAt(TextDrawer.instance1, g,
                                        GameTextStrings.modeLabels[2], 140, -15,
                                        2, -6488, -10275328);
                                break;
                            case 3:
                                TextDrawer.drawAt(TextDrawer.instance1, g,
                                        GameTextStrings.modeLabels[3], 140, -15,
                                        2, -6488, -10275328);
                        }
                        TextDrawer.drawAt(TextDrawer.instance1, g,
                                GameTextStrings.valueLabel, 208, -15,
                                2, -6488, -10275328);
                        TextDrawer.drawAt(TextDrawer.instance1, g,
                                GameTextStrings.extraLabel, 274, -15,
                                2, -6488, -10275328);
                        resetAndMove(g, x, y);
                        beginClip(g, itemList);
                        for (int n = 0; n < itemList.visibleCount; ++n) {
                            if (itemList.isIndexVisible(n)) {
                                if (n == itemList.selectedIndex) {
                                    g.setColor(13136426);
                                    g.fillRect(0, n * itemList.itemSize, itemList.width, itemList.itemSize);
                                }
                                ParsedEntry parsedEntry = ListScreen.this.slots[n];
                                TextDrawer.drawAt(TextDrawer.instance0, g,
                                        "" + (n + 1), 20, n * itemList.itemSize + 12 - 4, 2, -3604601, -16777216);
                                TextDrawer.drawAt(TextDrawer.instance0, g,
                                        parsedEntry.name, 70, n * itemList.itemSize + 12 - 4, 2, -3604601, -16777216);
                                TextDrawer drawer;
                                String text;
                                if (menu.model.selectedIndex == 0) {
                                    drawer = TextDrawer.instance0;
                                    text = Formatter.formatValue(new StringBuilder(), parsedEntry.amount, "");
                                } else {
                                    drawer = TextDrawer.instance0;
                                    text = MiscUtils.formatLongNumber(parsedEntry.timestamp);
                                }
                                TextDrawer.drawAt(drawer, g, text,
                                        140, n * itemList.itemSize + 12 - 4, 2, -3604601, -16777216);
                                TextDrawer.drawAt(TextDrawer.instance0, g,
                                        GameDataManager.getInstance().itemTypes[parsedEntry.typeIndex].name,
                                        208, n * itemList.itemSize + 12 - 4, 2, -3604601, -16777216);
                                TextDrawer.drawAt(TextDrawer.instance0, g,
                                        parsedEntry.description, 274, n * itemList.itemSize + 12 - 4, 2,
                                        -3604601, -16777216);
                            }
                        }
                        break;
                    }
                    // Tab 2's value header comes from subModeLabels indexed by the mode, so that
                    // array needs an entry for each selectable mode.
                    case 2: {
                        TextDrawer.drawAt(TextDrawer.instance1, g,
                                GameTextStrings.subModeLabels[this.menu.model.selectedIndex], 140, -15,
                                2, -6488, -10275328);
                        // Mode 3 shows description, timestamp, amount and name; the other modes
                        // show name, timestamp, item type name and description.
                        if (this.menu.model.selectedIndex == 3) {
                            TextDrawer.drawAt(TextDrawer.instance1, g,
                                    GameTextStrings.kindLabel, 70, -15,
                                    2, -6488, -10275328);
                            TextDrawer.drawAt(TextDrawer.instance1, g,
                                    GameTextStrings.stateLabel, 208, -15,
                                    2, -6488, -10275328);
                            TextDrawer.drawAt(TextDrawer.instance1, g,
                                    GameTextStrings.statusLabel, 274, -15,
                                    2, -6488, -10275328);
                            resetAndMove(g, x, y);
                            beginClip(g, itemList);
                            for (int n = 0; n < itemList.visibleCount; ++n) {
                                if (itemList.isIndexVisible(n)) {
                                    if (n == itemList.selectedIndex) {
                                        g.setColor(13136426);
                                        g.fillRect(0, n * itemList.itemSize, itemList.width, itemList.itemSize);
                                    }
                                    ParsedEntry parsedEntry = ListScreen.this.slots[n];
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            "" + (n + 1), 20, n * itemList.itemSize + 12 - 4, 2, -3604601, -16777216);
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            parsedEntry.description, 70, n * itemList.itemSize + 12 - 4, 2, -3604601, -16777216);
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            MiscUtils.formatLongNumber(parsedEntry.timestamp), 140, n * itemList.itemSize + 12 - 4, 2,
                                            -3604601, -16777216);
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            MiscUtils.formatNumber(parsedEntry.amount), 208, n * itemList.itemSize + 12 - 4, 2,
                                            -3604601, -16777216);
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            parsedEntry.name, 274, n * itemList.itemSize + 12 - 4, 2,
                                            -3604601, -16777216);
                                }
                            }
                        } else {
                            TextDrawer.drawAt(TextDrawer.instance1, g,
                                    GameTextStrings.nameLabel, 70, -15,
                                    2, -6488, -10275328);
                            TextDrawer.drawAt(TextDrawer.instance1, g,
                                    GameTextStrings.valueLabel, 208, -15,
                                    2, -6488, -10275328);
                            TextDrawer.drawAt(TextDrawer.instance1, g,
                                    GameTextStrings.extraLabel, 274, -15,
                                    2, -6488, -10275328);
                            resetAndMove(g, x, y);
                            beginClip(g, itemList);
                            for (int n = 0; n < itemList.visibleCount; ++n) {
                                if (itemList.isIndexVisible(n)) {
                                    if (n == itemList.selectedIndex) {
                                        g.setColor(13136426);
                                        g.fillRect(0, n * itemList.itemSize, itemList.width, itemList.itemSize);
                                    }
                                    ParsedEntry parsedEntry = ListScreen.this.slots[n];
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            "" + (n + 1), 20, n * itemList.itemSize + 12 - 4, 2, -3604601, -16777216);
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            parsedEntry.name, 70, n * itemList.itemSize + 12 - 4, 2, -3604601, -16777216);
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            MiscUtils.formatLongNumber(parsedEntry.timestamp), 140, n * itemList.itemSize + 12 - 4, 2,
                                            -3604601, -16777216);
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            GameDataManager.getInstance().itemTypes[parsedEntry.typeIndex].name,
                                            208, n * itemList.itemSize + 12 - 4, 2, -3604601, -16777216);
                                    TextDrawer.drawAt(TextDrawer.instance0, g,
                                            parsedEntry.description, 274, n * itemList.itemSize + 12 - 4, 2,
                                            -3604601, -16777216);
                                }
                            }
                        }
                        break;
                    }
                    // Any other tab has begun no clip, so it returns before endClip and draws no
                    // indicator.
                    default:
                        return;
                }
                // Closes the clip that was opened in whichever case ran.
                endClip(g);
                ScrollBar scrollBar4 = itemList;
                scrollBar4.labelOffset = -14;
                scrollBar4.offsetY = -11;
                itemList.drawIndicator(g);
            }
        }
    }

    /**
     * Empties slots before rebuilding itemList, so the table has zero rows until new rows are
     * stored in slots. It then selects the mode in the menu and asks for its data with sendState.
     * Mode indexes above 3 move the menu layout to the end of its label list, and 0 to 3 move it
     * to the start.
     */
    public final void changeMode(final int index) {
        this.slots = new ParsedEntry[0];
        this.createItemList();
        this.menu.selectIndex(index);
        this.sendState();
        if (index > 3) {
            this.menu.layout.setIndex(this.menu.model.labels.length);
        } else {
            this.menu.layout.setIndex(0);
        }
    }

    /**
     * Sends opcode 234 with two bytes: a code for tab and mode, then the status selector's index.
     * The code is the mode for tab 0, mode + 6 for tab 1 and mode + 20 for tab 2, so tab 1 mode 2
     * sends 8. In tab 3 only the status byte is written, and errors while building or sending are
     * dropped.
     */
    public void sendState() {
        try {
            final NetPacket rpkt = new NetPacket((byte) 234);
            switch (tabIndex) {
                case 0: {
                    rpkt.writeByte2(this.menu.model.selectedIndex);
                    break;
                }
                case 1: {
                    rpkt.writeByte2(this.menu.model.selectedIndex + 6);
                    break;
                }
                case 2: {
                    rpkt.writeByte2(this.menu.model.selectedIndex + 20);
                    break;
                }
            }
            rpkt.writeByte2(this.statusBar.model.selectedIndex);
            rpkt.sendIfConnected();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the list only while sections is null, so later packets are ignored. The layout is a
     * byte count, then for each section two strings (texts[0] is drawn as the row title, texts[1]
     * as the detail body), start and end times, and a byte key count; each key is a string,
     * trimmed here, followed by an Item. After a failure part way, the array stays non-null, so no
     * later packet is read.
     */
    public void readSections(final NetPacket packet) {
        try {
            if (this.sections == null) {
                this.sections = new Section[packet.readByte()];
                for (int n = 0; n < this.sections.length; ++n) {
                    this.sections[n] = new Section();
                    this.sections[n].texts[0] = packet.readString();
                    this.sections[n].texts[1] = packet.readString();
                    this.sections[n].startTime = packet.readLong2();
                    this.sections[n].endTime = packet.readLong2();
                    this.sections[n].keys = new String[packet.readByte()];
                    // Items are grouped by key: keyList keeps each distinct key in first-seen
                    // order, and groups holds a parallel Vector per key. Keys A, B, A for items
                    // i0, i1, i2 give keyList [A, B] and groups [[i0, i2], [i1]].
                    Vector<Item> vector = new Vector<Item>();
                    for (int n2 = 0; n2 < this.sections[n].keys.length; ++n2) {
                        this.sections[n].keys[n2] = packet.readString().trim();
                        final Item item = new Item();
                        item.readFrom(packet);
                        if (n2 == 0) {
                            this.sections[n].keyList.add(this.sections[n].keys[n2]);
                            this.sections[n].groups.add(vector);
                        } else if (!this.sections[n].keyList.contains(this.sections[n].keys[n2])) {
                            this.sections[n].keyList.add(this.sections[n].keys[n2]);
                            vector = new Vector<Item>();
                            this.sections[n].groups.add(vector);
                        }
                        ((Vector) this.sections[n].groups.get(this.sections[n].keyList.indexOf(this.sections[n].keys[n2]))).add(item);
                    }
                }
                // Rebuilds the panels so the list has one 27-pixel row per section; this
                // assignment runs only after the whole list was read.
                this.panels = new ScrollBar[]{
                        new ScrollBar((byte) 1, 13, 40,
                                width - 8 - 18,
                                170 - 8, 27, this.sections.length),
                        new ScrollBar((byte) 1, 13, 74,
                                width - 8 - 18, 120, 15, 0),
                        new ScrollBar((byte) 1, 13, 40,
                                width - 8 - 18,
                                27, 27, 1)};
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Calls clampScroll on itemList and on each non-null panel, and shows the status selector only
     * when the screen is active, in tab 0 and in menu mode 0.
     */
    @Override
    public void update() {
        this.menu.resetLayout();
        this.itemList.clampScroll();
        for (int n = 0; n < this.panels.length; ++n) {
            if (this.panels[n] != null) {
                this.panels[n].clampScroll();
            }
        }
        if (!this.active) {
            this.statusBar.hidden = true;
        } else {
            this.statusBar.hidden = (tabIndex != 0 || this.menu.model.selectedIndex != 0);
        }
    }

    /**
     * Handles hit regions from getChildren and popup choices. selectedItem is cleared first, so
     * the slot highlight lasts only until the next child event.
     */
    @Override
    public void onChildEvent(final Event event, final int x, final int y) {
        super.onChildEvent(event, x, y);
        this.selectedItem = null;
        switch (event.id) {
            default: {
                return;
            }
            // A table row was clicked. This opens a popup 25 pixels right of the click with three
            // actions, and the popup's message id is the row index, which send later uses as an
            // index into slots.
            case 1003: {
                final int index = event.source.selectedIndex;
                if (index < 0) {
                    return;
                }
                Vector vector = new Vector();
                vector.addElement(new MenuEntry(2002, GameTextStrings.tokenDropLabel));
                vector.addElement(new MenuEntry(2003, GameTextStrings.lastSyncLabel));
                vector.addElement(new MenuEntry(2004, GameTextStrings.frameTickLabel));
                if (vector.size() > 0) {
                    final String[] array = new String[vector.size()];
                    final short[] array2 = new short[vector.size()];
                    for (int n4 = 0; n4 < vector.size(); ++n4) {
                        final MenuEntry menuEntry = (MenuEntry) vector.elementAt(n4);
                        array[n4] = menuEntry.label;
                        array2[n4] = (short) menuEntry.id;
                    }
                    this.current = UiRenderer.createMessageWindow(this, x + 25, y, new Message(index, array2, array));
                    return;
                }
                return;
            }
            // A mode was picked from the menu. It is stored for the current tab so selectTab
            // restores it, then changeMode reloads the table.
            case 1001: {
                final int index2 = event.source.selectedIndex;
                if (index2 < 0) {
                    return;
                }
                ListScreen.savedModes[tabIndex] = index2;
                this.changeMode(index2);
                return;
            }
            // A section row was opened. lines is rebuilt as an optional yellow title, the body
            // split by MiscUtils.splitString on the separator "\\n" and wrapped to width - 48, a
            // blue details header, then three rows per key: a cyan heading and two blank rows that
            // hold the slots. panels[1] is rebuilt for the new row count before listReady switches
            // draw to the detail view.
            case 9980: {
                final int index3 = event.source.selectedIndex;
                if (index3 < 0) {
                    return;
                }
                this.selectedIndex = index3;
                final String[] splitString = MiscUtils.splitString(this.sections[index3].texts[1], "\\n");
                this.lines.clear();
                String title = this.sections[this.selectedIndex].getTitle();
                if (title.length() > 0) {
                    this.lines.add("c#yellow" + title);
                }
                for (int n5 = 0; n5 < splitString.length; ++n5) {
                    this.lines.addAll(TextDrawer.wrapText(TextDrawer.instance0, splitString[n5], this.width - 8 - 40));
                }
                this.lines.add(StringBuilderFactory.newBuilder("c#blue").append(GameTextStrings.detailsHeader).toString());
                // Marks the row index of the first key heading. For example, a title, three
                // wrapped lines and the header make 5, so group 1's heading is row 8.
                this.itemOffset = this.lines.size();
                for (int n6 = 0; n6 < this.sections[this.selectedIndex].keyList.size(); ++n6) {
                    this.lines.add(ColorText2.build("c#cyan", "- ").append((String) this.sections[this.selectedIndex].keyList.get(n6)).toString());
                    this.lines.add("");
                    this.lines.add("");
                }
                this.panels[1] = new ScrollBar((byte) 1, 13, 74,
                        this.width - 8 - 18, 170 - 8 - 42,
                        15, this.lines.size());
                this.listReady = true;
                return;
            }
            // The header row was clicked; draw and getChildren return to the section list.
            case 9981: {
                this.listReady = false;
                return;
            }
            // An item slot was clicked. The payload is the Item, which is kept in selectedItem for
            // the highlight and shown in a slot window opened at the click position.
            case 6000: {
                final int n7 = 28;
                final Item selectedItem = (Item) event.payload;
                this.selectedItem = selectedItem;
                this.current = UiRenderer.createSlotWindow(this, x, y, n7, selectedItem);
            }
        }
    }

    /**
     * Builds the clickable regions on each call, and each region's event id comes back to
     * onChildEvent. The regions follow the same tabIndex and listReady split as draw, so clicks
     * match what is drawn.
     */
    @Override
    public Vector getChildren() {
        Vector widgets = super.getChildren();
        if (tabIndex == 3) {
            if (!this.listReady) {
                widgets.addElement(this.panels[0].createItem(9980, this));
            } else {
                widgets.addElement(this.panels[2].createItem(9981, this));
                // Two 1030 regions cover the header down to panels[1]'s top and the first 50
                // pixels of the detail area below its lead padding.
                widgets.addElement(new Event(1030, this.panels[2].x, this.panels[2].y - 12, this.panels[2].x + this.panels[2].width, this.panels[1].y, null, this));
                widgets.addElement(new Event(1030, this.panels[1].x, this.panels[1].y + this.panels[1].leadPadding, this.panels[1].x + this.panels[1].width, this.panels[1].y + this.panels[1].leadPadding + 50, null, this));
                for (int n = 0; n < this.sections[this.selectedIndex].groups.size(); ++n) {
                    for (int n2 = 0; n2 < ((Vector) this.sections[this.selectedIndex].groups.get(n)).size(); ++n2) {
                        final Item item = (Item) ((Vector) this.sections[this.selectedIndex].groups.get(n)).get(n2);
                        // Each slot region is 28 by 28 at x = panels[1].x + 4 + j * 35, the same x
                        // as in draw. Its top comes from IntMath.linearIndex applied to the
                        // group's heading row, the row size, the scrolled list top and 15. A group
                        // gets regions only while the row three past its heading is visible.
                        final int n3 = n2 * 35 + (this.panels[1].x + 4);
                        final int linearIndex = IntMath.linearIndex(this.itemOffset + n * 3, this.panels[1].itemSize, this.panels[1].y - this.panels[1].scrollPos, 15);
                        if (this.panels[1].isIndexVisible(this.itemOffset + n * 3 + 3)) {
                            widgets.addElement(new Event(6000, n3, linearIndex, n3 + 28, linearIndex + 28, this.panels[1], this, item));
                        }
                    }
                }
                // The detail area's own region is added after the slot regions.
                widgets.addElement(this.panels[1].createItem(1030, this));
            }
        } else {
            // Outside tab 3 the menu region is always added, and table rows only when active.
            widgets.addElement(this.menu.getBounds());
            if (this.active) {
                widgets.addElement(this.itemList.createItem(1003, this));
            }
            int mode = this.menu.model.selectedIndex;
        }
        return widgets;
    }

    /**
     * Tab 3 requests the section list with opcode 199 until sections has been read. Other tabs
     * build that tab's mode menu, with some entries hidden, and restore the mode saved for the
     * tab; savedModes has three entries, so mode must be 0 to 2 on that branch.
     */
    @Override
    public void selectTab(final int mode) {
        super.selectTab(mode);
        if (tabIndex == 3) {
            if (this.sections == null) {
                try {
                    NetPacket.createWithByteD((byte) 199).sendIfConnected();
                } catch (Exception e) {
                }
            }
        } else {
            ListScreen.lastMode = mode;
            switch (mode) {
                case 0: {
                    // Tab 0 hides menu entry 1 and tab 2 hides entries 0 and 4; tab 1 shows every
                    // entry and does not call openSubMenu.
                    final OptionMenu menu = new OptionMenu(new Message(1001, GameTextStrings.menuLabels), this);
                    this.menu = menu;
                    menu.hidden[1] = true;
                    menu.openSubMenu();
                    break;
                }
                case 1: {
                    this.menu = new OptionMenu(new Message(1001, GameTextStrings.modeLabels), this);
                    break;
                }
                case 2: {
                    final OptionMenu menu2 = new OptionMenu(new Message(1001, GameTextStrings.modeTwoMenuLabels), this);
                    this.menu = menu2;
                    menu2.hidden[0] = true;
                    menu2.hidden[4] = true;
                    menu2.openSubMenu();
                    break;
                }
            }
            // Runs on every selection of tabs 0 to 2, so switching tabs always clears the table
            // and sends a new request.
            this.changeMode(ListScreen.savedModes[mode]);
        }
    }

    /**
     * Handles commands from the status selector (1002) and from the row popup (2002 to 2004). The
     * popup's Message id is the row index, so each action uses that row's name; if slots changed
     * after the popup opened, the index may not fit, and the exception is dropped.
     */
    @Override
    public void send(final int command, final Object o, final UiElement listener) {
        switch (command) {
            case 1002: {
                this.sendState();
                break;
            }
            case 2002: {
                final Message message = (Message) o;
                try {
                    GameSession.getInstance().sendTextAction(this.slots[message.id].name);
                } catch (Exception ex) {
                }
                break;
            }
            case 2003: {
                final Message message = (Message) o;
                try {
                    GameSession.getInstance().sendChatCommand(this.slots[message.id].name);
                } catch (Exception ex2) {
                }
                break;
            }
            // Stores the name in ChatHistory.lastName before passing it, with a new ViewPanel, to
            // announceJoin.
            case 2004: {
                final Message message = (Message) o;
                try {
                    ChatHistory.lastName = this.slots[message.id].name;
                    ViewPanel panel = new ViewPanel(GameSession.getInstance(), 6);
                    GameSession.getInstance().announceJoin(this.slots[message.id].name, panel);
                } catch (Exception ex3) {
                }
                break;
            }
        }
    }
}
