/*
 * Runs a three-tab social panel. Tab 0 is the party, with three sub-views chosen by listPanel's
 * selected row: party entries, applications, and a members list made of the local player followed
 * by the session's units. Tab 1 shows friends and tab 2 enemies, both built from GameSession
 * lists. The constructor builds the widgets, the per-view ScrollBars and the per-row checkboxes,
 * selects tab 0 and sends packet 43. draw paints the active view row by row, and getChildren
 * exposes touch targets: row checkboxes as 8000+row and the list as 1003. onChildEvent turns taps
 * into packets or pop-up menus, and the id picked from a menu comes back through send with the row
 * index in message.id. slots2, rowButtons and rowWidgets have to be rebuilt whenever their source
 * lists change, so that their sizes keep matching the rows.
 */
package unnamed;

import java.util.Collections;
import java.util.Vector;

/**
 * Pantalla social: party (pestaña 0), amigos (pestaña 1) y enemigos (pestaña 2).
 * La pestaña activa es tabIndex.
 */
public class SocialScreen
    extends PuzzleScreen {

    /** Fila seleccionada en la tabla de la pestaña party */
    public static int partyRow = 0;
    /**
     * Points at friends on tab 1 and enemies on tab 2, and is set only in setState. SpriteRenderer and
     * menus on those tabs read rows through it, so row indexes follow the filtered, sorted order,
     * not the session order.
     */
    public Vector activeList;
    /**
     * Passed to listPanel inside a Message with id 1001, so choosing a row there reaches
     * onChildEvent as event 1001 and sets listPanel's selected row.
     */
    public String[] tabLabels = GameTextStrings.TAB_LABELS;
    /**
     * getChildren also drops the first target from the base list while this is false, so the
     * banner takes no taps through that slot.
     */
    public boolean modeActive = true; /** cuando false, el overlay es solo un banner de notificacion */
    /**
     * Refilled in place by rebuildFriendRows, filtered by friendToggle and sorted by name, so row
     * i always lines up with rowButtons[0][i] and rowWidgets[0][i].
     */
    public Vector friends = new Vector();
    /**
     * Refilled in place by rebuildEnemyRows from the session's children, filtered by enemyToggle
     * and sorted with SortEntry.ORDER; row i lines up with rowButtons[1][i].
     */
    public Vector enemies = new Vector();
    /**
     * Each element is read as a PlayerList whose first entry is the row's UnitData. Its size sets
     * the row count of slots2[0][1], and refreshAll checks it for emptiness after a delete
     * request.
     */
    public Vector applications = new Vector();
    /**
     * Because index 0 is the local player, the members menu compares each row with the local
     * player and builds no menu for that row.
     */
    public Vector members = new Vector(); /** jugador local y despues la lista de unidades de la sesion */
    /**
     * Its model.selectedIndex (0, 1 or 2) picks both the tab-0 sub-view and the matching bar in
     * slots2[0].
     */
    public TextTable listPanel;
    /**
     * ScrollBars de lista por pestaña.
     *
     *   slots2[0] = party:     [0] party  [1] solicitudes  [2] jugadores
     *   slots2[1] = amigos:    [0] lista de amigos
     *   slots2[2] = enemigos:  [0] lista de enemigos
     */
    public ScrollBar[][] slots2;
    /**
     * Casillas de cada fila de la lista.
     *
     *   rowButtons[0] = amigos
     *   rowButtons[1] = enemigos
     */
    public Button2[][] rowButtons;
    /**
     * Zona tactil de cada casilla de fila, con los mismos indices que rowButtons.
     */
    public ScrollBar[][] rowWidgets;
    /**
     * Command 101. With a party it starts the board on the default tab; without one it sends
     * packet 41. Its label switches between active and inactive in refreshAll.
     */
    public Button3 primaryButton;
    /**
     * Command 102, which sends packet 44. refreshAll disables it while there is no party and
     * changes its label when the party has exactly one entry.
     */
    public Button3 secondaryButton;
    /**
     * Command 107, which stores its checked state in Settings flag 29. It is added to listPanel
     * cell 1.
     */
    public Button2 sliderButton;
    /**
     * Command 105, which mirrors GameSession.hasUnlock. It is enabled on tab 0 only when update's
     * party condition holds.
     */
    public Button2 visibilityToggle;

    /**
     * Order matters here. The arrays, buttons and toggles must exist before the refresh and
     * rebuild calls further down, because those calls write into slots2, rowButtons and rowWidgets
     * and read friendToggle, enemyToggle and friendsTab.
     */
    public SocialScreen(GameContext gameContext) {
        super(gameContext, 5, GameTextStrings.TITLE);
        this.context = gameContext;
        // The size is set before any widget is placed because the positions below are computed
        // from width and height. With 300 by 220, primaryButton lands at x 236 (300-8-56) and y
        // 193 (220-27).
        setSize(300, 220);

        // The table sits at (4, 29) and spans width-8, which is 292 here, leaving a 4-pixel margin
        // on each side.
        listPanel = new TextTable(new Message(1001, tabLabels), 4, 29, width - 8, 23, 66, this);
        primaryButton = createButton(width - 8 - 56, height - 27, GameTextStrings.ROW_LABELS[2], this, 101, 15);
        primaryButton.setSize(54, 20);
        // At x 179 (300-8-113) it sits 57 pixels left of primaryButton. Both buttons are resized
        // to 54 wide, which leaves a 3-pixel gap between them.
        secondaryButton = createButton(width - 8 - 113, height - 27, GameTextStrings.SECONDARY_LABEL, this, 102, 15);
        secondaryButton.setSize(54, 20);

        friendsTab = createToggle(9, height - 26, GameTextStrings.FRIENDS_TAB_LABEL, this, 104);
        visibilityToggle = createToggle(79, height - 26, GameTextStrings.VISIBILITY_LABEL, this, 105);
        // Read once at construction; from then on only command 105 writes it back to the session.
        visibilityToggle.checked = GameSession.getInstance().hasUnlock;

        sliderButton = createToggle(10, IntMath.sum(height, -33, 29, -21), GameTextStrings.SLIDER_LABEL, this, 107);
        // Loaded from Settings flag 29, the same flag that command 107 writes.
        sliderButton.checked = Settings.getInstance().getFlag(29);

        // Uses the same position as primaryButton but goes into listPanel cell 1, while
        // primaryButton is added with index 0. Its command 103 sets deleteRequested and sends
        // packet 45.
        UiRenderer deleteButton = createButton(width - 8 - 56, height - 27, GameTextStrings.DELETE_LABEL, this, 103, 15);
        deleteButton.setSize(54, 20);
        // Cell 0 receives the two party buttons and the two party toggles; cell 1 receives
        // sliderButton and deleteButton.
        listPanel.addItem(primaryButton, 0);
        listPanel.addItem(secondaryButton, 0);
        listPanel.addItem(friendsTab, 0);
        listPanel.addItem(visibilityToggle, 0);
        listPanel.addItem(sliderButton, 1);
        listPanel.cells[1].addElement(deleteButton);

        // slots2[0] holds one bar per tab-0 sub-view, indexed by listPanel's selected row. Tabs 1
        // and 2 have a single bar each, at index 0.
        slots2 = new ScrollBar[3][]; /*0 = party, 1 = amigos, 2 = enemigos*/
        slots2[0] = new ScrollBar[3];
        slots2[1] = new ScrollBar[1];
        slots2[2] = new ScrollBar[1];

        // Only the outer arrays are created here. Index 0 is for friends and index 1 for enemies,
        // and the rebuild methods allocate the inner arrays at the current list sizes.
        rowButtons = new Button2[2][];
        rowWidgets = new ScrollBar[2][];

        // A single instance with command 1004 goes into both groups 1 and 2, so friends and
        // enemies share one accept button, which acts on the checked rows of the active tab.
        UiRenderer acceptButton = createButton(width - 70, IntMath.sum(height, -33, 29, -23), GameTextStrings.ACCEPT_LABEL, this, 1004, 7);
        acceptButton.setSize(60, 20);
        groups[1].addElement(acceptButton);
        groups[2].addElement(acceptButton);

        // Added only to group 1, because command 1005 walks the friends list alone.
        UiRenderer acceptAllButton = createButton(width - 134, IntMath.sum(height, -33, 29, -23), GameTextStrings.ACCEPT_ALL_LABEL, this, 1005, 7);
        acceptAllButton.setSize(60, 20);
        groups[1].addElement(acceptAllButton);

        // The preference key is "friend" plus the local account id, so each account keeps its own
        // filter. This toggle and enemyToggle both send command 100, which rebuilds both lists.
        friendToggle = createCheckBox(34, height - 33 + 29 - 20, GameTextStrings.TOGGLE_LABEL, 100);
        friendToggle.checked = Prefs.getBoolean("friend" + Player.getLocalPlayer().accountId);
        groups[1].addElement(friendToggle);

        // Shares command 100 with friendToggle. Its preference key is built the same way from its
        // own prefix and the account id.
        enemyToggle = createCheckBox(9, height - 33 + 29 - 20, GameTextStrings.TOGGLE_LABEL, 100);
        enemyToggle.checked = Prefs.getBoolean("enermy" + Player.getLocalPlayer().accountId);
        groups[2].addElement(enemyToggle);

        // Command 1002 pushes a SearchPage; this button is placed only in group 1.
        Button3 button1 = createButton(7, IntMath.sum(height, -33, 29, -24), "", this, 1002, -711);
        groups[1].addElement(button1);

        // These three calls fill slots2[0][0], [0][1] and [0][2]. update and draw index every bar,
        // so all three must be set before the first frame.
        refreshHeader();
        refreshApplicationCount();
        refreshMemberList();
        listPanel.collectItems(groups[0]);
        // The two rebuild calls fill slots2[1][0], slots2[2][0] and the row arrays. This is the
        // point after which every entry of slots2 is non-null.
        rebuildFriendRows();
        rebuildEnemyRows();

        // setState only does its list work when listPanel is non-null, so listPanel has to be
        // built before this call. Tab 0 reselects the stored partyRow here.
        selectTab(0);
        // Repeats the three party refreshes and then sets the button labels and enabled state from
        // the current party.
        refreshAll();
        // Sent after the screen is fully built; any exception is handled inside sendIfConnected or
        // not at all here.
        new NetPacket((byte) 43).sendIfConnected();
    }

    /** Envia el paquete 45 cuando la tabla de party muestra la fila 1 */
    private void requestPendingList() {
        // Only sub-view 1, the applications view, asks for this packet. It is the same packet 45
        // that the delete button sends, but this path leaves deleteRequested untouched.
        if (listPanel != null && listPanel.model.selectedIndex == 1) {
            try {
                // Any failure to send is swallowed, so the screen keeps its current state.
                new NetPacket((byte) 45).sendIfConnected();
            }
            catch (Exception exception) {
            }
        }
    }

    /**
     * Reconstruye members: index 0 siempre es el jugador local,
     * luego la lista de unidades de la sesion.
     */
    public void refreshMemberList() {
        // Clearing first means repeated calls never duplicate rows. Adding the local player before
        // the session units is what makes members index 0 the local player.
        members.clear();
        members.add(Player.getLocalPlayer());
        members.addAll(GameSession.getInstance().unitList);
        // Replacing the bar resets any state the old bar held. With three session units the count
        // is 4, for example: the local player plus three units.
        slots2[0][2] = new ScrollBar((byte) 1, 8, 55, width - 8 - 10, 132, 22, members.size());
    }

    /** Envia el nombre de la fila dada con el paquete que toca a la pestaña actual */
    public void sendNameRequest(int index) {
        // Tab 1 sends packet 76 and tab 2 packet 238, each carrying nameAt(index) from the
        // filtered, sorted activeList. Tab 0 sends nothing. Both 1004 and 1005 call this.
        try {
            if (tabIndex == 1) {
                NetPacket packet = new NetPacket((byte) 76);
                packet.outBuffer.writeString(nameAt(index));
                packet.sendIfConnected();
            }
            else if (tabIndex == 2) {
                NetPacket packet = new NetPacket((byte) 238);
                packet.outBuffer.writeString(nameAt(index));
                packet.sendIfConnected();
            }
        }
        catch (Exception exception) {
        }
    }

    /** Recalcula las listas de la party y actualiza los botones */
    public void refreshAll() {
        // The three bars are rebuilt first so that their counts match the session before the
        // labels are chosen.
        refreshHeader();
        refreshApplicationCount();
        refreshMemberList();

        // A null or empty playerList counts as no party. In that case secondaryButton is disabled
        // and primaryButton shows the inactive label.
        if (GameSession.getInstance().playerList == null || GameSession.getInstance().playerList.isEmpty()) {
            secondaryButton.disabled = true;
            primaryButton.label = GameTextStrings.PRIMARY_INACTIVE_LABEL;
        }
        else {
            // A party of exactly one entry gets the single-entry label on secondaryButton; a party
            // of 3 entries keeps the plain label.
            if (GameSession.getInstance().playerList.entries.size() == 1) {
                secondaryButton.label = GameTextStrings.SECONDARY_SINGLE_LABEL;
            }
            else {
                secondaryButton.label = GameTextStrings.SECONDARY_LABEL;
            }

            secondaryButton.disabled = false;
            primaryButton.label = GameTextStrings.PRIMARY_ACTIVE_LABEL;
        }

        // deleteRequested is set by command 103. Once a later refresh finds no applications, the
        // message is shown once and the flag cleared. While applications remain, the flag stays
        // set for a later refresh.
        if (deleteRequested && applications.size() == 0) {
            context.showMessage(GameTextStrings.NO_MEMBERS_MESSAGE, -459530);
            deleteRequested = false;
        }
    }

    /**
     * Refills friends, saves the filter preference, sorts, then rebuilds the bar and one checkbox
     * per row. Every earlier checkbox state is lost.
     */
    public void rebuildFriendRows() {
        friends.clear();

        // With the filter on, only online entries are kept. For example, attributeList A (online),
        // B (offline), C (online) gives friends A and C.
        if (friendToggle.checked) {
            for (int i = 0; i < GameSession.getInstance().attributeList.size(); i++) {
                EventEntry entry = (EventEntry) GameSession.getInstance().attributeList.elementAt(i);

                if (!entry.isOnline) {
                    continue;
                }

                friends.add(entry);
            }
        }
        else {
            // With the filter off, every entry is copied, offline ones included.
            friends.addAll(GameSession.getInstance().attributeList);
        }

        // The preference is written on every rebuild, so the stored value always follows the
        // toggle's current state.
        Prefs.putBoolean("friend" + Player.getLocalPlayer().accountId, friendToggle.checked);
        // Sorting after filtering makes row indexes follow name order. Menus and draw read rows by
        // these indexes through activeList.
        Collections.sort(friends, EventEntry.ORDER_BY_NAME);
        // The bar sits at (8, 37), is 282 wide (300-8-10) and 147 high, and has one row per kept
        // friend.
        slots2[1][0] = new ScrollBar((byte)1, 8, 37, width - 8 - 10, 147, 21, friends.size());
        rowButtons[0] = new Button2[friends.size()];
        rowWidgets[0] = new ScrollBar[friends.size()];

        for (int i = 0; i < friends.size(); i++) {
            // Each checkbox is placed 2 pixels below the top of its row. With an itemSize of 21,
            // row 3 would sit at y 65.
            rowButtons[0][i] = new Button2(2, slots2[1][0].itemSize * i + 2, "", this, 0);
            // The touch widget takes the checkbox's size and is tied to the friends bar.
            // getChildren moves it to the scrolled position every time targets are collected.
            rowWidgets[0][i] = new SelectableWidget(
                (byte)1, 0, 0, rowButtons[0][i].width, rowButtons[0][i].height, rowButtons[0][i].height, 1, slots2[1][0]);
        }
    }

    @Override
    public void draw(Graphics g) {
        // The current translation is saved so the banner branch can restore it after drawing in
        // dialog-local coordinates.
        int xOffset = g.translateX;
        int yOffset = g.translateY;

        if (modeActive) {
            super.draw(g);
        }
        else {
            // In banner mode the base drawing is skipped and only a dialog with NOTICE_LABEL
            // centred at x width/2 is drawn. The list drawing below still runs.
            drawDialog(g, x, y, width, height, "", (byte)2, false);
            setOrigin(g, x, y);
            TextDrawer.drawWithOffset(TextDrawer.instance2, g, GameTextStrings.NOTICE_LABEL, width / 2, 15, 2, -2560, 0);
            setOrigin(g, xOffset, yOffset);
        }

        // Tabs 1 and 2 share one list path. Any tab above 2 stops after the base or banner
        // drawing.
        if (tabIndex != 0) {
            if (tabIndex > 2) {
                return;
            }

            // Row coordinates below are relative to the list area at (x+4, y+29).
            setOrigin(g, x + 4, y + 29);
            drawScrollBar(g, slots2[tabIndex][0]);

            // Rows the bar reports as not visible are skipped, so only scrolled-in rows are
            // painted.
            for (int row = 0; row < slots2[tabIndex][0].visibleCount; row++) {
                if (!slots2[tabIndex][0].isIndexVisible(row)) {
                    continue;
                }

                // Only the row equal to the bar's selectedIndex takes this highlight step.
                if (row == slots2[tabIndex][0].selectedIndex) {
                    g.setColor(-1076917);
                    g.clipRect(0, slots2[tabIndex][0].itemSize * row, slots2[tabIndex][0].width, slots2[tabIndex][0].itemSize - 1);
                    g.resetClip();
                }

                // Rows are read through activeList, so on tab 1 they follow the sorted friends
                // order that the checkboxes also use.
                if (tabIndex == 1) {
                    EventEntry entry = (EventEntry) activeList.elementAt(row);

                    try {
                        // Online friends get frame 302. Offline friends get 304 when kind is 1 and
                        // 303 for any other kind.
                        int iconFrame = entry.isOnline ? 302 : (entry.kind == 1 ? 304 : 303);

                        SpriteRenderer.drawAnimated(g, iconFrame, 0, 22, slots2[tabIndex][0].itemSize * row + 6, 20);

                        // A pending (pressed) row has its text drawn one pixel right and one pixel
                        // up, at (35, +10) instead of (34, +11).
                        if (row == slots2[tabIndex][0].pendingIndex) {
                            // Entries of kind 2 get SPECIAL_SUFFIX appended after the name.
                            TextDrawer.drawAt(TextDrawer.instance0, g, entry.name + (entry.kind == 2 ? GameTextStrings.SPECIAL_SUFFIX : ""), 35, slots2[tabIndex][0].itemSize * row + 10, 0, -3089954, -16777216);
                        }
                        else {
                            TextDrawer.drawAt(TextDrawer.instance0, g, entry.name + (entry.kind == 2 ? GameTextStrings.SPECIAL_SUFFIX : ""), 34, slots2[tabIndex][0].itemSize * row + 11, 0, -3089954, -16777216);
                        }

                        // The translation is saved, moved to the checkbox's row position so the
                        // button draws in its own coordinates, and then restored for the next row.
                        int originX = g.translateX;
                        int originY = g.translateY;
                        setOrigin(g, originX + rowButtons[0][row].x, originY + rowButtons[0][row].y);
                        rowButtons[0][row].draw(g);
                        setOrigin(g, originX, originY);
                    }
                    catch (Exception exception) {
                    }
                }

                if (tabIndex == 2) {
                    // Enemy rows are SortEntry objects. A set flag gets frame 302 and a clear one
                    // 304.
                    SortEntry sortEntry = (SortEntry) activeList.elementAt(row);

                    int iconFrame = sortEntry.flag ? 302 : 304;

                    SpriteRenderer.drawAnimated(g, iconFrame, 0, 22, slots2[tabIndex][0].itemSize * row + 6, 20);

                    if (row == slots2[tabIndex][0].pendingIndex) {
                        TextDrawer.drawAt(TextDrawer.instance0, g, sortEntry.label, 35, slots2[tabIndex][0].itemSize * row + 10, 0, -459530, -16777216);
                    }
                    else {
                        TextDrawer.drawAt(TextDrawer.instance0, g, sortEntry.label, 34, slots2[tabIndex][0].itemSize * row + 11, 0, -459530, -16777216);
                    }

                    int originX = g.translateX;
                    int originY = g.translateY;
                    // Enemy checkboxes come from rowButtons[1], matching tabIndex-1 for tab 2.
                    setOrigin(g, originX + rowButtons[1][row].x, originY + rowButtons[1][row].y);
                    rowButtons[1][row].draw(g);
                    setOrigin(g, originX, originY);
                }
            }

            // The origin is reset after the overlay so the count text below is placed relative to
            // the list area again.
            drawOverlay(g);
            setOrigin(g, x + 4, y + 29);

            // Both tabs draw the same count at x 112 and y height-46 (174 here). They also set the
            // indicator offsets on every frame before drawing it.
            switch (tabIndex) {
                case 1:
                    TextDrawer.drawAligned(TextDrawer.instance0, g, GameTextStrings.COUNT_PREFIX + activeList.size(), 112, height - 33 - 13, 0, -459530);
                    slots2[tabIndex][0].labelOffset = -17;
                    slots2[tabIndex][0].offsetY = -40;
                    slots2[tabIndex][0].drawIndicator(g);
                    break;
                case 2:
                    TextDrawer.drawAligned(TextDrawer.instance0, g, GameTextStrings.COUNT_PREFIX + activeList.size(), 112, height - 33 - 13, 0, -459530);
                    slots2[tabIndex][0].labelOffset = -17;
                    slots2[tabIndex][0].offsetY = -40;
                    slots2[tabIndex][0].drawIndicator(g);
                    break;
            }
        }
        else {
            // In tab 0, listPanel is drawn first and the rows go 22 pixels lower, starting at
            // y+51, below the table.
            listPanel.draw(g);

            setOrigin(g, x + 4, y + 29 + 22);
            // The bar drawn is the one for the current sub-view, for example slots2[0][1] when
            // listPanel shows the applications row.
            drawScrollBar(g, slots2[tabIndex][listPanel.model.selectedIndex]);

            // Sub-view 0 reads rows straight from playerList.entries by row index.
            if (listPanel.model.selectedIndex == 0) {
                for (int row = 0; row < slots2[tabIndex][listPanel.model.selectedIndex].visibleCount; row++) {
                    if (!slots2[tabIndex][listPanel.model.selectedIndex].isIndexVisible(row)) {
                        continue;
                    }

                    try {
                        if (row == slots2[tabIndex][listPanel.model.selectedIndex].selectedIndex) {
                            g.setColor(-1076917);
                            g.clipRect(0, slots2[tabIndex][listPanel.model.selectedIndex].itemSize * row, slots2[tabIndex][listPanel.model.selectedIndex].width, slots2[tabIndex][listPanel.model.selectedIndex].itemSize - 2);
                            g.resetClip();
                        }

                        UnitData unit = (UnitData) GameSession.getInstance().playerList.entries.elementAt(row);
                        PixmapHelper.drawSprite(g, unit.baseValue(), 0, 6, slots2[tabIndex][listPanel.model.selectedIndex].itemSize * row + 2, 20);
                        // The selected row's text uses a different colour from every other row.
                        int color = row == slots2[tabIndex][listPanel.model.selectedIndex].selectedIndex ? -2560 : -459530;
                        int textY = slots2[tabIndex][listPanel.model.selectedIndex].itemSize * row + 9;
                        int textX;

                        // The pressed offset here is one pixel right and one pixel down. It is
                        // skipped for the row whose name equals the local player's name.
                        if (row == slots2[tabIndex][listPanel.model.selectedIndex].pendingIndex && !unit.name.equals(Player.getLocalPlayer().name)) {
                            textY++;
                            textX = 26;
                        }
                        else {
                            textX = 25;
                        }

                        // The text is composed of ROW_LABELS[3] with the name, ROW_LABELS[5] with
                        // width truncated to int, and ROW_LABELS[4] with the name entry chosen by
                        // stage.
                        TextDrawer.drawAligned(TextDrawer.instance0, g, GameTextStrings.ROW_LABELS[3] + " " + unit.name + ", " + GameTextStrings.ROW_LABELS[5] + " " + (int) unit.width + ", " + GameTextStrings.ROW_LABELS[4] + " " + GameDataManager.getInstance().nameEntries[unit.stage].name, textX, textY, 0, color);

                        // Only the first party entry gets the FIRST_MARK tag, right-aligned near
                        // the list edge.
                        if (row == 0) {
                            TextDrawer.drawAligned(TextDrawer.instance0, g, "(" + GameTextStrings.FIRST_MARK + ")", width - 8 - 18, slots2[tabIndex][listPanel.model.selectedIndex].itemSize * row + 10, 1, -7812062);
                        }
                    }
                    catch (Exception exception) {
                    }
                }
            }
            else if (listPanel.model.selectedIndex == 1) {
                for (int row = 0; row < slots2[tabIndex][listPanel.model.selectedIndex].visibleCount; row++) {
                    if (!slots2[tabIndex][listPanel.model.selectedIndex].isIndexVisible(row)) {
                        continue;
                    }

                    try {
                        if (row == slots2[tabIndex][listPanel.model.selectedIndex].selectedIndex) {
                            g.setColor(-1076917);
                            g.clipRect(0, slots2[tabIndex][listPanel.model.selectedIndex].itemSize * row, slots2[tabIndex][listPanel.model.selectedIndex].width, slots2[tabIndex][listPanel.model.selectedIndex].itemSize - 2);
                            g.resetClip();
                        }

                        PlayerList application = (PlayerList) applications.elementAt(row);

                        // An application row shows the first UnitData of its PlayerList.
                        // resolvePlayer reads that same entry for the menus.
                        UnitData unit = (UnitData) application.entries.firstElement();

                        PixmapHelper.drawSprite(g, unit.baseValue(), 0, 6, slots2[tabIndex][listPanel.model.selectedIndex].itemSize * row + 2, 20);

                        int color = row == slots2[tabIndex][listPanel.model.selectedIndex].selectedIndex ? -2560 : -459530;
                        int textY = slots2[tabIndex][listPanel.model.selectedIndex].itemSize * row + 9;

                        int textX;

                        if (row == slots2[tabIndex][listPanel.model.selectedIndex].pendingIndex && !unit.name.equals(Player.getLocalPlayer().name)) {
                            textY++;
                            textX = 26;
                        }
                        else {
                            textX = 25;
                        }

                        TextDrawer.drawAligned(TextDrawer.instance0, g, GameTextStrings.ROW_LABELS[3] + " " + unit.name + ", " + GameTextStrings.ROW_LABELS[5] + " " + (int) unit.width + ", " + GameTextStrings.ROW_LABELS[4] + " " + GameDataManager.getInstance().nameEntries[unit.stage].name, textX, textY, 0, color);

                        int iconX;

                        // A count of 6 or more shows COUNT_BADGE. Otherwise the count is wrapped,
                        // so 4 becomes "(4" followed by COUNT_SUFFIX.
                        if (application.count >= 6) {
                            TextDrawer.drawAligned(TextDrawer.instance0, g, GameTextStrings.COUNT_BADGE, width - 8 - 18, slots2[tabIndex][listPanel.model.selectedIndex].itemSize * row + 10, 1, -65536);
                            iconX = TextDrawer.countLines(TextDrawer.instance0, GameTextStrings.COUNT_BADGE);
                        }
                        else {
                            TextDrawer.drawAligned(TextDrawer.instance0, g, "(" + application.count + GameTextStrings.COUNT_SUFFIX, width - 8 - 18, slots2[tabIndex][listPanel.model.selectedIndex].itemSize * row + 10, 1, -459530);
                            iconX = TextDrawer.countLines(TextDrawer.instance0, GameTextStrings.COUNT_SUFFIX);
                        }

                        // The right anchor is 274 (300-8-18), and the value from countLines is
                        // subtracted from it. A value of 30, for example, puts iconX at 244 and
                        // the flag sprite at 226.
                        iconX = width - 8 - 18 - iconX;

                        if (application.flag) {
                            SpriteRenderer.drawAnimated(g, 44, 0, iconX - 18, textY - 4, 0);
                        }
                    }
                    catch (Exception exception) {
                    }
                }
            }
            else if (listPanel.model.selectedIndex == 2) {
                // This try wraps the whole loop, so the first failing members row ends the rest of
                // this sub-view's drawing.
                try {
                    for (int row = 0; row < slots2[tabIndex][listPanel.model.selectedIndex].visibleCount; row++) {
                        if (!slots2[tabIndex][listPanel.model.selectedIndex].isIndexVisible(row)) {
                            continue;
                        }

                        if (row == slots2[tabIndex][listPanel.model.selectedIndex].selectedIndex) {
                            g.setColor(-1076917);
                            g.clipRect(0, slots2[tabIndex][listPanel.model.selectedIndex].itemSize * row, slots2[tabIndex][listPanel.model.selectedIndex].width, slots2[tabIndex][listPanel.model.selectedIndex].itemSize - 2);
                            g.resetClip();
                        }

                        // Members row 0 is the local player; the later rows are the session units
                        // in their stored order.
                        Player player = (Player) members.get(row);

                        // The icon is taken from the shortHolders entry picked by skillLevel.
                        ShortHolder holder = GameDataManager.getInstance().shortHolders[player.skillLevel];

                        PixmapHelper.drawSprite(g, holder.shortValue, 0, 6, slots2[tabIndex][listPanel.model.selectedIndex].itemSize * row + 2, 20);

                        int color = row == slots2[tabIndex][listPanel.model.selectedIndex].selectedIndex ? -2560 : -459530;
                        int textY = slots2[tabIndex][listPanel.model.selectedIndex].itemSize * row + 9;
                        int textX;

                        if (row == slots2[tabIndex][listPanel.model.selectedIndex].pendingIndex && !player.name.equals(Player.getLocalPlayer().name)) {
                            textY++;
                            textX = 26;
                        }
                        else {
                            textX = 25;
                        }

                        // Here the level comes from computeLevel and the class name from
                        // classIndex, where the other sub-views use width and stage.
                        TextDrawer.drawAligned(TextDrawer.instance0, g, GameTextStrings.ROW_LABELS[3] + " " + player.name + ", " + GameTextStrings.ROW_LABELS[5] + " " + player.computeLevel() + ", " + GameTextStrings.ROW_LABELS[4] + " " + GameDataManager.getInstance().nameEntries[player.classIndex].name, textX, textY, 0, color);
                    }
                }
                catch (Exception exception) {
                }
            }

            drawOverlay(g);
            setOrigin(g, x + 4, y + 29);

            // Only the members sub-view shows a total count, at (10, height-43).
            if (listPanel.model.selectedIndex == 2) {
                TextDrawer.drawAligned(TextDrawer.instance0, g, GameTextStrings.MEMBER_COUNT_PREFIX + members.size(), 10, height - 33 - 10, 0, -459530);
            }
        }
    }

    /**
     * On tab 0, message.id is resolved through resolvePlayer (the party or application row). On
     * other tabs it goes through nameAt.
     */
    public void blockPlayer(Message message) {
        try {
            // A negative id makes resolvePlayer return null. The resulting exception is swallowed,
            // so no block request is sent.
            GameSession.getInstance().blockPlayer(tabIndex == 0 ? resolvePlayer(message.id).name : nameAt(message.id));
        }
        catch (Exception exception) {
        }
    }

    /**
     * Reads activeList, so index must be a row in the sorted list of the current tab. Tab 0, or
     * any read that throws, falls through to the empty string.
     */
    public String nameAt(int index) {
        try {
            if (tabIndex == 1) {
                return ((EventEntry) activeList.elementAt(index)).name;
            }

            if (tabIndex == 2) {
                return ((SortEntry) activeList.elementAt(index)).label;
            }
        }
        catch (Exception exception) {
        }

        return "";
    }

    /**
     * Any negative index returns null. Sub-view 1 resolves through applications; every other
     * sub-view reads playerList.entries, so callers acting on the members view read members
     * directly instead.
     */
    public UnitData resolvePlayer(int index) {
        Object result = null;

        if (index >= 0) {
            if (listPanel.model.selectedIndex == 1) {
                PlayerList application = (PlayerList) applications.elementAt(index);

                result = application.entries.firstElement();
            }
            else {
                result = GameSession.getInstance().playerList.entries.elementAt(index);
            }
        }

        return (UnitData) result;
    }

    /**
     * Same steps as rebuildFriendRows, using the session's children, the flag filter,
     * SortEntry.ORDER and index 1 of the row arrays.
     */
    public void rebuildEnemyRows() {
        enemies.clear();

        // With the filter on, only entries whose flag is set are kept as enemies.
        if (enemyToggle.checked) {
            for (int i = 0; i < GameSession.getInstance().children.size(); i++) {
                SortEntry entry = (SortEntry) GameSession.getInstance().children.elementAt(i);

                if (!entry.flag) {
                    continue;
                }

                enemies.add(entry);
            }
        }
        else {
            enemies.addAll(GameSession.getInstance().children);
        }

        // The preference is saved under the enemy key for the local account on every rebuild.
        Prefs.putBoolean("enermy" + Player.getLocalPlayer().accountId, enemyToggle.checked);
        Collections.sort(enemies, SortEntry.ORDER);

        // Same geometry as the friends bar, with one row per kept enemy.
        slots2[2][0] = new ScrollBar(
            (byte)1, 8, 37, width - 8 - 10, 147, 21, enemies.size());
        rowButtons[1] = new Button2[enemies.size()];
        rowWidgets[1] = new ScrollBar[enemies.size()];

        for (int i = 0; i < enemies.size(); i++) {
            rowButtons[1][i] = new Button2(2, slots2[2][0].itemSize * i + 2, "", this, 0);
            rowWidgets[1][i] = new SelectableWidget(
                (byte)1, 0, 0, rowButtons[1][i].width, rowButtons[1][i].height, rowButtons[1][i].height, 1, slots2[2][0]);
        }
    }

    /**
     * playerList.entries is read here with no null check, and this runs from the constructor, from
     * refreshAll and from command 106.
     */
    public final void refreshHeader() {
        slots2[0][0] = new ScrollBar(
            (byte)1, 8, 55, width - 18, 132, 22, GameSession.getInstance().playerList.entries.size());
        // friendsTab mirrors the party's flag and is written back only through packet 42, which
        // command 104 sends.
        friendsTab.checked = GameSession.getInstance().playerList.flag;
    }

    public final void addFriendFromItem(Message message) {
        // On tab 0 the index is taken as a members row. There is no try here, so a bad index
        // throws to the caller.
        GameSession.getInstance().markPlayer(tabIndex == 0 ? ((Player) members.elementAt(message.id)).name : nameAt(message.id));
    }

    public void updateItem(Message message) {
        try {
            // Same name choice as addFriendFromItem, but any exception is swallowed.
            GameSession.getInstance().addFriend(tabIndex == 0 ? ((Player) members.elementAt(message.id)).name : nameAt(message.id));
        }
        catch (Exception exception) {
        }
    }

    @Override
    public void update() {
        super.update();

        if (tabIndex == 0) {
            // On tab 0, friendsTab and visibilityToggle are disabled each frame. They are enabled
            // only when a non-empty party has the local player first.
            listPanel.refreshLayout();
            friendsTab.disabled = true;
            visibilityToggle.disabled = true;

            if (GameSession.getInstance().playerList != null && !GameSession.getInstance().playerList.isEmpty() && GameSession.getInstance().playerList.isLocalPlayerFirst()) {
                friendsTab.disabled = false;
                visibilityToggle.disabled = false;
            }
        }

        // Every bar is clamped on every frame. This needs all five slots2 entries to be non-null,
        // which the constructor ensures before any update.
        for (int i = 0; i < slots2.length; i++) {
            for (int j = 0; j < slots2[i].length; j++) {
                slots2[i][j].clampScroll();
            }
        }
    }

    public void sendMailTo(Message message) {
        try {
            // On tab 0 the name comes from the party or application row through resolvePlayer; on
            // other tabs it comes from activeList.
            GameSession.getInstance().sendMessage2(tabIndex == 0 ? resolvePlayer(message.id).name : nameAt(message.id));
        }
        catch (Exception exception) {
        }
    }

    public void sendTextCommandTo(Message message) {
        try {
            // On tab 0 the id is a members row, because command 2005 is offered only in the
            // players view there.
            GameSession.getInstance().sendTextCommand(
                tabIndex == 0 ? ((Player) members.elementAt(message.id)).name : nameAt(message.id));
        }
        catch (Exception exception) {
        }
    }

    public final void sendInviteMessage(Message message) {
        String name;

        if (tabIndex == 0) {
            // Sub-view 2 resolves through members and the other sub-views through resolvePlayer.
            // Both branches then send the same packet carrying the name.
            name = listPanel.model.selectedIndex == 2 ? ((Player) members.elementAt(message.id)).name : resolvePlayer(message.id).name;

            try {
                NetPacket packet = NetPacket.createWithByteD((byte)-52);
                packet.outBuffer.writeString(name);
                packet.sendIfConnected();
            }
            catch (Exception exception) {
            }
        }
        else {
            name = nameAt(message.id);

            try {
                NetPacket packet = NetPacket.createWithByteD((byte)-52);
                packet.outBuffer.writeString(name);
                packet.sendIfConnected();
            }
            catch (Exception exception) {
            }
        }
    }

    @Override
    public void onChildEvent(Event evt, int offx, int offy) {
        // The base class handles the event first. The tab-specific handling below reaches
        // setSelectedRow only for event 1001.
        super.onChildEvent(evt, offx, offy);

        int index;

        if (tabIndex == 0) {
            switch (evt.id) {
                case 1001:
                    index = evt.source.selectedIndex;

                    // A negative selection means no row, so nothing is stored and no request is
                    // sent.
                    if (index < 0) {
                        return;
                    }

                    // A negative selection returns early. A valid one is stored in partyRow, then
                    // reselected and followed by requestPendingList after the switch.
                    partyRow = index;
                    break;
                case 1003:
                    index = evt.source.selectedIndex;

                    if (index >= 0) {
                        MenuEntry entry = null;
                        Vector menu = new Vector();

                        // Players view: no menu is built for the local player. Each other player
                        // gets the fixed entries, plus a 2005 entry chosen by the party state.
                        if (listPanel.model.selectedIndex == 2) {
                            Player player = (Player) members.elementAt(index);

                            if (!player.equals(Player.getLocalPlayer())) {

                                // With a party, the 2005 entry appears only when the local player
                                // is first and the target is not in the party. For example, a
                                // target already in such a party gets five entries. With no party,
                                // 2005 uses NOTICE_LABEL.
                                if (GameSession.getInstance().playerList != null && !GameSession.getInstance().playerList.isEmpty()) {
                                    if (GameSession.getInstance().playerList.isLocalPlayerFirst() && !GameSession.getInstance().playerList.containsName(player.name)) {
                                        entry = new MenuEntry(2005, GameTextStrings.RESTRICTED_LABEL);
                                        menu.addElement(entry);
                                    }
                                }
                                else {
                                    entry = new MenuEntry(2005, GameTextStrings.NOTICE_LABEL);
                                    menu.addElement(entry);
                                }

                                menu.addElement(new MenuEntry(2006, GameTextStrings.ADD_FRIEND_LABEL));
                                menu.addElement(new MenuEntry(2002, GameTextStrings.SendMailLabel));
                                menu.addElement(new MenuEntry(2003, GameTextStrings.REMOVE_LABEL));
                                menu.addElement(new MenuEntry(2004, GameTextStrings.BLOCK_LABEL));
                                entry = new MenuEntry(2008, GameTextStrings.REPORT_LABEL);
                                menu.addElement(entry);
                            }
                        }
                        else {
                            // Party and application rows are resolved to a UnitData. A row with
                            // the local player's name gets no menu.
                            UnitData unit = resolvePlayer(index);

                            if (!unit.name.equals(Player.getLocalPlayer().name)) {
                                // Entries 56 and 57 are offered only in sub-view 0, and only when
                                // the party exists and lists the local player first.
                                if (listPanel.model.selectedIndex == 0 && GameSession.getInstance().playerList != null && GameSession.getInstance().playerList.isLocalPlayerFirst()) {
                                    menu.addElement(new MenuEntry(56, GameTextStrings.ACCEPT_ONE_LABEL));
                                    menu.addElement(new MenuEntry(57, GameTextStrings.KICK_LABEL));
                                }

                                // Entry 51 is offered only while the name is not already listed in
                                // the session.
                                if (!GameSession.getInstance().isListed(unit.name)) {
                                    menu.addElement(new MenuEntry(51, GameTextStrings.INVITE_LABEL));
                                }

                                menu.addElement(new MenuEntry(52, GameTextStrings.SendMailLabel));
                                menu.addElement(new MenuEntry(53, GameTextStrings.REMOVE_LABEL));
                                menu.addElement(new MenuEntry(54, GameTextStrings.BLOCK_LABEL));
                                menu.addElement(new MenuEntry(2009, GameTextStrings.REPORT_LABEL));

                                // Entry 55 needs the applications view and no current party. It
                                // also needs a count below 6 and a clear flag, so a count of 6
                                // leaves it out.
                                if (listPanel.model.selectedIndex == 1 && (GameSession.getInstance().playerList == null || GameSession.getInstance().playerList.isEmpty())) {
                                    PlayerList application = (PlayerList) applications.elementAt(index);
                                    boolean full = application.count >= 6;

                                    if (!full && !application.flag) {
                                        entry = new MenuEntry(55, GameTextStrings.RECRUIT_LABEL);
                                        menu.addElement(entry);
                                    }
                                }
                            }
                        }

                        // The labels and ids are copied into parallel arrays in the same order, so
                        // a label's position matches its id.
                        if (menu.size() > 0) {
                            String[] labels = new String[menu.size()];
                            short[] ids = new short[menu.size()];

                            for (int i = 0; i < menu.size(); i++) {
                                entry = (MenuEntry) menu.elementAt(i);
                                labels[i] = entry.label;
                                ids[i] = (short) entry.id;
                            }

                            // The Message carries the row index back to handleCommand as
                            // message.id. What that index refers to depends on which view built
                            // the menu.
                            current = UiRenderer.createMessageWindow(this, offx + 25, offy, new Message(index, ids, labels));
                        }
                    }
                    // Menu taps return here and never reach setSelectedRow below.
                    return;
                case 101:
                    // With a party, the screen goes back to the game: it leaves banner mode,
                    // resets, selects the default tab, sets the picker to 5 and the selector to
                    // row 3, then resets the board.
                    if (GameSession.getInstance().playerList != null && !GameSession.getInstance().playerList.isEmpty()) {
                        modeActive = true;
                        resetState();
                        selectTab(getDefaultState());
                        difficultyPicker.model.selectedIndex = 5;
                        selectorView.setSelectedRow(3);
                        resetBoard();
                        return;
                    }

                    try {
                        // Without a party, primaryButton instead sends packet 41.
                        new NetPacket((byte) 41).sendIfConnected();
                    }
                    catch (Exception exception) {
                    }
                    return;
                case 102:
                    try {
                        new NetPacket((byte) 44).sendIfConnected();
                    }
                    catch (Exception exception) {
                    }
                    return;
                case 103:
                    // The flag is set before the packet is sent, so refreshAll can report an empty
                    // application list once.
                    deleteRequested = true;

                    try {
                        new NetPacket((byte) 45).sendIfConnected();
                    }
                    catch (Exception exception) {
                    }
                    return;
                default:
                    return;
            }
        }
        else {
            // ids 8000..8999: casilla de la fila (id - 8000)
            if (evt.id >= 8000 && evt.id < 9000) {
                // Row checkbox ids map back by subtracting 8000. For example, 8003 on tab 2
                // toggles rowButtons[1][3]. No packet is sent until 1004.
                int row = evt.id - 8000;
                rowButtons[tabIndex - 1][row].checked = !rowButtons[tabIndex - 1][row].checked;
                return;
            }

            switch (evt.id) {
                // A valid selection on tabs 1 and 2 also falls through to listPanel.setSelectedRow
                // and requestPendingList.
                case 1001:
                    index = evt.source.selectedIndex;

                    if (index < 0) {
                        return;
                    }
                    break;
                case 1002:
                    GameContext gameContext = this.context;
                    // The search page gets this screen as a reference.
                    gameContext.pushScreen(new SearchPage(gameContext, this));
                    return;
                case 1003:
                    index = evt.source.selectedIndex;

                    if (index >= 0) {
                        MenuEntry entry = null;
                        Vector menu = new Vector();

                        if (tabIndex == 1) {
                            // Read from friends, which is the same vector as activeList on tab 1,
                            // so the index matches the drawn row.
                            EventEntry friend = (EventEntry) friends.elementAt(index);

                            // Kind 2 gets entries 2000 and 2001, kinds below 2 get a single 2001
                            // entry with another label, and higher kinds get neither.
                            if (friend.kind == 2) {
                                menu.addElement(new MenuEntry(2000, GameTextStrings.vIUBSO));
                                menu.addElement(new MenuEntry(2001, GameTextStrings.dNsRDatk));
                            }

                            if (friend.kind < 2) {
                                menu.addElement(new MenuEntry(2001, GameTextStrings.qcavI));
                            }

                            if (GameSession.getInstance().playerList != null && !GameSession.getInstance().playerList.isEmpty()) {
                                if (GameSession.getInstance().playerList.isLocalPlayerFirst() && !GameSession.getInstance().playerList.containsName(friend.name)) {
                                    entry = new MenuEntry(2005, GameTextStrings.RESTRICTED_LABEL);
                                    menu.addElement(entry);
                                }
                            }
                            else {
                                entry = new MenuEntry(2005, GameTextStrings.MDqaGEtJ);
                                menu.addElement(entry);
                            }

                            menu.addElement(new MenuEntry(2002, GameTextStrings.HfZhx));
                            menu.addElement(new MenuEntry(2003, GameTextStrings.REMOVE_LABEL));
                            menu.addElement(new MenuEntry(2004, GameTextStrings.FHcfS));
                            entry = new MenuEntry(2008, GameTextStrings.REPORT_LABEL);
                            menu.addElement(entry);
                        }
                        else if (tabIndex == 2) {
                            // The enemy row is read through activeList, so it follows the sorted
                            // enemies order.
                            SortEntry enemy = (SortEntry) activeList.elementAt(index);
                            menu.addElement(new MenuEntry(2001, GameTextStrings.kzeNYdO));

                            if (GameSession.getInstance().playerList != null && !GameSession.getInstance().playerList.isEmpty()) {
                                if (GameSession.getInstance().playerList.isLocalPlayerFirst() && !GameSession.getInstance().playerList.containsName(enemy.label)) {
                                    entry = new MenuEntry(2005, GameTextStrings.RESTRICTED_LABEL);
                                    menu.addElement(entry);
                                }
                            }
                            else {
                                entry = new MenuEntry(2005, GameTextStrings.NOTICE_LABEL);
                                menu.addElement(entry);
                            }

                            menu.addElement(new MenuEntry(2002, GameTextStrings.HfZhx));
                            menu.addElement(new MenuEntry(2003, GameTextStrings.REMOVE_LABEL));
                            menu.addElement(new MenuEntry(2004, GameTextStrings.FHcfS));
                            entry = new MenuEntry(2008, GameTextStrings.REPORT_LABEL);
                            menu.addElement(entry);
                        }

                        if (menu.size() > 0) {
                            String[] labels = new String[menu.size()];
                            short[] ids = new short[menu.size()];

                            for (int i = 0; i < menu.size(); i++) {
                                entry = (MenuEntry) menu.elementAt(i);
                                labels[i] = entry.label;
                                ids[i] = (short) entry.id;
                            }

                            current = UiRenderer.createMessageWindow(this, offx + 25, offy, new Message(index, ids, labels));
                        }
                    }
                    return;
                // Only checked rows of the active tab are sent. For example, rows 0 and 2 checked
                // on tab 2 send two packet-238 requests. The checks stay set afterwards.
                case 1004: {
                    int sent = 0;

                    for (int i = 0; i < rowButtons[tabIndex - 1].length; i++) {
                        if (rowButtons[tabIndex - 1][i].checked) {
                            sendNameRequest(i);
                            sent++;
                        }
                    }

                    // With no checked row, an error-coloured message is shown and nothing is sent.
                    if (sent == 0) {
                        GameDataManager.getInstance().gameContext.showMessage(
                            GameTextStrings.NO_SELECTION_MESSAGE, -65536);
                    }
                    return;
                }
                // Sends a request for every friend of kind 2, checked or not. For example, three
                // such friends give three packet-76 sends, and the message is filled in with "3".
                case 1005: {
                    int sent = 0;

                    for (int i = 0; i < friends.size(); i++) {
                        EventEntry friend = (EventEntry) friends.get(i);

                        if (friend.kind != 2) {
                            continue;
                        }

                        sendNameRequest(i);
                        sent++;
                    }

                    // The message is shown even when sent is 0.
                    GameDataManager.getInstance().gameContext.showMessage(MiscUtils.replaceHash(GameTextStrings.BULK_ACCEPT_MESSAGE, String.valueOf(sent)), -459530);
                    return;
                }
                default:
                    return;
            }
        }

        // Reached only from event 1001 on either tab. The stored or chosen row is reselected, and
        // the applications view asks for its list.
        listPanel.setSelectedRow(index);
        requestPendingList();
    }

    @Override
    public Vector getChildren() {
        ScrollBar listBar;

        // Starts from the base targets and appends this screen's targets after them.
        Vector targets = super.getChildren();

        if (!modeActive) {
            targets.removeElementAt(0);
        }

        if (tabIndex == 0) {
            // Tab 0 adds listPanel's cell and then the bar of the current sub-view.
            targets.addElement(listPanel.createCell());
            listBar = slots2[tabIndex][listPanel.model.selectedIndex];
        }
        else {
            // Tabs above 2 have no rows, so only the base targets are returned.
            if (tabIndex >= 3) {
                return targets;
            }

            for (int row = 0; row < rowWidgets[tabIndex - 1].length; row++) {
                int left = slots2[tabIndex][0].x + rowButtons[tabIndex - 1][row].x;
                // Subtracting scrollPos turns the checkbox's position in the list content into its
                // position on screen.
                int top = slots2[tabIndex][0].y + rowButtons[tabIndex - 1][row].y - slots2[tabIndex][0].scrollPos;

                // solo casillas completamente dentro del area visible de la lista
                if (!MiscUtils.rectContains(slots2[tabIndex][0].x, slots2[tabIndex][0].y, slots2[tabIndex][0].x + slots2[tabIndex][0].width, slots2[tabIndex][0].y + slots2[tabIndex][0].height, left, top) || !MiscUtils.rectContains(slots2[tabIndex][0].x, slots2[tabIndex][0].y, slots2[tabIndex][0].x + slots2[tabIndex][0].width, slots2[tabIndex][0].y + slots2[tabIndex][0].height, left + rowButtons[tabIndex - 1][row].width, top + rowButtons[tabIndex - 1][row].height)) {
                    // For example, with scrollPos 0 a row whose button y is 149 starts at 186,
                    // below the bar's bottom edge at 184, so it gets no target.
                    continue;
                }

                // The widget's hit area is moved to the current scrolled spot on every collection,
                // narrowed to short.
                rowWidgets[tabIndex - 1][row].x = (short) left;
                rowWidgets[tabIndex - 1][row].y = (short) top;
                // The id carries the row as 8000+row, which onChildEvent decodes back to the row.
                targets.addElement(rowWidgets[tabIndex - 1][row].createItem(8000 + row, this));
            }

            listBar = slots2[tabIndex][0];
        }

        // The list target, id 1003, is added last, after any row checkboxes.
        targets.addElement(listBar.createItem(1003, this));
        return targets;
    }

    @Override
    public void selectTab(int state) {
        // The base call runs first; everything below reads tabIndex after it.
        super.selectTab(state);

        if (listPanel != null) {
            if (tabIndex == 0) {
                // Returning to tab 0 restores the party row stored in partyRow and asks for the
                // application list if sub-view 1 is showing.
                listPanel.setSelectedRow(partyRow);
                requestPendingList();
            }

            if (tabIndex == 1) {
                // activeList points at the same vector that the rebuild methods refill in place,
                // so it stays valid after command 100.
                activeList = friends;
            }

            if (tabIndex == 2) {
                activeList = enemies;
            }
            else if (tabIndex == getDefaultState()) {
                selectorView.setSelectedRow(3);
                resetBoard();
            }
        }
    }

    @Override
    public void send(int commandID, Object payload, UiElement touchEvt) {
        // The base class handles the command first. On tab 0 every command ends in the switch
        // below and never reaches the list-tab handling.
        super.send(commandID, payload, touchEvt);

        if (tabIndex == 0) {
            switch (commandID) {
                case 51: {
                    Message message = (Message) payload;

                    try {
                        // Command 51 is the invite entry, and it calls addFriend with the resolved
                        // party or application name.
                        GameSession.getInstance().addFriend(resolvePlayer(message.id).name);
                    }
                    catch (Exception exception) {
                    }

                    return;
                }
                case 52: {
                    Message message = (Message) payload;
                    sendMailTo(message);
                    return;
                }
                case 53: {
                    Message message = (Message) payload;
                    removeFromList(message);
                    return;
                }
                case 54: {
                    Message message = (Message) payload;
                    blockPlayer(message);
                    return;
                }
                // Command 55, recruit, sends packet 39 with the application's first unit name.
                case 55: {
                    Message message = (Message) payload;

                    try {
                        UnitData unit = resolvePlayer(message.id);
                        String name = unit.name;

                        try {
                            NetPacket packet = new NetPacket((byte) 39);
                            packet.outBuffer.writeString(name);
                            packet.sendIfConnected();
                        }
                        catch (Exception exception) {
                        }
                    }
                    catch (Exception exception) {
                    }

                    return;
                }
                case 56: {
                    Message message = (Message) payload;

                    try {
                        // Commands 56 and 57 send packets 46 and 47 with the resolved party
                        // member's name.
                        UnitData unit = resolvePlayer(message.id);

                        NetPacket packet = new NetPacket((byte) 46);
                        packet.outBuffer.writeString(unit.name);
                        packet.sendIfConnected();
                    }
                    catch (Exception exception) {
                    }

                    return;
                }
                case 57: {
                    Message message = (Message) payload;

                    try {
                        UnitData unit = resolvePlayer(message.id);

                        NetPacket packet = new NetPacket((byte) 47);
                        packet.outBuffer.writeString(unit.name);
                        packet.sendIfConnected();
                    }
                    catch (Exception exception) {
                    }

                    return;
                }
                case 104:
                    try {
                        // friendsTab sends packet 42 with no payload.
                        NetPacket packet = new NetPacket((byte) 42);
                        packet.sendIfConnected();
                    }
                    catch (Exception exception) {
                    }
                    return;
                case 105:
                    visibilityToggle.checked = this.visibilityToggle.checked;
                    // Writes the toggle's state to the session's hasUnlock field.
                    GameSession.getInstance().hasUnlock = visibilityToggle.checked;
                    return;
                case 106:
                    // Command 106 rebuilds only the three party bars.
                    refreshHeader();
                    refreshApplicationCount();
                    refreshMemberList();
                    return;
                case 107:
                    Settings.getInstance().setFlag(29, sliderButton.checked);
                    return;
                // On tab 0, ids 2002 to 2004 come from the players view (mode 2), so message.id
                // refers to members.
                case 2002: {
                    Player player = (Player) members.get(((Message) payload).id);

                    try {
                        GameSession.getInstance().sendMessage2(player.name);
                    }
                    catch (Exception exception) {
                    }

                    return;
                }
                case 2003: {
                    Player player = (Player) members.get(((Message) payload).id);

                    try {
                        modeActive = true;
                        resetState();
                        selectTab(getDefaultState());
                        GameSession.getInstance().announceJoin(player.name, this);
                    }
                    catch (Exception exception) {
                    }

                    return;
                }
                case 2004: {
                    Player player = (Player) members.get(((Message) payload).id);

                    try {
                        GameSession.getInstance().blockPlayer(player.name);
                    }
                    catch (Exception exception) {
                    }

                    return;
                }
                // The remaining ids go to the shared helpers, which check for tab 0 themselves.
                case 2005:
                    sendTextCommandTo((Message) payload);
                    return;
                case 2006:
                    updateItem((Message) payload);
                    return;
                case 2007:
                    addFriendFromItem((Message) payload);
                    return;
                case 2008:
                case 2009:
                    sendInviteMessage((Message) payload);
                    return;
                default:
                    return;
            }
        }

        // Command 100 comes from either filter toggle and rebuilds both lists, saving both
        // preferences.
        if (commandID == 100) {
            rebuildFriendRows();
            rebuildEnemyRows();
            return;
        }

        switch (commandID) {
            case 2000: {
                Message message = (Message) payload;

                try {
                    // On tab 1, packet 79 carries the friend's name, read from friends at
                    // message.id.
                    if (tabIndex == 1) {
                        EventEntry friend = (EventEntry) friends.elementAt(message.id);
                        NetPacket packet = new NetPacket((byte) 79);
                        packet.outBuffer.writeString(friend.name);
                        packet.sendIfConnected();
                    }
                    else {
                        // Any tab other than 1 and 2 leaves the switch without sending.
                        if (tabIndex != 2){
                            break;
                        }

                        Player player = (Player) members.elementAt(message.id);
                        NetPacket packet = new NetPacket((byte) 79);
                        packet.outBuffer.writeString(player.name);
                        packet.sendIfConnected();
                    }
                }
                catch (Exception exception) {
                }
                break;
            }

            // Sends the same packets as sendNameRequest for a single row: 76 on tab 1 and 238 on
            // tab 2.
            case 2001: {
                Message message = (Message) payload;

                try {
                    if (tabIndex == 1) {
                        NetPacket packet = new NetPacket((byte) 76);
                        packet.outBuffer.writeString(nameAt(message.id));
                        packet.sendIfConnected();
                    }
                    else if (tabIndex == 2) {
                        NetPacket packet = new NetPacket((byte) 238);
                        packet.outBuffer.writeString(nameAt(message.id));
                        packet.sendIfConnected();
                    }
                }
                catch (Exception exception) {
                }
                break;

            }
            // On tabs 1 and 2 these ids resolve names through nameAt, so message.id is a row of
            // the sorted activeList.
            case 2002: {
                Message message = (Message) payload;
                sendMailTo(message);
                break;
            }
            case 2003: {
                Message message = (Message) payload;
                removeFromList(message);
                break;
            }
            case 2004: {
                Message message = (Message) payload;
                blockPlayer(message);
                break;

            }
            case 2005: {
                Message message = (Message) payload;
                sendTextCommandTo(message);
                break;
            }
            case 2006: {
                Message message = (Message) payload;
                updateItem(message);
                break;

            }
            case 2007: {
                Message message = (Message) payload;
                addFriendFromItem(message);
                break;
            }
            case 2008: {
                Message message = (Message) payload;
                sendInviteMessage(message);
                break;
            }
        }
    }

    /**
     * Leaves banner mode and resets, then announces the resolved name with this screen, then
     * selects the default tab. Any failure along the way is swallowed.
     */
    public void removeFromList(Message message) {
        try {
            modeActive = true;
            resetState();
            GameSession.getInstance().announceJoin(tabIndex == 0 ? resolvePlayer(message.id).name : nameAt(message.id), this);
            selectTab(getDefaultState());
        }
        catch (Exception exception) {
        }
    }

    public final void refreshApplicationCount() {
        // The applications bar has the same geometry as the party bar, with one row per
        // application.
        slots2[0][1] = new ScrollBar((byte)1, 8, 55, width - 18, 132, 22, applications.size());
    }

    @Override
    public void onDetached() {
        super.onDetached();
    }

    /**
     * Set by command 103 and cleared by refreshAll once an empty application list has been
     * reported.
     */
    public boolean deleteRequested;

    /**
     * Command 104. It is checked from playerList.flag in refreshHeader and enabled on tab 0 only
     * under update's party condition.
     */
    public Button2 friendsTab;

    /**
     * Assigned once in the constructor before the first rebuild, which reads it to choose between
     * online-only and every friend.
     */
    public final Button2 friendToggle;
    public final Button2 enemyToggle;
}
