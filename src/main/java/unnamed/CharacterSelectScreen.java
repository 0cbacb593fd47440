/*
 * Runs the screen where the user picks one of their characters or creates a new one, switching
 * between a selection mode and a creation mode through editingName. readPlayers fills the static
 * slots array and the players Vector from a packet, then relays out. layoutSlots builds three
 * panels for selection or one preview panel for creation, and draw renders them over moving
 * particles. Arrow, tab and button actions all end in process, which rotates scrollIndex or steps
 * characterType. Choices leave through sendSelection (a player index) or submitName (type and
 * name).
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class CharacterSelectScreen extends GameContext {
    
    /**
     * Static, so it outlives any one screen; readPlayers replaces it with an array of at least
     * three entries, and null entries mark empty slots that process counts when deciding whether
     * creation is allowed.
     */
    public static PlayerSlot[] slots = new PlayerSlot[3];
    public ScrollBar scrollBar;

    /**
     * Filled by setCharacterType by wrapping the class text to 110 pixels; draw shows the first
     * line as a coloured title and the rest below it.
     */
    public String[] infoLines = null; // Lines of text for info panel

    // Base x positions of the animated arrows
    public int leftArrowX;
    public int rightArrowX;

    /**
     * Only feeds the panelY offset and the scroll bar built in selection layout; the slot panels
     * get their own widths (80, or 90 - padding in creation mode).
     */
    public int panelWidth = 80;

    /**
     * Holds three panels in selection mode and one in creation mode, rebuilt on every layoutSlots
     * call; draw, getChildren and update index into it directly.
     */
    public ScrollBar[] slotPanels;
    /**
     * Created once, on the first selection layout, and reused in creation mode, whose layout
     * assumes they already exist; each sends action 2007.
     */
    public Button3[] slotButtons;    
    public Button3 leftArrow;
    public Button3 rightArrow;
    public Button3 backButton;
    public TextField nameField;
    public MenuButton[] tabButtons = new MenuButton[2]; // Gender toggle buttons
    public MovingSprite[] bgParticles; // Background decorative particles
    public MovingSprite[] particles; // Scrolling particles
    /**
     * Holds players in the order readPlayers read them, so a position in this Vector is exactly
     * the index sendSelection sends.
     */
    public Vector players = new Vector(); // Players available for selection

    /**
     * update retries auto-selection at most once every 5000 ms; starting at 0 lets the first check
     * pass at once.
     */
    public long lastSyncTime; // Time of last sync request
    /**
     * Its labels are nameEntries 1 onward, skipping entry 0, and codes is a zeroed array of the
     * same length.
     */
    public Message nameList; // Name list message

    public PlayerSlot previewSlot = null;
    /**
     * Both stay 0 unless the constructor detects a small screen.
     */
    public int topMargin;
    public int padding; // Padding between panels
    /**
     * Extent 0 restricts the arrows to types 0 to 4, any other extent to types 5 to 9.
     */
    public final SelectionList genderSwitch;
    /**
     * Ranges over 0 to 9; the value modulo 5 picks the class text and weapon, and values of 5 or
     * more belong to the second group of the gender switch.
     */
    public int characterType; // Current player appearance type
    /**
     * Reset to 0 on mode changes and on type events; draw then raises it 10 per frame until it
     * reaches the larger of the scroll bar's width + 10 and height + 10.
     */
    public int scrollY;

    public boolean editingName;
    /**
     * Offset of the player shown in the middle panel; process keeps it inside 0..players.size()-1
     * by wrapping.
     */
    public int scrollIndex;

    public CharacterSelectScreen() {
        
        // Loads the background, sets the session's screen size, builds the name list, particles,
        // gender tabs and arrows, and then lays out selection mode.
        MainGame.gameScreen = PixmapHelper.loadImage("f");
        GameSession.getInstance().setScreenSize(MainGame.getInstance().screen.getScaledWidth(),
         MainGame.getInstance().screen.getScaledHeight());

        LoadingScreen.networkChecked = true;

        nameList = new Message(0);
        // One label fewer than nameEntries, for example 5 entries give 4 labels taken from entries
        // 1 to 4, so an empty nameEntries makes the size -1 and throws NegativeArraySizeException
        // outside the try.
        nameList.labels = new String[GameDataManager.getInstance().nameEntries.length - 1];
        for (int i = 0; i < nameList.labels.length; i++) {
            nameList.labels[i] = GameDataManager.getInstance().nameEntries[i + 1].name;
        }
        nameList.codes = new short[nameList.labels.length];
        GameDataManager.getInstance();

        bgParticles = new MovingSprite[5];
        for (int i = 0; i < bgParticles.length; i++) {
            // Each background sprite gets its index and the count, sized from the full screen
            // width and half the screen height.
            bgParticles[i] = new MovingSprite(1, 3, 0, 0, i, bgParticles.length,
                 GameDataManager.getInstance().screenWidth, GameDataManager.getInstance().screenHeight / 2);
        }

        particles = new MovingSprite[40];

        for (int i = 0; i < particles.length; i++) {
            // Even indexes use sprite 181 and odd ones 182, each given a random value and an area
            // one and a half screens wide.
            particles[i] = new MovingSprite(
                (i % 2 == 0 ? 181 : 182),
                 MiscUtils.randomInt(6), 4, 2, i, particles.length,
                 GameDataManager.getInstance().screenWidth * 3 / 2,
                  GameDataManager.getInstance().screenHeight);
        }

        // Both tabs share this one switch with action 2009, so picking either changes its extent
        // and process reacts in case 2009.
        genderSwitch = new SelectionList(2009); 
        tabButtons[0] = createTrack(0, 0, "Nam", this, genderSwitch);
        tabButtons[1] = createTrack(0, 0, "Nữ", this, genderSwitch);

        // Screens 400 wide or narrower get padding 10, which shrinks the panel step in layoutSlots
        // from 120 to 100; short screens only get the larger top margin.
        if (GameDataManager.getInstance().screenWidth <= 400) {

            topMargin = 30;
            padding = 10;
        }

        if (GameDataManager.getInstance().screenHeight <= 260) {
            topMargin = 30;
        }

        try {

            leftArrow = createButton(0, 0, "", this, 2005, 59);
            leftArrow.rotation = -360;

            // editingName is still false here, so rightArrow is always created; layoutSlots and
            // update dereference it without a null check.
            if (!editingName) {
                rightArrow = createButton(0, 0, "", this, 2006, 59);
            }

            // setEditingName(false) must come after both arrows exist, since its layoutSlots call
            // positions them; any exception here is swallowed and leaves later fields null.
            refreshSelection();
            setEditingName(false);
        } catch (Exception e) {
        }
    }

    /**
     * Changes mode, resets scrollY, creates the back button once, adds or removes the name field,
     * and relays out for the new mode.
     */
    public final void setEditingName(boolean b) {

        editingName = b;

        scrollY = 0;

        refreshSelection();

        if (backButton == null) {

            // Built only once and kept across modes; layoutSlots in creation mode aligns slot
            // buttons to backButton.y, so it has to exist before layoutSlots runs.
            backButton = createButton(MiscUtils.scaleByFactor(MainGame.getInstance().safeAreaMargin / 2 + 4),
             height - 26, GameTextStrings.BackLabel, this, 2008, -8);
            backButton.setSize(60, 23);
        }

        if (!b) {

            if (nameField != null) {
                // Leaving creation mode drops the field, so a later entry always starts with a
                // new, empty field.
                unregister(nameField);
                nameField = null;
            }
        } else {

            MiscUtils.randomInt(nameList.labels.length);

            refreshSelection();

            // The field is 110 wide starting 50 left of screen centre and accepts at most 12
            // characters; submitName reads its text.
            nameField = createNote(GameDataManager.getInstance().screenWidth / 2 - 50, 
            height - 50, 110, GameTextStrings.NameHintLabel, this, 0);
            nameField.maxLength = 12;
        }

        layoutSlots();
    }

    /**
     * Blocks the calling thread, polling every 100 ms until the data manager is ready, then sends
     * one byte holding the player index and shows the loading indicator; update calls this from
     * the frame loop, so the wait stalls that frame.
     */
    public void sendSelection(int s) {

        NetPacket p = null;

        try {

            while (!GameDataManager.getInstance().isReady()) {
                Thread.sleep(100);
            }

            p = NetPacket.createWithByteB((byte) -127);
            ((DataOutputStream) p.outBuffer.secondary).writeByte(s);
            p.sendIfConnected();
            showLoading();

        } catch (Exception e) {
        } finally {
            // The packet's streams are closed whether sending worked or threw, and any exception
            // is swallowed.
            if (p != null)
                p.closeStreams();
        }
    }

    public final void layoutSlots() {

        // Horizontal step between panels: 120 normally, 100 with padding 10.
        int actualPanelWidth = (120 - padding * 2);
        // For example a 320-high screen with no top margin gives 320/2 - 80/2 - 0 = 120.
        int panelY = GameDataManager.getInstance().screenHeight / 2 - panelWidth / 2
         - topMargin;        
        
        if (!editingName) {

            if (slotButtons == null) {

                slotButtons = new Button3[3];
        
                slotButtons[0] = createButton(0, 0, GameTextStrings.EmptySlotLabel, this, 2007, -8);
                slotButtons[1] = createButton(0, 0, GameTextStrings.EmptySlotLabel, this, 2007, -8);
                slotButtons[2] = createButton(0, 0, GameTextStrings.EmptySlotLabel, this, 2007, -8);
            }

            // Rebuilt with one item per slot; setCharacterType replaces it in creation mode.
            scrollBar = new ScrollBar((byte) 0, 0,
             GameDataManager.getInstance().screenHeight - 80, 348,
              panelWidth, 116, slots.length);

            int panelHalfX = 20 - padding / 2;
            // Centres three steps on screen, for example width 480 and padding 0 give (480 - 360)
            // / 2 + 20 = 80, so panels start at x 80, 200 and 320, each 80 wide.
            int panelX = (GameDataManager.getInstance().screenWidth  - actualPanelWidth * 3) / 2 + panelHalfX;             
            slotPanels = new ScrollBar[3];

            for (int i = 0; i < 3; i++) {
                slotPanels[i] = new ScrollBar((byte) 1, i * actualPanelWidth + panelX,
                     panelY, 80, 100, 70, 1);
                slotButtons[i].setSize(60, slotButtons[i].height);
                // Centres a 60-wide button under its panel (panel x + width/2 - 30), 5 pixels
                // below its bottom edge.
                slotButtons[i].setPosition(slotPanels[i].x + slotPanels[i].width / 2 - 30,
                 slotPanels[i].y + slotPanels[i].height + 5);
                slotButtons[i].visible = false;
            }

            if (slots[0] != null) {

                byte appearance = slots[0].player.appearanceColor;
                refreshSelection();
            }

            // Clearing the flag makes draw rebuild each slot's intro animation after a relayout.
            for (int i = 0; i < slots.length; i++) {                

                if (slots[i] != null) {
                    slots[i].initialized = false;
                }
            }

            // All panels have height 100, so panel 2's height gives the same vertical centre as
            // panel 0's.
            leftArrowX = slotPanels[0].x - 12
            - slotPanels[0].width / 2 + padding;
            leftArrow.setPosition(leftArrowX, slotPanels[0].y
             +  (slotPanels[2].height / 2));

            // With the panels above, the right arrow lands at 320 + 80 + 40 - 10 = 430.
            rightArrowX = slotPanels[2].x + slotPanels[0].width
             + slotPanels[0].width / 2 - 10 - padding;
            rightArrow.setPosition(rightArrowX, slotPanels[2].y
             + (slotPanels[2].height / 2));

        } 
        else 
        {
            
            int panelHalfX = 20 - padding / 2;
            int panelX = RangeMath.scaleValue(GameDataManager.getInstance().screenWidth, actualPanelWidth, 2, panelHalfX);
            
            slotPanels = new ScrollBar[1];
            for (int i = 0; i < slotPanels.length; i++) {
                // A single panel, 90 - padding wide, at the same panelY as selection mode.
                slotPanels[i] = new ScrollBar((byte) 1, i * actualPanelWidth + panelX,
                     panelY, 90 - padding, 100, 70, 1);
                // Reuses the buttons from the selection layout; only button 0 is moved here, onto
                // the back button's row.
                slotButtons[i].setSize(60, slotButtons[i].height);
                slotButtons[i].setPosition(slotPanels[i].x + slotPanels[i].width / 2 - 30,
                 backButton.y);
                slotButtons[i].visible = false;
            }

            // In edit mode the two side buttons are hidden and slot 0 is relabelled as the
            // create button in render.
            slotButtons[1].visible = true;
            slotButtons[2].visible = true;

            // Each entry into creation starts on a random type, so previewSlot and infoLines are
            // rebuilt before draw reads them.
            int type = MiscUtils.randomInt(9);

            setCharacterType(type);

            leftArrowX = slotPanels[0].x - 12
            - slotPanels[0].width / 2 + padding;
            leftArrow.setPosition(leftArrowX, slotPanels[0].y
             + (slotPanels[0].height / 2));

            // The arrows flank the one panel instead of the outer panels of the selection row.
            rightArrowX = slotPanels[0].x + slotPanels[0].width
             + slotPanels[0].width / 2 - 10 - padding;
            rightArrow.setPosition(rightArrowX, slotPanels[0].y
             + (slotPanels[0].height / 2));            
        }
    }

    @Override
    public void draw(Graphics g) {

        // While gameMode is positive each draw lowers it by one, and on reaching 0 the data resets
        // and this frame draws nothing else; process and handleBack set it to 50, so the reset
        // lands on the 50th draw.
        if (MainGame.getInstance().gameMode > 0) {

            if (--MainGame.getInstance().gameMode == 0) {
                GameDataManager.getInstance().resetData();
                return;
            }
        }

        // Draw background
        PixmapImage bgImage = MainGame.gameScreen;

        if (bgImage != null) {
            // The target arguments are the screen centre and the screen size, whatever the image's
            // own size.
            g.drawPixmap(bgImage, 0, 0,
             bgImage.width, bgImage.height, 0, GameDataManager.getInstance().screenWidth / 2,
              GameDataManager.getInstance().screenHeight / 2,
             GameDataManager.getInstance().screenWidth, GameDataManager.getInstance().screenHeight,
              3);
        }

        for (int i = 0; i < bgParticles.length; i++) {
            bgParticles[i].drawBody(g);
        }

        for (int i = 0; i < particles.length; i++) {
            particles[i].drawBody(g);
        }

        if (!editingName) {

            // Captured once so resetAndMove can return to the same translation after each panel's
            // drawing.
            int slotOffsetX = g.translateX;
            int slotOffsetY = g.translateY;
            
            for (int i = 0; i < slotPanels.length; i++) {

                // The first visible player goes into the middle panel
                int index = 0;

                // Panel i=0 maps to panel 1, i=1 to panel 0 and i=2 to panel 2, so players
                // scrollIndex, +1 and +2 land middle, left and right; getChildren uses the same
                // map.
                switch (i) {

                    case 0:
                        index = 1;
                        break;

                    case 1:
                        index = 0;
                    break;
                                    
                    case 2:
                        index = 2;
                        break;
                }

                g.setAlpha(85);

                SpriteRenderer.drawPanel(g, slotPanels[index].x - 10,
                slotPanels[index].y - 10, slotPanels[index].width + 20,
                 slotPanels[index].height + 48, false, 643);

                g.alpha = 1;

                int centerX = slotPanels[index].width / 2;
                int spriteY = slotPanels[index].height - 10;

                // Panels beyond the player count show the create label, for example with two
                // players only the i=2 panel (the right one) does.
                if (i < players.size()) {

                    int playerIdx = scrollIndex + i;

                    // One subtraction is enough because scrollIndex stays below the size and i is
                    // below the size too, for example 5 players, scrollIndex 4 and i=2 give 6,
                    // then 1.
                    if (playerIdx >= players.size()) {                        
                        playerIdx -= players.size();
                    }

                    PlayerSlot slot = (PlayerSlot) players.elementAt(playerIdx);
                    g.setColor(10526881);
                    PixmapHelper.drawSprite(g, 61, 0,
                     slotPanels[index].x - 10,
                      slotPanels[index].y + 10, 50);
                    g.restore();

                    drawSlotFrame(g, slotPanels[index]); 
                    // Coordinates are relative to the panel, since drawSlotFrame began the panel's
                    // own drawing area.
                    slot.player.setPosition(centerX, spriteY);

                    // The first draw after a relayout or readPlayers starts animation 206 at the
                    // player's spot; until it finishes it is drawn instead of the character, name
                    // and level.
                    if (!slot.initialized) {

                        slot.initialized = true;
                        slot.sprite = new AnimatedSprite(206, slot.player.x, slot.player.y, 0);
                    }
                    
                    if (slot.sprite.isFinished2()) {

                        slot.player.drawBody(g);
                        TextDrawer.drawAt(TextDrawer.instance1, g,
                        slot.player.name, centerX, slot.player.y - 56, 
                        2, -459530, 0xFF000000);                        
                        TextDrawer.drawAt(TextDrawer.instance0, g,
                        GameTextStrings.LevelPrefix + slot.player.getLevel(), centerX, slot.player.y - 66, 
                        2, 0xFFFFF600, 0xFF000000);
                    } else {
                        slot.sprite.drawBody(g);
                    }

                    // Occupied panels get this label while empty ones get the create label below,
                    // so labels follow the current rotation every frame.
                    slotButtons[index].label = GameTextStrings.EmptySlotLabel;

                } else {

                    g.setColor(10526881);
                    PixmapHelper.drawSprite(g, 61, 0,
                     slotPanels[index].x - 10,
                      slotPanels[index].y + 10, 50);
                    g.restore();
    
                    slotButtons[index].label = "(+) " + GameTextStrings.CreateLabel;
                    slotButtons[index].setPosition(slotButtons[index].x,
                     slotPanels[index].y + slotPanels[index].height + 5);
                }

                drawPanelBorders(g);
                resetAndMove(g, slotOffsetX, slotOffsetY);
            }
        } 
        else 
        {

            try {

                // In creation mode button 0 moves onto the back button's row and becomes the
                // create button.
                slotButtons[0].setPosition(slotButtons[0].x, backButton.y);
                slotButtons[0].label = GameTextStrings.CreateLabel;

                if (scrollY < scrollBar.width + 10
                 || scrollY < scrollBar.height + 10) {

                    scrollY += 10;
                }

                g.setAlpha(85);

                SpriteRenderer.drawPanel(g, slotPanels[0].x - 15,
                 slotPanels[0].y - 40, slotPanels[0].width + 30,
                  175, false, 643);

                g.alpha = 1;

                int centerX = slotPanels[0].width / 2;
                int spriteY = slotPanels[0].height - 10;

                // Set by setCharacterType during the creation layout; if it is still null, the
                // exception is swallowed and the rest of this frame's panel is skipped.
                PlayerSlot preview = previewSlot;
                
                g.setAlpha(30);
                g.setColor(10526881);
                PixmapHelper.drawSprite(g, 61, 0,
                 slotPanels[0].x - 56,
                  slotPanels[0].y - 40, 100);
                g.restore();
                g.alpha = 1;
                
                drawSlotFrame(g, slotPanels[0]); 

                preview.player.setPosition(centerX, spriteY - 5);

                if (!preview.initialized) {

                    preview.initialized = true;
                    preview.sprite = new AnimatedSprite(206, preview.player.x, preview.player.y, 0);
                }
                
                if (preview.sprite.isFinished2()) {
                    preview.player.drawBody(g);
                } else {
                    preview.sprite.drawBody(g);
                }

                drawPanelBorders(g);                

                int boxCenterX = slotPanels[0].x
                + slotPanels[0].width / 2;
                int boxCenterY = slotPanels[0].y - 30;

                // Lines sit one scroll-bar item apart (14 from setCharacterType), so line i is
                // drawn at boxCenterY + 14i + 7, plus 1 for the title.
                for (int i = 0; i < infoLines.length; i++) {

                    if (i == 0) {

                        BitmapFont font = Graphics.getFont(23.0F);

                        // The title uses a 23-point font, with a fixed colour for class 4 and
                        // colorForLevel(class + 1) for the other classes.
                        TextDrawer.drawWithFont(font, g, infoLines[i],
                        boxCenterX,
                          boxCenterY
                         + i * scrollBar.itemSize + scrollBar.itemSize / 2 + 1,
                        2,
                        characterType % 5 == 4 ? -6488 :
                         MiscUtils.colorForLevel(characterType % 5 + 1),
                        0); 
                    } else {

                        TextDrawer.drawWithOffset(TextDrawer.instance0, g, infoLines[i],
                        boxCenterX,
                          boxCenterY
                         + i * scrollBar.itemSize + scrollBar.itemSize / 2,
                        2,
                        -459530, 0); 
                    }
                    
                }
            } catch (Exception e) {
            }
        }

        // Runs every frame that passes the countdown check.
        AudioHub.getInstance().setMusicTrack(-1);
    }

    /**
     * Sends the creation request with characterType and the cleaned name, then shows the loading
     * indicator; any exception is swallowed.
     */
    public void submitName() {

        NetPacket p = null;

        try {

            String name = nameField.text.trim();
                        
            // Collapse repeated spaces
            while (name.contains("  ")) {                
                // Each pass replaces pairs, so longer runs need several passes, for example "a
                // b" becomes "a  b" and then "a b".
                name = name.replaceAll("  ", " ");
            }

            // The field then shows exactly the name that is sent.
            nameField.setTextAtEnd(name);

            p = new NetPacket((byte) -124);
            ((DataOutputStream) p.outBuffer.secondary).writeByte(-128);            
            p.writeByte2(characterType);

            p.outBuffer.writeString(name);
            p.sendIfConnected();
            showLoading();
        } catch (Exception e) {
        } finally {
            if (p != null)
                p.closeStreams();
        }
    }

    /**
     * Stores the type, rewraps the class text, rebuilds the info scroll bar and creates a fresh
     * preview player carrying the class weapon.
     */
    public final void setCharacterType(int i) {

        characterType = i;
        infoLines = TextDrawer.splitLines(TextDrawer.instance0,
         GameTextStrings.TitleLabels[characterType % 5], 110);
        // Sits 9 pixels from the top and right edges (x = width - 119), with one item more than
        // the wrapped lines and 14 per item.
        scrollBar = new ScrollBar((byte) 1, width - 9 - 110,
        9, 110, 84, 14, infoLines.length + 1);
        
        previewSlot = new PlayerSlot(this, null);
        previewSlot.player = new Player();
        // Receives the full type 0 to 9, while the text and weapon use only its class (type modulo
        // 5).
        previewSlot.player.skillLevel = (byte) characterType;
        Item weapon = null;

        // For example type 7 is class 2, so the preview gets Item(40) and the text of
        // TitleLabels[2].
        switch (characterType % 5) {
            case 0:
                {
                    weapon = new Item(36);
                }
                break;

            case 1:
                {
                    weapon = new Item(31);
                }
                break;

            case 2:
                {
                    weapon = new Item(40);
                }
                break;

            case 3:
                {
                    weapon = new Item(46);
                }
                break;

            case 4:
                {
                    weapon = new Item(51);
                }
                break;
        }

        previewSlot.player.equipSlots[1] = weapon;
        // Health 1 of 1 and zero experience, the same values readPlayers gives real slots.
        previewSlot.player.maxHealth = 1;
        previewSlot.player.health = 1;
        previewSlot.player.experience = 0;
    }

    public void readPlayers(NetPacket p) throws IOException {

        // A count below 3, even a negative one, still makes three slots, and a negative count
        // reads no players at all.
        byte count = p.readByte();

        byte limit = (count < 3) ? (byte) 3 : count;

        // Players and slots are replaced, not merged, so each packet describes the full list.
        players.removeAllElements();
        slots = new PlayerSlot[limit];

        for (int i = 0; i < count; i++) {

            try {

                slots[i] = new PlayerSlot(this, null);
                slots[i].player = new Player(p.readInt2());
                slots[i].player.readPartialState(p);
                slots[i].player.maxHealth = 1;
                slots[i].player.health = 1;
                slots[i].player.experience = 0;
                slots[i].initialized = false;
                players.addElement(slots[i]);
            } catch (Exception e) {
                // A failed read stops the loop, keeping the players already read and leaving later
                // slots null.
                break;
            }
        }

        // Relaying out clears every slot's initialized flag, so the intro animations replay.
        layoutSlots();
    }
    
    @Override
    public void update() {
        // Runs before anything else each frame, so a mode toggle takes effect before the layout
        // checks below.
        this.handleKeys();

        try {

            // A pending reset clears the flag and stage and skips auto-selection for this frame.
            if (GameDataManager.getInstance().resetPending) {

                GameDataManager.getInstance().resetPending = false;
                GameDataManager.resetStage = 0;
            } else {

                long curTime = MiscUtils.currentTime();

                if (GameDataManager.resetStage > 0
                 && (curTime - lastSyncTime) > 5000) {

                    lastSyncTime = curTime;

                    // With no local name, the first player is chosen; otherwise the player whose
                    // name matches ignoring case is chosen, and none is chosen if no name matches.
                    if (Player.getLocalPlayer().name.length() == 0
                     && players.size() > 0) {

                        GameDataManager.resetStage = 2;
                        sendSelection(0);
                    } else {

                        PlayerSlot slot;

                        for (int i = 0; i < players.size(); i++) {

                            slot = (PlayerSlot) players.elementAt(i);
                            String pName = slot.player.name.toLowerCase();

                            if (pName.equals(Player.getLocalPlayer().name.toLowerCase())) {

                                GameDataManager.resetStage = 2;
                                sendSelection(i);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        for (int i = 0; i < bgParticles.length; i++) {
            bgParticles[i].move();
        }

        for (int i = 0; i < particles.length; i++) {
            particles[i].move();
        }

        if (scrollBar != null) {
            scrollBar.clampScroll();
        }

        if (!editingName) {
            // Both arrows show with three or fewer players and hide with more; creation mode
            // always hides them.
            if (players.size() <= 3) {
                leftArrow.visible = true;
                rightArrow.visible = true;
            } else {
                leftArrow.visible = false;
                rightArrow.visible = false;
            }
        } else {
            leftArrow.visible = false;
            rightArrow.visible = false;
        }

        // The animation only runs while the arrows are hidden; the offset is (time / 100) % 5, so
        // at 12345 ms it is 3 and the arrows sit 3 pixels out from their base positions, both at
        // the right arrow's y.
        if (!rightArrow.visible) {
            
            // Offset cycles through 0..4 every 100ms step
            // Move right arrow to the right, left arrow to the left
            rightArrow.setPosition((int) (MiscUtils.currentTime() / 100 % 5 + rightArrowX),
             rightArrow.y);
            leftArrow.setPosition((int) (leftArrowX - MiscUtils.currentTime() / 100 % 5),
             rightArrow.y);
        }

        if (editingName) {

            if (nameField != null) {
                nameField.visible = false;
            }

        } else {

            if (nameField != null) {
                nameField.visible = true;
            }
        }

        for (int i = 0; i < slots.length; i++) {

            if (slots[i] != null) {

                int xPos, yPos;

                // Each slot's player is moved off screen to (-100, -100) before updateSlot, while
                // draw places players inside their panels itself.
                xPos = -100;
                yPos = -100;                
                slots[i].player.setPosition(xPos, yPos);

                PlayerSlot.updateSlot(slots[i], i);
            }
        }

        if (previewSlot != null) {

            // The preview uses slot index 3, one past the three selection slots, and display mode
            // 2.
            PlayerSlot.updateSlot(previewSlot, 3);
            previewSlot.player.displayMode = 2;
        }

        for (int i = 0; i < tabButtons.length; i++) {
            // Gender tabs hide outside edit mode, and in edit mode only for class 4 of either group
            // (types 4 and 9).
            tabButtons[i].visible = !editingName || characterType == 4
             || characterType == 9;
            // Tabs sit 40 pixels apart, starting 36 left of the first panel's centre, 5 pixels
            // below it.
            tabButtons[i].setPosition(
             slotPanels[0].x + slotPanels[0].width / 2 - 36 + 40 * i,
             slotPanels[0].y + slotPanels[0].height + 5);
        }
    }

    public void refreshSelection() {

        if (!editingName) {

            if (slots[0] != null) {

                byte appearance = slots[0].player.appearance;
                byte appearanceColor = slots[0].player.appearanceColor;
            }
        }
    }

    /**
     * Rebuilt on every call: each occupied panel becomes an item of type 3001 carrying its slot,
     * and the panel's button gets that slot too; creation mode returns an empty Vector.
     */
    @Override
    public Vector getChildren() {

        Vector panels = new Vector();

        if (!editingName) {

            for (int i = 0; i < slotPanels.length; i++) {

                int index = 0;

                switch (i) {

                    case 0:
                        index = 1;
                        break;

                    case 1:
                        index = 0;
                    break;
                                    
                    case 2:
                        index = 2;
                        break;
                }

                if (i < players.size()) {

                    int playerIdx = scrollIndex + i;

                    if (playerIdx >= players.size()) {                        
                        playerIdx -= players.size();
                    }

                    PlayerSlot slot = (PlayerSlot) players.elementAt(playerIdx);

                    if (slot == null) {
                        continue;
                    }

                    panels.addElement(slotPanels[index].createItemWithData(3001,
                     this, slot));
                    slotButtons[index].item = slot;
                }
            }
        }

        return panels;
    }

    /** Called each update. */
    public void handleKeys() {
        // Pending key code 12 flips between the two modes.
        if (UiElement.keys.pendingCode == 12) {
            setEditingName(!editingName);
        }
    }

    /**
     * Central handler for the action ids of the arrows, tabs and buttons; send and onEvent both
     * forward here.
     */
    @Override
    public void process(int type, Object comp, UiElement t) {

        switch (type) {

            case 2005: // Handle up arrow click

                if (editingName) {

                    characterType--;

                    if (genderSwitch.extent == 0) {

                        // Group 0 wraps down from -1 to 4 and group 1 from 4 to 9, so stepping
                        // never leaves the chosen group.
                        if (characterType < 0) {
                            characterType = 4;
                        }
                    } else {

                        if (characterType < 5) {
                            characterType = 9;
                        }
                    }

                    setCharacterType(characterType);

                } else {

                    // Move up in the list of players
                    scrollIndex--;

                    // Wrap around when reaching the beginning
                    if (scrollIndex < 0) {
                        scrollIndex = players.size() - 1;
                    }
                }
            break;

            case 2006: // Handle down arrow click

                if (editingName) {

                    characterType++;

                    if (genderSwitch.extent == 0) {

                        // Going up wraps 5 back to 0 in group 0 and 10 back to 5 in group 1.
                        if (characterType > 4) {
                            characterType = 0;
                        }
                    } else {

                        if (characterType > 9) {
                            characterType = 5;
                        }
                    }

                    setCharacterType(characterType);

                } else {

                    // Move down in the list of players
                    scrollIndex++;

                    // Wrap around when reaching the end
                    if (scrollIndex >= players.size()) {
                        scrollIndex = 0;
                    }
                }
            break;

            case 2009: // Handle gender switch change

                // The current group is 1 for types of 5 or more, else 0.
                int extent = genderSwitch.extent;

                // Nothing to do if the current type already matches the selected gender
                if (extent == (characterType >= 5 ? 1 : 0)) {
                    return;
                }

                // A switch to the other group picks a random type from that group's range.
                int newType = extent == 0 ? MiscUtils.randomInt(5) :
                    MiscUtils.randomInRange(5, 8);

                setCharacterType(newType);

            break;

            case 2007: // Handle create character button click

                try {

                    if (editingName) {

                        // An empty name opens the field's dialog instead of sending.
                        if (nameField.text.length() == 0) { 

                            PixmapHelper.showDialog(nameField, "",
                              "", false);

                        } else {
                            submitName();
                        }
                        return;
                    }

                    if (comp != null) {

                        // A slot passed in sends its position in players; with no slot, a free
                        // array entry enters creation mode.
                        PlayerSlot slot = (PlayerSlot) comp;
                        int idx = players.indexOf(slot);
                        sendSelection(idx);

                    } else {

                        int usedSlots = 0;

                        for (int i = 0; i < slots.length; i++) {
                            if (slots[i] != null) {
                                usedSlots++;
                            }
                        }

                        int totalSlots = slots.length;

                        // For example two players give three slots with two used, so creation
                        // opens, while four players give four slots all used, so the full message
                        // shows.
                        if (usedSlots == totalSlots) {

                            showMessage(
                             GameTextStrings.FullMessage, -65536);

                        } else {
                            setEditingName(true);
                        }
                    }
                } catch (Exception e) {
                }
            break;

            case 2008: // Handle back button click

                if (!editingName) {

                    // Outside creation mode, back clears that bank list, starts the 50-frame
                    // countdown that draw uses to reset data, and shows the arrows and every
                    // Button3 in items.
                    GameSession.getInstance().bankSlots(GameTextStrings.ClearLabelKey).items.clear();

                    MainGame.getInstance().gameMode = 50;
                    
                    rightArrow.visible = true;
                    leftArrow.visible = true;

                    for (int i = 0; i < items.size(); i++) {                

                        Object c = items.get(i);

                        if (c instanceof Button3) {

                            Button3 b = (Button3) c;
                            b.visible = true;
                        }
                    }

                } else {
                    // Inside creation mode, back only returns to selection.
                    setEditingName(false);
                }

            break;

            default:
            break;
        }
    }

    @Override
    public void dispatch(int type, Object comp) {
    }

    @Override
    public void handleBack() {

        if (!editingName) {

            // Same as the back button in process, minus the visibility changes.
            GameSession.getInstance().bankSlots(GameTextStrings.ClearLabelKey).items.clear();

            MainGame.getInstance().gameMode = 50;
        } else {
            setEditingName(false);
        }
    }

    @Override
    public void onChildEvent(Event event, int screenX, int screenY) {

        // Event 4000 clears the error list and starts the same 50-frame countdown.
        if (event.id == 4000) {

            GameSession.getInstance().bankSlots(GameTextStrings.ErrorKey).items.clear();

            MainGame.getInstance().gameMode = 50;
        } else if (event.id >= 1000 && event.id < 2000) {

            int type = event.id - 1000;

            // Only ids 1000 to 1008 change the type.
            if (type < 9) {
                setCharacterType(type);
                scrollY = 0;
            }
        } else {

            int panelIndex;

            if (event.id == 3000) {

                int selected = event.source.selectedIndex;

                if (selected < 0) {
                    return;
                }

                // Map the selected panel back to a player index
                if (selected == 0) {
                    // With scrollIndex 0, panel 0 maps to player 2, panel 1 to player 0 and panel
                    // 2 to player 1.
                    panelIndex = selected + scrollIndex + 2;
                } else {
                    panelIndex = selected + scrollIndex - 1;
                }

                // Wrapping applies only above three players; any index still outside the list, as
                // from an empty panel, opens creation instead.
                if (players.size() > 3 && panelIndex >= players.size()) {
                    panelIndex -= players.size();
                }

                if (panelIndex < 0 || panelIndex >= players.size()) {

                    setEditingName(true);
                    return;
                }
            } else if (event.id == 3001) {

                PlayerSlot slot = (PlayerSlot) event.payload;
                // Uses the slot attached by getChildren.
                panelIndex = players.indexOf(slot);
            } else {
                return;
            }

            sendSelection(panelIndex);
            return;
        }

        // Reached only after the 4000 and 1000-range branches, since the others return first.
        AudioHub.getInstance().setMusicTrack(-1);
    }

    @Override
    public void onDetached() {
    }

    /** The 3-arg handler (process) takes what controls send. */
    @Override
    public void send(int type, Object comp, UiElement source) {
        this.process(type, comp, source);
    }

    @Override
    public void onEvent(int type, Object comp) {
        // process never reads its third argument, so null is fine here.
        this.process(type, comp, null);
    }

    /** The push button with an icon, as SchedulerBase.createEvent makes it (AccountScreen calls it addButton). */
    public Button3 createButton(int x, int y, String label, SchedulerBase owner, int actionId, int iconIndex) {
        return createEvent(x, y, label, owner, actionId, iconIndex);
    }

    /** The frame around a character's panel; what follows is drawn inside the panel, until drawPanelBorders. */
    public void drawSlotFrame(Graphics g, ScrollBar panel) {
        // The border colour value matches the line colour in drawPanelBorders.
        this.fillBorderedRect(g, panel.x, panel.y, panel.width, panel.height, -1608507360, -3355444);
        this.beginClip(g, panel);
    }

    /** Ends drawing inside a panel (drawSlotFrame), then draws the line under the panels. */
    public void drawPanelBorders(Graphics g) {
        this.endClip(g);
        g.setColor(-3355444);
        // The line runs 2 pixels below the first panel, from its left edge to the right edge of
        // the last panel, so it spans all three panels in selection mode and one in creation mode.
        g.drawLine(this.slotPanels[0].x, this.slotPanels[0].y + this.slotPanels[0].height + 2,
            this.slotPanels[this.slotPanels.length - 1].x + this.slotPanels[this.slotPanels.length - 1].width,
            this.slotPanels[0].y + this.slotPanels[0].height + 2);
    }
}
