/*
 * Shows a series of dialogue pages with a typewriter reveal, framed by two bar sprites whose
 * positions are driven by SteppedValue objects. The constructor places the bars at the screen
 * edges and hands each SteppedValue an in-screen coordinate. update then opens page 0 once at most
 * one SteppedValue still needs update, reveals the current line ten characters at a time while
 * jumping over text tags, and calls refreshLayout once the reader is past the last page and both
 * bars are done. draw lays out the revealed lines centred, left or right by page kind, with a
 * portrait for side pages. A full-screen tap (id 1000) either reveals the rest of the page or
 * turns to the next one, and three buttons skip to the end or close the reader with a packet.
 */
package unnamed;

import java.util.Vector;

public class PageReader
extends BaseWidget {
    /**
     * Holds MenuEntry2 pages; each page's lines are revealed in order, and its kind picks centred
     * (2), left (0) or right (1) layout.
     */
    public Vector pages;
    /**
     * Selects end-of-reading behaviour: -1 and -2 make a tap on the finished last page send packet
     * 11 or 10, -10 makes onLayout send packet -51, and a valid stage index makes onLayout check
     * that stage's actionType.
     */
    public int mode;
    public Button3 nextButton;
    public Button3 prevButton;
    public Button3 restartButton;
    /**
     * One SteppedValue per bar sprite, at the same index as buttonSprites; update counts how many
     * still report needsUpdate to decide when to open the first page or close the reader.
     */
    public SteppedValue buttons[] = new SteppedValue[2];
    public UiRenderer[] buttonSprites = new UiRenderer[2];
    /**
     * Stays -1 until update opens page 0; a value equal to pages.size() means the reader is past
     * the last page and waits for the bars before calling refreshLayout.
     */
    public int pageIndex = -1;
    /**
     * Line of the current page being revealed; earlier lines draw whole, later ones stay hidden,
     * and lines.size() means the whole page is shown.
     */
    public int segmentIndex;
    public int charOffset;
    /**
     * True once the current page is fully revealed (a tap on an unfinished page also sets it); it
     * gates the cursor hint in update.
     */
    public boolean advancing;

    public PageReader(GameContext parent, Vector pages, int i) {
        this.owner = parent;
        this.pages = pages;
        this.mode = i;
        this.setSize(GameDataManager.getInstance().screenWidth, GameDataManager.getInstance().screenHeight);
        this.buttonSprites[0] = new UiRenderer();
        this.buttonSprites[0].setSize(this.width, 50);
        // Top bar is 50 px tall and starts at y = -30, so only its lower 20 px overlap the screen;
        // its SteppedValue is given 0, the screen's top edge.
        this.buttonSprites[0].setPosition(0, -this.buttonSprites[0].height + 20);
        this.buttons[0] = new SteppedValue(this.buttonSprites[0], (byte)1, 0);
        this.buttonSprites[1] = new UiRenderer();
        this.buttonSprites[1].setSize(this.width, 100);
        // Bottom bar is 100 px tall and starts just below the screen at y = height; its
        // SteppedValue is given height - 100, where the bar's bottom meets the screen's bottom
        // edge.
        this.buttonSprites[1].setPosition(0, this.height);
        this.buttons[1] = new SteppedValue(this.buttonSprites[1], (byte)1, this.height - this.buttonSprites[1].height);
        // Next is 66 px wide and centred on width / 2; Prev (from width / 2 - 55) and Restart
        // (from width / 2 + 5) are 50 px wide with a 10 px gap, so with width 240 they span 65-115
        // and 125-175 while Next spans 87-153. Ids 202, 201 and 200 are the cases handled in
        // onChildEvent.
        this.nextButton = this.createEvent(this.width / 2 - 33, this.height - 28, GameTextStrings.nextLabel, this, 202, 15);
        this.prevButton = this.createEvent(this.width / 2 - 30 - 25, this.height - 28, GameTextStrings.prevLabel, this, 201, 15);
        this.restartButton = this.createEvent(this.width / 2 + 30 - 25, this.height - 28, GameTextStrings.restartLabel, this, 200, 15);
        this.nextButton.setSize(66, this.nextButton.height);
        this.prevButton.setSize(50, this.prevButton.height);
        this.restartButton.setSize(50, this.prevButton.height);
    }

    @Override
    public void draw(Graphics g) {
        // Both bars are drawn before the page check, so they show even while no page is open.
        for (int i = 0; i < this.buttonSprites.length; ++i) {
            PixmapHelper.drawTileScaled(g, -6, 0, this.buttonSprites[i].x, this.buttonSprites[i].y, this.buttonSprites[i].width, this.buttonSprites[i].height);
        }
        // Nothing more is drawn before the first page opens (pageIndex -1) or after the last page
        // (pageIndex equal to the page count).
        if (this.pageIndex < 0 || this.pages == null || this.pages.size() <= 0 || this.pageIndex >= this.pages.size()) return;
        MenuEntry2 selected = (MenuEntry2)this.pages.elementAt(this.pageIndex);
        // Line j is drawn 12 px below line j - 1, starting 60 px above the bottom; with height
        // 320, three lines land at 260, 272 and 284.
        int y2 = this.height - 5 - 55;
        if (selected.kind == 2) {
            int x = this.width / 2;
            for (int j = 0; j < selected.lines.size(); ++j) {
                String text = selected.lines.elementAt(j).toString();
                // The line being revealed is cut to charOffset characters, later lines are skipped
                // and earlier ones are drawn whole.
                if (j == this.segmentIndex) {
                    text = text.substring(0, this.charOffset);
                } else if (j >= this.segmentIndex) continue;
                int y = y2 + j * 12;
                TextDrawer.drawReturningHeight(TextDrawer.instance0, g, text, x, y, 2, -459530, 0);
            }
            return;
        } else if (selected.kind == 0) {
            // The portrait comes either from the page's item layers through the local player or
            // from the Animation2 parts held in owner.value, each shifted by its value and extra
            // fields.
            if (selected.items != null) {
                Player.getLocalPlayer().drawLayersSimple(g, this.x + 30, this.height - 20, selected.items, 0, 0, false);
            } else if (selected.owner != null) {
                for (int k = 0; k < ((Animation2[])selected.owner.value).length; ++k) {
                    Animation2 part = ((Animation2[])selected.owner.value)[k];
                    short angle = MiscUtils.angleFromCode(part.code);
                    SpriteRenderer.drawCharFast(g, part.id, angle, this.x + 30 - part.value, this.height - 20 + part.extra, 33);
                }
            }
            int textX = this.x + 60;
            for (int j = 0; j < selected.lines.size(); ++j) {
                String text = selected.lines.elementAt(j).toString();
                if (j == this.segmentIndex) {
                    text = text.substring(0, this.charOffset);
                } else if (j >= this.segmentIndex) continue;
                TextDrawer.drawReturningHeight(TextDrawer.instance0, g, text, textX, y2 + j * 12, 0, -459530, 0);
            }
            return;
        } else {
            // Kind 1 mirrors kind 0: drawLayersSimple gets a final flag of true, the portrait sits
            // at width - 30 with parts shifted right by value, and the text is aligned at width -
            // 60.
            if (selected.kind != 1) return;
            if (selected.items != null) {
                Player.getLocalPlayer().drawLayersSimple(g, this.width - 30, this.height - 20, selected.items, 0, 0, true);
            } else if (selected.owner != null) {
                for (int k = 0; k < ((Animation2[])selected.owner.value).length; ++k) {
                    Animation2 part = ((Animation2[])selected.owner.value)[k];
                    short rotation = MiscUtils.rotationFromCode(part.code);
                    SpriteRenderer.drawCharFast(g, part.id, rotation, this.width - 30 + part.value, this.height - 20 + part.extra, 33);
                }
            }
            int textX = this.width - 30 - 30;
            for (int j = 0; j < selected.lines.size(); ++j) {
                String text = selected.lines.elementAt(j).toString();
                if (j == this.segmentIndex) {
                    text = text.substring(0, this.charOffset);
                } else if (j >= this.segmentIndex) continue;
                TextDrawer.drawReturningHeight(TextDrawer.instance0, g, text, textX, y2 + j * 12, 1, -459530, 0);
            }
            return;
        }
    }

    @Override
    public void onLayout() {
        GameSession game = GameSession.getInstance();
        StageProgress slot = game.getCurrentSlot();
        // When mode indexes a stage of the current slot and that stage's actionType is 5, packet
        // 12 is sent; the bounds check keeps negative modes such as -1 or -10 from indexing
        // stages.
        if (slot != null && this.mode >= 0 && this.mode < slot.stages.size() && ((Action)slot.stages.elementAt(this.mode)).actionType == 5) {
            new NetPacket((byte)12).sendIfConnected();
        }
        // Any exception from building or sending the mode -10 packet is discarded.
        try {
            if (this.mode == -10) {
                NetPacket.createWithByteD((byte)-51).sendIfConnected();
            }
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onChildEvent(Event e, int x, int y) {
        switch (e.id) {
            // Restart jumps pageIndex to the page count, so the check below never breaks and the
            // bars always get their off-screen coordinates; update then calls refreshLayout once
            // neither SteppedValue needs update.
            case 200: {
                this.pageIndex = this.pages.size();
                this.segmentIndex = 0;
                this.charOffset = 0;
                if (this.pageIndex < this.pages.size()) break;
                this.buttons[0] = new SteppedValue(this.buttonSprites[0], (byte)1, -this.buttonSprites[0].height);
                this.buttons[1] = new SteppedValue(this.buttonSprites[1], (byte)1, this.height);
                break;
            }
            // Prev and Next close the reader through refreshLayout and send packet 11 or 10.
            case 201: {
                this.refreshLayout();
                new NetPacket((byte)11).sendIfConnected();
                break;
            }
            case 202: {
                this.refreshLayout();
                new NetPacket((byte)10).sendIfConnected();
                break;
            }
            // Full-screen tap from getChildren; it is ignored before the first page opens and
            // after the last one.
            case 1000: {
                if (this.pageIndex < 0 || this.pageIndex >= this.pages.size()) break;
                MenuEntry2 selected = (MenuEntry2)this.pages.elementAt(this.pageIndex);
                boolean pageFinished;
                // A page is unfinished while an earlier line is being revealed or the last line
                // still has hidden characters; with 3 lines, segmentIndex 1 is unfinished, and so
                // is segmentIndex 2 with charOffset 0 on a 12-character line. An empty lines
                // vector counts as finished.
                if (this.segmentIndex < selected.lines.size() - 1) {
                    this.advancing = true;
                    pageFinished = false;
                } else if (this.segmentIndex == selected.lines.size() - 1 && this.charOffset < selected.lines.elementAt(this.segmentIndex).toString().length()) {
                    this.advancing = true;
                    pageFinished = false;
                } else {
                    pageFinished = true;
                }
                if (!pageFinished) {
                    // show the rest of the page at once
                    this.charOffset = 0;
                    // segmentIndex equal to lines.size() makes draw show every line whole and
                    // stops update's reveal for this page.
                    this.segmentIndex = selected.lines.size();
                    break;
                }
                // On the last page in mode -1 or -2 the reader closes instead of turning the page;
                // mode -2 sends packet 10 and mode -1 packet 11.
                if (this.pageIndex >= this.pages.size() - 1 && (this.mode == -1 || this.mode == -2)) {
                    this.refreshLayout();
                    if (this.mode == -2) {
                        new NetPacket((byte)10).sendIfConnected();
                        break;
                    }
                    new NetPacket((byte)11).sendIfConnected();
                    break;
                }
                // Otherwise the next page starts at its first character; stepping past the last
                // page sends both bars to their off-screen coordinates, and update closes the
                // reader once they are done.
                this.segmentIndex = 0;
                this.charOffset = 0;
                if (++this.pageIndex >= this.pages.size()) {
                    this.buttons[0] = new SteppedValue(this.buttonSprites[0], (byte)1, -this.buttonSprites[0].height);
                    this.buttons[1] = new SteppedValue(this.buttonSprites[1], (byte)1, this.height);
                }
                AudioHub.getInstance().playClick();
            }
        }
    }

    @Override
    public void update() {
        this.nextButton.visible = this.prevButton.visible = this.restartButton.visible = true;
        // Counts the bar SteppedValues still needing update after this step: 0 means both are
        // done, 1 means one is not.
        int submitButton = 0;
        for (int i = 0; i < this.buttonSprites.length; ++i) {
            this.buttons[i].advance();
            if (!this.buttons[i].needsUpdate()) continue;
            ++submitButton;
        }
        // Past the last page the reader closes only after both bars are done; before the first
        // page, page 0 opens as soon as at most one of them still needs update.
        if (this.pageIndex >= this.pages.size() && submitButton == 0) {
            this.refreshLayout();
        } else if (submitButton <= 1 && this.pageIndex < 0) {
            this.pageIndex = 0;
        }
        if (this.pageIndex >= 0 && this.pageIndex < this.pages.size()) {
            MenuEntry2 selected = (MenuEntry2)this.pages.elementAt(this.pageIndex);
            if (this.segmentIndex < selected.lines.size()) {
                // Reveals 10 characters per update: a 25-character line shows 10, then 20, and the
                // third step reaches 30 >= 25 and moves to the next line with charOffset 0.
                this.charOffset += 10;
                String text = selected.lines.elementAt(this.segmentIndex).toString();
                if (this.charOffset >= text.length()) {
                    this.charOffset = 0;
                    ++this.segmentIndex;
                    // advancing turns true only when this step finishes the page's last line.
                    this.advancing = this.segmentIndex == selected.lines.size();
                } else {
                    this.advancing = false;
                    // Looks up to 10 characters past the revealed part, clamped to the line
                    // length, so a tag crossing the cut point can be found whole.
                    String key = text.substring(0, this.charOffset + 10 > text.length() ? text.length() : this.charOffset + 10);
                    int[] tagMatchesIndex = null;
                    do {
                        String seg2 = key;
                        // Each pass searches after the end of the previous match, computed as its
                        // start plus its length.
                        int startIndex = tagMatchesIndex == null ? 0 : tagMatchesIndex[0] + tagMatchesIndex[1];
                        // The key is lowercased before searching, so upper- or mixed-case text in
                        // the line can match a tag text given in lowercase.
                        seg2 = seg2.toLowerCase();
                        // blank out the part already scanned so the search continues after the last tag
                        String word = "";
                        for (int length = 0; length < startIndex; ++length) {
                            word = StringUtil.concat(word, " ");
                        }
                        // Padding with as many spaces as skipped characters keeps indexOf results
                        // aligned with positions in key.
                        seg2 = StringBuilderFactory.newBuilder(word).append(seg2.substring(startIndex, seg2.length())).toString();
                        int[] pos = null;
                        int charIndex = 0;
                        // This takes the first pattern in TextTag.tags order that occurs, not
                        // necessarily the leftmost one.
                        while (charIndex < TextTag.tags.length) {
                            if (seg2.indexOf(TextTag.tags[charIndex].text) != -1) {
                                // A match is kept as {start, length} within key.
                                pos = new int[]{seg2.indexOf(TextTag.tags[charIndex].text), TextTag.tags[charIndex].text.length()};
                                break;
                            }
                            ++charIndex;
                        }
                        // With no further tag, if the last tag found ends past the revealed count,
                        // charOffset jumps to its end so no tag is shown cut; with charOffset 10
                        // and a 4-character tag at 8, charOffset becomes 12.
                        if (pos == null) {
                            if (tagMatchesIndex != null && tagMatchesIndex[0] + tagMatchesIndex[1] > this.charOffset) {
                                this.charOffset = tagMatchesIndex[0] + tagMatchesIndex[1];
                            }
                            break;
                        }
                        tagMatchesIndex = pos;
                    } while (true);
                }
            }
        }
        this.nextButton.visible = this.prevButton.visible = this.restartButton.visible = true;
        // The cursor hint stays hidden unless the rule below shows it.
        GameDataManager.getInstance().cursor.visible = false;
        if (this.owner instanceof GameSession) {
            // For a GameSession owner in menuState 0, the hint is placed near the bottom-right
            // only on the first five pages and only once the current page is fully revealed.
            if (((GameSession)this.owner).menuState == 0) {
                if (this.pageIndex >= 5) return;
                if (!this.advancing) return;
                GameDataManager.getInstance().cursor.moveTo(this.width - 100, this.height - 30);
                GameDataManager.getInstance().cursor.visible = true;
                return;
            }
        } else if (this.owner instanceof GameSession && this.owner.screenStack.lastElement().equals(this) && (GameSession.getInstance().effectCount <= 12 || GameSession.getInstance().effectCount == 14)) {
            if (!this.nextButton.visible) {
                GameDataManager.getInstance().cursor.moveTo(this.width / 2, this.height - 15);
                GameDataManager.getInstance().cursor.visible = true;
            }
            if (this.prevButton.visible) return;
            GameDataManager.getInstance().cursor.moveTo(this.width / 2 - 30, this.height - 15);
            GameDataManager.getInstance().cursor.visible = true;
            return;
        }
    }

    @Override
    public void send(int code, Object view, UiElement client) {
    }

    @Override
    public Vector getChildren() {
        // Returns one full-size tap area with id 1000, handled by onChildEvent; the list from
        // super.getChildren() is not included.
        super.getChildren();
        Vector<Event> children = new Vector<Event>();
        children.addElement(new Event(1000, 0, 0, this.width, this.height, null, this));
        return children;
    }
}
