/*
 * An on-screen Vietnamese keyboard widget that takes over a TextField while it is open. The
 * constructor lays out 46 keys at the bottom of the screen, raises the other screens so the field
 * stays visible, re-parents the field to itself and takes its listener; onLayout undoes each of
 * those steps. Key taps reach onChildEvent, which only records a pending character, and update
 * then applies it to the field, placing Vietnamese tone marks on the right vowel of the word
 * before the cursor. Labels, typed characters and tone letters all come from the baseChars and
 * toneChars tables filled by buildKeys, indexed by the key number that each key's event id carries
 * as 1000 + index.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.listener.IKeyboard;

import java.util.Vector;

/**
 * The constructor and onLayout must pair up: both shift the other screens by shiftOffset, in
 * opposite directions, and both move the field between listeners.
 */
public class VietnameseKeyboard extends BaseWidget {

    /**
     * Drawing surface of screen size times scale factor, or 1x1 with the system keyboard;
     * buildKeys makes it only when null, and onLayout disposes it.
     */
    public PixmapImage keyboardImage;

    public TextField textField;
    /**
     * The 46 key buttons; index i is the column in baseChars and the key's event id is 1000 + i.
     */
    public Button3[] keys;
    /**
     * Set when onEvent has already deleted a character on a long press of key 39, so the key-39
     * event that follows queues no second deletion.
     */
    public boolean shiftPending;

    /**
     * Key waiting for update: -1 none, -2 submit the chat field in onLayout, 0 to 31 a control
     * code such as backspace 8, otherwise the character to type.
     */
    public int pendingChar = -1;
    /**
     * Raw event id on arrival, then the key index once 1000 is subtracted; update reads it to tell
     * tone key 8 from period key 44, which carry the same '.'.
     */
    public int lastKeyCode = -1;
    /**
     * 0 for letters and tone keys, 1 for digits and symbols; picks the row of baseChars used for
     * typing and labels.
     */
    public int layer = 0;
    public boolean numericOnly;
    /**
     * (screenWidth - 32) / 11, set in buildKeys.
     */
    public int keyWidth = 0;
    public int keyGap;
    public boolean largeScreen;

    /**
     * One row of 46 characters per layer, indexed by key number; the entries for keys 31, 39, 40
     * and 45 are never typed, while key 42 types its space.
     */
    public char[][] baseChars;

    /**
     * Word ending at the cursor, rebuilt for every typed character in update and rewritten there
     * when a tone is placed or moved.
     */
    public String currentWord = "";
    /**
     * Start of currentWord, counted from the field's baseline like cursorPos.
     */
    public int wordStart;
    /**
     * Six rows of 24 vowels: row 0 plain, then acute, hook above, tilde, grave and dot below; a
     * column keeps one base letter across rows, so changing the row changes only the tone.
     */
    public char[][] toneChars;

    public TextDrawer drawer;
    /**
     * Vertical move given to the other screens, 0 or negative so they rise above the keyboard.
     */
    public int shiftOffset;
    public int rowHeight = 0;
    public boolean useOnscreenKeyboard;
    public IKeyboard keyboardListener;
    /**
     * Time of the first of two onEvent calls, 0 when none is being timed.
     */
    public long lastPressTime;
    /**
     * Left edge of row 1, placed so its eleven key pitches are centred on the screen.
     */
    public int leftX;
    public int topPadding;
    /**
     * Shift state: uppercases typed letters on layer 0 and every drawn label.
     */
    public boolean upperCase;
    /**
     * savedX and savedWidth hold the field's own x and y; onLayout puts them back.
     */
    public short savedX;
    public short savedWidth;
    /**
     * Set by a space typed after a period, which also turns on upperCase; the next non-space typed
     * clears both.
     */
    public boolean afterPeriod;

    /**
     * savedRight and savedLeft hold the field's screen y and x from before it moved into this
     * widget.
     */
    public short savedRight;
    public short savedLeft;

    /**
     * Listener the field had before; it gets the field back in onLayout and, when it is an
     * IKeyboard, the begin and end callbacks.
     */
    public SchedulerBase previousListener;
    /** The emoticon picker key 41 opens over the chat keyboard. */
    public InventoryMenu popup;

    /**
     * adjustLayout false leaves the other screens where they are. buildKeys must run before the
     * test on this.y, since it is what places the widget at the bottom of the screen.
     */
    public VietnameseKeyboard(GameContext context, TextField textField, boolean useOnscreenKeyboard, boolean adjustLayout) {
        try {
            // Only the arrays are made here; buildKeys fills both tables.
            this.baseChars = new char[2][];
            this.toneChars = new char[6][];
            this.useOnscreenKeyboard = useOnscreenKeyboard;
            this.kind = 5;
            this.owner = context;
            // Screens wider than 400 px get the 145 px layout and TextDrawer.instance2.
            this.largeScreen = GameDataManager.getInstance().screenWidth > 400;
            this.textField = textField;
            buildKeys();

            // inputType 2 is a numeric field: it starts on the digit layer and stays there, since
            // key 40 is ignored for it.
            this.numericOnly = textField.inputType == 2;
            this.layer = this.numericOnly ? 1 : 0;
            this.drawer = this.largeScreen ? TextDrawer.instance2 : TextDrawer.instance1;

            // Example: a 320 px screen with the 145 px keyboard gives y 175; a field at screen y
            // 160 and 30 high ends at 190, so shiftOffset is 175 - 160 - 30 - 1 = -16 and the
            // screens rise 16 px.
            if (textField.getScreenY() + textField.height > this.y) {
                this.shiftOffset = (this.y - textField.getScreenY() - textField.height) - 1;
            }
            if (!adjustLayout) {
                this.shiftOffset = 0;
            }
            shiftWidgets(this.shiftOffset);

            // Local positions are restored at close; screen positions place the field inside this
            // widget.
            this.savedX = textField.x;
            this.savedWidth = textField.y;
            this.savedLeft = (short) textField.getScreenX();
            this.savedRight = (short) textField.getScreenY();

            // The field moves from its old listener to this widget; onLayout reverses each of
            // these steps.
            this.previousListener = textField.listener;
            this.previousListener.unregister(textField);
            this.textField = textField;
            textField.listener = this;

            textField.x = (short) ((this.savedLeft + this.leftX) - this.leftX);
            short fieldY = this.savedWidth;
            short fieldHeight = textField.height;
            // As this.y equals screenHeight - height, the else branch gives savedRight - this.y,
            // the old screen y minus the keyboard top; a field whose own y and height pass the
            // keyboard top goes to -height instead.
            if (fieldY + fieldHeight > this.y) {
                textField.y = (short) (-textField.height);
            } else {
                textField.y = (short) (-(GameDataManager.getInstance().screenHeight - this.height - this.savedRight));
            }

            register(textField);
            if (this.previousListener instanceof IKeyboard) {
                this.keyboardListener = (IKeyboard) this.previousListener;
                this.keyboardListener.onTextInputBegin(textField);
            }
            // The field's listener is now this widget, so this clears this widget's current.
            textField.listener.current = null;
        } catch (Exception e) {
        }
    }

    /**
     * Submits a pending send, lowers the screens back, returns the field to its old listener and
     * position, then reformats or clamps its value and frees the drawing surface.
     */
    @Override
    public void onLayout() {
        if (this.pendingChar == -2) {
            GameSession.getInstance().submit(this.textField);
        }
        shiftWidgets(-this.shiftOffset);
        this.textField.listener = this.previousListener;
        this.textField.x = this.savedX;
        this.textField.y = this.savedWidth;
        // A numeric field's text is rewritten from getIntValue.
        if (this.textField.inputType == 2) {
            this.textField.setTextAtEnd(String.valueOf(this.textField.getIntValue()));
        }
        unregister(this.textField);
        this.previousListener.register(this.textField);
        if (this.keyboardListener != null) {
            this.keyboardListener.onTextInputEnd(this.textField);
        } else {
            TextField textField = this.textField;
            // Without an IKeyboard listener the value is clamped to lastCode and tickLimit;
            // Integer.MIN_VALUE and Integer.MAX_VALUE switch each bound off.
            if (textField.lastCode != Integer.MIN_VALUE && textField.getIntValue() < this.textField.lastCode) {
                this.textField.setTextAtEnd("" + this.textField.lastCode);
            }
            TextField textField2 = this.textField;
            if (textField2.tickLimit != Integer.MAX_VALUE && textField2.getIntValue() > this.textField.tickLimit) {
                this.textField.setTextAtEnd("" + this.textField.tickLimit);
            }
        }
        PixmapImage im = this.keyboardImage;
        if (im != null) {
            im.dispose();
            this.keyboardImage = null;
        }
        this.textField.overtype = false;
        TextField tf = this.textField;
        // A field serving as the session's focused field or the menu's dialog box is parked at
        // -200, -200 and hidden.
        if (GameSession.getInstance().focusedField != null && GameSession.getInstance().focusedField.equals(tf)) {
            tf.setPosition(-200, -200);
            tf.hidden = true;
        }
        if (MainMenuScreen.getInstance().dialogBox != null && MainMenuScreen.getInstance().dialogBox.equals(tf)) {
            tf.setPosition(-200, -200);
            tf.hidden = true;
        }
        PixmapHelper.screen = null;
        if (this.useOnscreenKeyboard) {
            Gdx.input.setOnscreenKeyboardVisible(false);
        }
    }

    /**
     * Applies at most one pending key per call and then clears it; onChildEvent overwrites
     * pendingChar, so of several taps between two calls only the last is applied.
     */
    @Override
    public void update() {
        String text = this.textField.text;
        int len = text.length();
        // At maxLength a plain field ignores the key, except a control key such as backspace. A
        // masked field with a key waiting is cleared instead, and that key starts new text.
        if (len >= this.textField.maxLength) {
            TextField textField = this.textField;
            if (textField.masked) {
                if (this.pendingChar != -1) {
                    textField.setTextAtEnd("");
                    text = "";
                } else {
                    return;
                }
            } else if (this.pendingChar < 0 || this.pendingChar >= 32) {
                return;
            }
        }
        int i;
        if (this.pendingChar >= 0) {
            int ch = this.pendingChar;
            // Codes below 32 are control keys, such as the backspace 8 set in onChildEvent. They
            // delete the letter before the cursor, without word processing.
            if (ch < 32) {
                this.textField.deleteChar(true);
            } else {
                TextField field = this.textField;
                this.currentWord = "";
                this.wordStart = 0;
                // The word runs from just after the last space before the cursor up to the cursor;
                // index is the cursor in the whole text. Example: text "xin cha" with baseline 0
                // and cursor 7 gives wordStart 4 and currentWord "cha".
                if (text.length() > 0) {
                    int startIndex = field.getBaseline();
                    int index = field.cursorPos + startIndex;

                    i = index - 1;
                    while (i >= 0) {
                        if (text.charAt(i) == ' ') {
                            this.wordStart = (i + 1) - startIndex;
                            break;
                        }
                        i--;
                    }
                    this.currentWord = text.substring(this.wordStart + startIndex, index);
                }

                // On the letter layer each character found in toneChars counts as a vowel; tone
                // keeps the last non-zero row seen and tonePos the index of the last vowel.
                // Example: "hóa" gives vowelCount 2, tone 1, tonePos 2.
                if (this.layer == 0 && this.currentWord.length() > 0) {
                    int vowelCount = 0;
                    int tone = 0;
                    int hasY = 0;
                    int tonePos = -1;
                    i = 0;
                    while (i < this.currentWord.length()) {
                        for (int tc = 0; tc < this.toneChars.length; tc++) {
                            for (int ti = 0; ti < this.toneChars[tc].length; ti++) {
                                if (this.currentWord.charAt(i) == this.toneChars[tc][ti]) {
                                    vowelCount++;
                                    if (this.toneChars[tc][ti] == 'y' || this.toneChars[tc][ti] == 'Y') {
                                        hasY = 1;
                                    }
                                    if (tc > 0) {
                                        tone = tc;
                                    }
                                    tonePos = i;
                                }
                            }
                        }
                        i++;
                    }

                    // Row of toneChars that the pressed tone key selects, -1 for any other key
                    int toneRow = -1;
                    if (ch == this.baseChars[0][4]) {
                        toneRow = 4;
                    } else if (ch == this.baseChars[0][5]) {
                        toneRow = 1;
                    } else if (ch == this.baseChars[0][6]) {
                        toneRow = 3;
                    } else if (ch == this.baseChars[0][7]) {
                        toneRow = 2;
                    } else if (this.lastKeyCode != 44 && ch == this.baseChars[0][8]) {
                        toneRow = 5;
                    }

                    if (toneRow >= 0) {
                        // Put the tone mark on the vowel that carries it in the current word
                        boolean marked = false;
                        // One vowel, or two with the second ending the word, puts the tone on the
                        // first vowel: "hoa" with the acute key becomes "hóa". Otherwise seen
                        // picks the second of two, the second of three, or the third of three when
                        // one is y: "toan" becomes "toán", "khuyên" becomes "khuyến". Four or more
                        // vowels, or none, match no case and leave the text unchanged.
                        if (vowelCount != 1 && (vowelCount != 2 || tonePos != this.currentWord.length() - 1)) {
                            int seen = 0;
                            search:
                            for (int tc = 0; tc < this.currentWord.length(); tc++) {
                                for (int tv = 0; tv < this.toneChars.length; tv++) {
                                    for (int tt = 0; tt < this.toneChars[tv].length; tt++) {
                                        if (this.currentWord.charAt(tc) == this.toneChars[tv][tt]) {
                                            if (vowelCount == 2 && seen > 0 && tonePos == tc
                                                    || vowelCount == 3 && seen > 0 && hasY == 0
                                                    || vowelCount == 3 && seen > 1 && hasY != 0) {
                                                // Same column tt in row toneRow keeps the base
                                                // letter and replaces any earlier tone, so 'á'
                                                // becomes 'à' under the grave key.
                                                this.currentWord = this.currentWord.substring(0, tc) + this.toneChars[toneRow][tt] + this.currentWord.substring(tc + 1);
                                                marked = true;
                                                break search;
                                            }
                                            seen++;
                                        }
                                    }
                                }
                            }
                        } else {
                            search:
                            for (int tc = 0; tc < this.currentWord.length(); tc++) {
                                for (int tv = 0; tv < this.toneChars.length; tv++) {
                                    for (int tt = 0; tt < this.toneChars[tv].length; tt++) {
                                        if (this.currentWord.charAt(tc) == this.toneChars[tv][tt]) {
                                            this.currentWord = this.currentWord.substring(0, tc) + this.toneChars[toneRow][tt] + this.currentWord.substring(tc + 1);
                                            marked = true;
                                            break search;
                                        }
                                    }
                                }
                            }
                        }
                        // Nothing is typed when no vowel was marked, so a tone key's own character
                        // never reaches the text.
                        if (marked) {
                            field.replaceRange(this.currentWord, this.wordStart, field.cursorPos);
                        }
                    } else {
                        boolean isToneMark = false;
                        // A letter typed after a toned word of two or more vowels moves the tone
                        // to the last vowel: earlier vowels fall back to row 0 and the one at
                        // tonePos takes row tone. Example: "hóa" then 'n' gives "hoán". Space,
                        // period and comma leave the word alone.
                        if (vowelCount >= 2 && ch != 32 && ch != 46 && ch != 44 && tone > 0) {
                            // Move the tone from its old vowel to the last vowel of the word
                            outer:
                            for (int tc = 0; tc < this.currentWord.length(); tc++) {
                                for (int tv = 0; tv < this.toneChars.length; tv++) {
                                    for (int tt = 0; tt < this.toneChars[tv].length; tt++) {
                                        if (this.currentWord.charAt(tc) == this.toneChars[tv][tt]) {
                                            if (tc == tonePos) {
                                                this.currentWord = this.currentWord.substring(0, tc) + this.toneChars[tone][tt] + this.currentWord.substring(tc + 1);
                                                break outer;
                                            }
                                            this.currentWord = this.currentWord.substring(0, tc) + this.toneChars[0][tt] + this.currentWord.substring(tc + 1);
                                            isToneMark = true;
                                        }
                                    }
                                }
                            }
                        }
                        // isToneMark is set only when an earlier vowel lost its tone; the
                        // rewritten word plus the new character then replace the span up to one
                        // past the cursor.
                        if (isToneMark) {
                            field.replaceRange(this.currentWord + (char) ch, this.wordStart, field.cursorPos + 1);
                        } else {
                            // A space right after a period starts a sentence: upperCase turns on,
                            // so onChildEvent uppercases the next letter.
                            if (ch == 32 && !this.afterPeriod && text.endsWith(".")) {
                                this.afterPeriod = true;
                                this.upperCase = true;
                            } else if (this.afterPeriod && ch != 32) {
                                this.upperCase = false;
                                this.afterPeriod = false;
                            }
                            this.currentWord += ((char) ch);
                            field.replaceRange((char) ch + "", field.cursorPos, field.cursorPos + 1);
                        }
                    }
                } else if (this.layer == 0 && (this.lastKeyCode < 4 || this.lastKeyCode > 8) || this.layer == 1) {
                    if (ch == 32 && !this.afterPeriod && text.endsWith(".")) {
                        this.afterPeriod = true;
                        this.upperCase = true;
                    } else if (this.afterPeriod && ch != 32) {
                        this.upperCase = false;
                        this.afterPeriod = false;
                    }
                    field.replaceRange((char) ch + "", field.cursorPos, field.cursorPos + 1);
                }
            }
            this.pendingChar = -1;
        }
        // Set on every call, even with no key waiting; onLayout clears it.
        this.textField.overtype = true;
        if (this.useOnscreenKeyboard) {
            Gdx.input.setOnscreenKeyboardVisible(true);
        }
    }

    /**
     * Only records the key; text changes wait for update. Ids 5000 and 1045 clear the pending key
     * and call refreshLayout, 1045 in a chat field first queuing -2 so onLayout submits. With the
     * system keyboard any other id also just calls refreshLayout.
     */
    @Override
    public void onChildEvent(Event event, int localX, int localY) {
        this.lastKeyCode = event.id;
        if (this.lastKeyCode != 5000 && this.lastKeyCode != 1045) {
            if (this.useOnscreenKeyboard) {
                refreshLayout();
                return;
            } else {
                // Key ids are 1000 + key index, so this leaves the index into baseChars and keys.
                this.lastKeyCode -= 1000;
                if (this.lastKeyCode == 39) {
                    // Queues control code 8 unless a long press already deleted in onEvent;
                    // shiftPending is cleared either way.
                    if (!this.shiftPending) {
                        this.pendingChar = 8;
                    }
                    this.shiftPending = false;
                    return;
                } else {
                    this.pendingChar = this.baseChars[this.layer][this.lastKeyCode];
                    // A numeric field takes only '0' to '9'; anything else is dropped.
                    if (this.numericOnly && (this.pendingChar < 48 || this.pendingChar > 57)) {
                        this.pendingChar = -1;
                        return;
                    } else {
                        if (this.layer == 0 && this.upperCase) {
                            this.pendingChar = String.valueOf(this.baseChars[0][this.lastKeyCode]).toUpperCase().charAt(0);
                        }
                        // Keys 31, 40 and 41 act instead of typing, so each drops the character
                        // set above.
                        if (this.lastKeyCode == 31) {
                            if (this.layer == 0) {
                                this.upperCase = !this.upperCase;
                            }
                            this.pendingChar = -1;
                            return;
                        } else if (this.lastKeyCode == 40 && !this.numericOnly) {
                            // Switching layer reruns buildKeys, which remakes the keys and refills
                            // both tables; keyboardImage is kept because it is not null.
                            this.layer = this.layer == 0 ? 1 : 0;
                            this.pendingChar = -1;
                            buildKeys();
                            return;
                        } else if (this.lastKeyCode == 41) {
                            // In a chat field on the letter layer, key 41 opens the emoticon popup
                            // 44 px left of and 88 px above the key, with command 8001 coming back
                            // through send; otherwise it appends ".com" when the result fits
                            // maxLength.
                            if (this.textField.chatInput && this.layer == 0) {
                                ScrollBar source = event.source;
                                this.popup = new InventoryMenu(source.x - 44, source.y - 88, 8001, this);
                                register(this.popup);
                            } else {
                                String text = StringUtil.concat(this.textField.text, ".com");
                                if (text.length() <= this.textField.maxLength) {
                                    this.textField.setTextAtEnd(text);
                                }
                            }
                            this.pendingChar = -1;
                            return;
                        } else {
                            return;
                        }
                    }
                }
            }
        } else {
            this.pendingChar = -1;
            if (this.lastKeyCode == 1045 && this.textField.chatInput) {
                this.pendingChar = -2;
            }
            refreshLayout();
        }
    }

    /**
     * The keyboard's colours by the UI fill id its draw names: -24 the background, -11 a key's
     * face; plain placeholders that keep the white labels readable.
     */
    public int paletteColor(int id) {
        return id == -24 ? 0xFF2B2B2B : 0xFF5A5A5A;
    }

    /** A key: SchedulerBase.createEvent. */
    public Button3 createKey(int x, int y, String label, SchedulerBase owner, int id, int icon) {
        return createEvent(x, y, label, owner, id, icon);
    }

    /**
     * Lays out the keys in five rows at the bottom of the screen and fills the character tables;
     * the constructor and the layer key call it.
     */
    public final void buildKeys() {

        int keyboardHeightPx;
        // Large screens: 145 px high with 25 px rows; others 120 px with 20 px rows.
        if (this.largeScreen) {
            keyboardHeightPx = 145;
            setSize(GameDataManager.getInstance().screenWidth, keyboardHeightPx);
            setPosition(0, GameDataManager.getInstance().screenHeight - this.height);
            this.rowHeight = 25;
            if (this.keyboardImage == null) {
                // Made only when missing, so a rebuild for a layer switch keeps the surface.
                this.keyboardImage = this.useOnscreenKeyboard ? PixmapImage.create(1, 1) : PixmapImage.create(GameDataManager.getInstance().screenWidth * GameDataManager.getInstance().scaleFactor, keyboardHeightPx * GameDataManager.getInstance().scaleFactor);
            }
        } else {
            keyboardHeightPx = 120;
            setSize(GameDataManager.getInstance().screenWidth, keyboardHeightPx);
            setPosition(0, GameDataManager.getInstance().screenHeight - this.height);
            this.rowHeight = 20;
            if (this.keyboardImage == null) {
                this.keyboardImage = this.useOnscreenKeyboard ? PixmapImage.create(1, 1) : PixmapImage.create(GameDataManager.getInstance().screenWidth * GameDataManager.getInstance().scaleFactor, keyboardHeightPx * GameDataManager.getInstance().scaleFactor);
            }
        }

        // Eleven keys share the screen width less 32 px. Example: width 480 gives keyWidth 40,
        // pitch 42, centre 240 and leftX 21 + 240 - 252 = 9.
        this.keyWidth = (GameDataManager.getInstance().screenWidth - 32) / 11;
        this.keyGap = 2;

        int center = GameDataManager.getInstance().screenWidth / 2;
        this.leftX = (this.keyWidth + this.keyGap) / 2 + (center - (this.keyWidth + this.keyGap) * 6);
        this.topPadding = 5;
        this.keys = new Button3[46];

        // Rows 0 and 2 hold ten keys starting half a pitch right of leftX, where row 1's eleven
        // keys start.
        for (int i = 0; i < 10; i++) {
            this.keys[i] = createKey(Interpolator.step(this.keyWidth, this.keyGap, i, (this.keyWidth + this.keyGap) / 2 + this.leftX), this.topPadding, "", this, i + 1000, -1);
            this.keys[i].setSize(this.keyWidth, this.rowHeight);
        }

        for (int i = 0; i < 11; i++) {
            this.keys[i + 10] = createKey(Interpolator.step(this.keyWidth, this.keyGap, i, this.leftX), this.topPadding + (this.rowHeight + this.keyGap), "", this, i + 1010, -1);
            this.keys[i + 10].setSize(this.keyWidth, this.rowHeight);
        }

        for (int i = 0; i < 10; i++) {
            this.keys[i + 21] = createKey(Interpolator.step(this.keyWidth, this.keyGap, i, (this.keyWidth + this.keyGap) / 2 + this.leftX), Interpolator.step(this.rowHeight, this.keyGap, 2, this.topPadding), "", this, i + 1021, -1);
            this.keys[i + 21].setSize(this.keyWidth, this.rowHeight);
        }

        // Row 3: the case key 31 runs from leftX to one gap short of the middle of key 22, seven
        // letter keys follow, then the delete key 39 of nearly the same width.
        this.keys[31] = createKey(this.leftX, Interpolator.step(this.rowHeight, this.keyGap, 3, this.topPadding), "", this, 1031, -1);
        this.keys[31].setSize(this.keys[22].x + (this.keys[22].width / 2) - this.leftX - this.keyGap, this.rowHeight);
        for (int i = 0; i < 7; i++) {
            this.keys[i + 32] = createKey(Interpolator.step(this.keyWidth, this.keyGap, i, this.leftX + this.keys[31].width + this.keyGap), Interpolator.step(this.rowHeight, this.keyGap, 3, this.topPadding), "", this, i + 1032, -1);
            this.keys[i + 32].setSize(this.keyWidth, this.rowHeight);
        }

        this.keys[39] = createKey(this.keys[38].x + this.keys[38].width + this.keyGap, Interpolator.step(this.rowHeight, this.keyGap, 3, this.topPadding), "", this, 1039, -1);
        this.keys[39].setSize(this.keys[22].x + (this.keys[22].width / 2) - this.leftX, this.rowHeight);
        // Row 4: layer key 40, key 41 (emoticons or ".com"), the wide space key 42, comma 43,
        // period 44 and the done key 45.
        this.keys[40] = createKey(this.leftX, Interpolator.step(this.rowHeight, this.keyGap, 4, this.topPadding), "", this, 1040, -1);
        this.keys[40].setSize(this.keys[22].x + (this.keys[22].width / 2) - this.leftX - this.keyGap, this.rowHeight);
        this.keys[41] = createKey(this.keys[40].x + this.keys[40].width + this.keyGap, Interpolator.step(this.rowHeight, this.keyGap, 4, this.topPadding), "", this, 1041, -1);
        this.keys[41].setSize(this.keyWidth, this.rowHeight);
        this.keys[42] = createKey(this.keys[41].x + this.keys[41].width + this.keyGap, Interpolator.step(this.rowHeight, this.keyGap, 4, this.topPadding), "", this, 1042, -1);
        // Key 42 spans from key 34 to one key past key 36.
        this.keys[42].setSize((this.keys[36].x + this.keys[36].width + this.keyWidth + this.keyGap) - this.keys[34].x, this.rowHeight);
        this.keys[43] = createKey(this.keys[42].x + this.keys[42].width + this.keyGap, Interpolator.step(this.rowHeight, this.keyGap, 4, this.topPadding), "", this, 1043, -1);
        this.keys[43].setSize(this.keyWidth, this.rowHeight);
        this.keys[44] = createKey(this.keys[43].x + this.keys[43].width + this.keyGap, Interpolator.step(this.rowHeight, this.keyGap, 4, this.topPadding), "", this, 1044, -1);
        this.keys[44].setSize(this.keyWidth, this.rowHeight);
        this.keys[45] = createKey(this.keys[44].x + this.keys[44].width + this.keyGap, Interpolator.step(this.rowHeight, this.keyGap, 4, this.topPadding), "", this, 1045, -1);
        this.keys[45].setSize(this.keys[22].x + (this.keys[22].width / 2) - this.leftX, this.rowHeight);

        // Keys 0 to 9 of layer 0 carry the extra Vietnamese letters and the five tone keys 4 to 8.
        this.baseChars[0] = new char[]{'ă', 'â', 'ê', 'ô', 'ˋ', 'ˊ', '~', 'ˀ', '.', 'đ', 'q', 'w', 'e', 'r', 't', 'y', 'u', 'i', 'o', 'p', 'ư', 'a', 's', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'ơ', ' ', 'z', 'x', 'c', 'v', 'b', 'n', 'm', ' ', ' ', '@', ' ', ',', '.', ' '};
        this.baseChars[1] = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '@', '#', '$', '%', '&', '-', '+', '(', ')', '_', '*', '"', '\'', ':', ';', '!', '?', '\\', '/', '{', '}', ' ', '~', '[', ']', '=', '<', '>', '|', ' ', ' ', '_', ' ', ',', '.', ' '};

        this.toneChars[0] = new char[]{'a', 'ă', 'â', 'o', 'ơ', 'ô', 'ê', 'e', 'ư', 'u', 'i', 'y', 'A', 'Ă', 'Â', 'O', 'Ơ', 'Ô', 'Ê', 'E', 'Ư', 'U', 'I', 'Y'};
        this.toneChars[1] = new char[]{'á', 'ắ', 'ấ', 'ó', 'ớ', 'ố', 'ế', 'é', 'ứ', 'ú', 'í', 'ý', 'Á', 'Ắ', 'Ấ', 'Ó', 'Ớ', 'Ố', 'Ế', 'É', 'Ứ', 'Ú', 'Í', 'Ý'};
        this.toneChars[2] = new char[]{'ả', 'ẳ', 'ẩ', 'ỏ', 'ở', 'ổ', 'ể', 'ẻ', 'ử', 'ủ', 'ỉ', 'ỷ', 'Ả', 'Ẳ', 'Ẩ', 'Ỏ', 'Ở', 'Ổ', 'Ể', 'Ẻ', 'Ử', 'Ủ', 'Ỉ', 'Ỷ'};
        this.toneChars[3] = new char[]{'ã', 'ẵ', 'ẫ', 'õ', 'ỡ', 'ỗ', 'ễ', 'ẽ', 'ữ', 'ũ', 'ĩ', 'ỹ', 'Ã', 'Ẵ', 'Ẫ', 'Õ', 'Ỡ', 'Ỗ', 'Ễ', 'Ẽ', 'Ữ', 'Ũ', 'Ĩ', 'Ỹ'};
        this.toneChars[4] = new char[]{'à', 'ằ', 'ầ', 'ò', 'ờ', 'ồ', 'ề', 'è', 'ừ', 'ù', 'ì', 'ỳ', 'À', 'Ằ', 'Ầ', 'Ò', 'Ờ', 'Ồ', 'Ề', 'È', 'Ừ', 'Ù', 'Ì', 'Ỳ'};
        this.toneChars[5] = new char[]{'ạ', 'ặ', 'ậ', 'ọ', 'ợ', 'ộ', 'ệ', 'ẹ', 'ự', 'ụ', 'ị', 'ỵ', 'Ạ', 'Ặ', 'Ậ', 'Ọ', 'Ợ', 'Ộ', 'Ệ', 'Ẹ', 'Ự', 'Ụ', 'Ị', 'Ỵ'};
    }

    /**
     * Children other than the popup are drawn first and the popup last, so it sits on top; with
     * the system keyboard nothing else is drawn.
     */
    @Override
    public void draw(Graphics g) {
        try {
            int i = 0;
            while (i < this.items.size()) {
                Component2 child = (Component2) this.items.elementAt(i);
                if (!(child instanceof InventoryMenu)) {
                    child.draw(g);
                }
                i++;
            }
            if (this.useOnscreenKeyboard) {
                return;
            }

            g.setColor(paletteColor(-24));
            g.fillRect(0, 0, this.width, this.height);
            i = 0;
            while (i < this.keys.length) {
                g.setColor(paletteColor(-11));
                g.fillRect(this.keys[i].x, this.keys[i].y, this.keys[i].width, this.keys[i].height);
                g.setColor(-1116127734);
                g.drawRect(this.keys[i].x, this.keys[i].y, this.keys[i].width, this.keys[i].height);
                // Labels come from the current layer; keys 31, 39 and key 41 in chat draw sprites
                // instead, and keys 40, 41 and 45 have text labels of their own.
                String text = String.valueOf(this.baseChars[this.layer][i]);
                if (i == 31) {
                    SpriteRenderer.drawAnimated(g, 98, 0, this.keys[i].x + (this.keys[i].width / 2), this.keys[i].y + (this.keys[i].height / 2), 3);
                    i++;
                    continue;
                } else if (i == 39) {
                    SpriteRenderer.drawAnimated(g, 99, 0, this.keys[i].x + (this.keys[i].width / 2), this.keys[i].y + (this.keys[i].height / 2), 3);
                    i++;
                    continue;
                }
                if (i == 40) {
                    if (this.layer == 0) {
                        text = "?123";
                    } else {
                        text = "ABC";
                    }
                } else if (i == 41) {
                    if (this.textField.chatInput && this.layer == 0) {
                        SpriteRenderer.drawAnimated(g, 38, 0, this.keys[i].x + (this.keys[i].width / 2) + 1, this.keys[i].y + (this.keys[i].height / 2), 3);
                        i++;
                        continue;
                    }
                    text = ".com";
                } else if (i == 45) {
                    if (this.textField.chatInput) {
                        text = GameTextStrings.sendLabel;
                    } else {
                        text = GameTextStrings.doneLabel;
                    }
                }
                if (this.upperCase) {
                    text = text.toUpperCase();
                }
                // A pressed key's label drops by one pixel.
                int toneYOffset = (this.keys[i].isPressed(0)) ? 1 : 0;
                // A numeric field shows labels only on the digit row and the done key.
                if (this.numericOnly && i >= 10 && i != 45) {
                    i++;
                    continue;
                }
                // The three tone marks are drawn as the ASCII '?', '/' and '\' with a bar in the
                // key face colour painted over part of the glyph below its centre; '~' and the dot
                // key take the normal label path.
                if (text.equals("ˀ")) {
                    TextDrawer.drawWithFont(Graphics.getFont(), g, "?", this.keys[i].x + (this.keys[i].width / 2), IntMath.sum(this.keys[i].y, this.keys[i].height / 2, toneYOffset, 1), 2, -459530, 0);
                    g.setColor(paletteColor(-11));
                    g.fillRect(this.keys[i].x - 3 + (this.keys[i].width / 2), this.keys[i].y + (this.keys[i].height / 2) + toneYOffset + 1, 6, 3);
                } else if (text.equals("ˊ")) {
                    TextDrawer.drawWithFont(Graphics.getFont(), g, "/", this.keys[i].x + (this.keys[i].width / 2), IntMath.sum(this.keys[i].y, this.keys[i].height / 2, 1, toneYOffset), 2, -459530, 0);
                    g.setColor(paletteColor(-11));
                    g.fillRect(this.keys[i].x - 3 + (this.keys[i].width / 2), this.keys[i].y + (this.keys[i].height / 2) + toneYOffset + 1, 6, 5);
                } else if (text.equals("ˋ")) {
                    TextDrawer.drawWithFont(Graphics.getFont(), g, "\\", this.keys[i].x + (this.keys[i].width / 2), IntMath.sum(this.keys[i].y, this.keys[i].height / 2, 1, toneYOffset), 2, -459530, 0);
                    g.setColor(paletteColor(-11));
                    g.fillRect(this.keys[i].x - 3 + (this.keys[i].width / 2), this.keys[i].y + (this.keys[i].height / 2) + toneYOffset + 1, 6, 5);
                } else {
                    TextDrawer.drawAt(this.drawer, g, text, this.keys[i].x + (this.keys[i].width / 2), IntMath.sum(this.keys[i].y, this.keys[i].height / 2, 1, toneYOffset), 2, -459530, 0);
                }
                // While a key is pressed, a copy one key height plus 2 px higher previews its
                // label; keys 40, 42 and 45 get none, and in a numeric field only digits do.
                if (this.keys[i].isPressed(0) && this.keys[i].isPressed(0)) {
                    if (!this.numericOnly && i != 40 && i != 42 && i != 45 || this.numericOnly && i < 10) {
                        g.setColor(-7978471);
                        g.fillRect(this.keys[i].x, (this.keys[i].y - this.keys[i].height) - 2, this.keys[i].width, this.keys[i].height);
                        g.setColor(-2789047);
                        g.drawRect(this.keys[i].x, (this.keys[i].y - this.keys[i].height) - 2, this.keys[i].width, this.keys[i].height);

                        if (text.equals("ˀ")) {
                            TextDrawer.drawWithFont(Graphics.getFont(), g, "?", this.keys[i].x + (this.keys[i].width / 2), (this.keys[i].y + (this.keys[i].height / 2) - this.keys[i].height - 2) + 1, 2, -459530, 0);
                            g.setColor(-7912675);
                            g.fillRect(this.keys[i].x - 3 + (this.keys[i].width / 2), this.keys[i].y + (this.keys[i].height / 2) - this.keys[i].height - 2 - 4 + 5, 6, 3);
                        } else if (text.equals("ˊ")) {
                            TextDrawer.drawWithFont(Graphics.getFont(), g, "/", this.keys[i].x + (this.keys[i].width / 2), this.keys[i].y + (this.keys[i].height / 2) - this.keys[i].height - 2, 2, -459530, 0);
                            g.setColor(-7912675);
                            g.fillRect(this.keys[i].x - 3 + (this.keys[i].width / 2), this.keys[i].y + (this.keys[i].height / 2) - this.keys[i].height - 2 - 5 + 5, 6, 5);
                        } else if (text.equals("ˋ")) {
                            TextDrawer.drawWithFont(Graphics.getFont(), g, "\\", this.keys[i].x + (this.keys[i].width / 2), this.keys[i].y + (this.keys[i].height / 2) - this.keys[i].height - 2, 2, -459530, 0);
                            g.setColor(-7912675);
                            g.fillRect(this.keys[i].x - 3 + (this.keys[i].width / 2), this.keys[i].y + (this.keys[i].height / 2) - this.keys[i].height - 2 - 5 + 5, 6, 5);
                        } else {
                            TextDrawer.drawAt(TextDrawer.instance2, g, text, this.keys[i].x + (this.keys[i].width / 2), (this.keys[i].y + (this.keys[i].height / 2) - this.keys[i].height) - 2, 2, -459530, 0);
                        }
                    }
                }
                i++;
            }
            // resetAndMove moves the graphics to the popup's screen position before it draws.
            if (this.popup != null) {
                resetAndMove(g, this.popup.getScreenX(), this.popup.getScreenY());
                this.popup.draw(g);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Times pairs of calls: the first stores the time; the next one more than 100 ms later resets
     * the timer and, for id 1039, deletes a character and sets shiftPending. A call within 100 ms
     * leaves the stored time.
     */
    @Override
    public void onEvent(int eventId, Object param) {
        long now = MiscUtils.currentTime();
        if (this.lastPressTime == 0) {
            this.lastPressTime = now;
            return;
        }
        if (now - this.lastPressTime > 100) {
            switch (eventId) {
                case 1039:
                    this.shiftPending = true;
                    this.lastPressTime = 0;
                    this.textField.deleteChar(true);
                    return;
                default:
                    this.lastPressTime = 0;
                    return;
            }
        }
    }

    /**
     * Moves every screen on the owner's stack by offsetY, except keyboards and the session; the
     * constructor passes shiftOffset and onLayout its negative, so the two moves cancel.
     */
    public void shiftWidgets(int offsetY) {
        int i = 0;
        while (i < this.owner.screenStack.size()) {
            SchedulerBase sc = (SchedulerBase) this.owner.screenStack.elementAt(i);
            if (!(sc instanceof VietnameseKeyboard) && !(sc instanceof GameSession)) {
                sc.setPosition(sc.x, sc.y + offsetY);
            }
            i++;
        }
    }

    /**
     * Returns one Event with id 5000, which onChildEvent handles like the done key without a
     * submit; its area depends on whether the system keyboard is used.
     */
    @Override
    public Vector getChildren() {
        Vector children = new Vector();
        Event btn;
        if (this.useOnscreenKeyboard) {
            btn = new Event(5000, 0, -GameDataManager.getInstance().screenHeight, GameDataManager.getInstance().screenWidth, GameDataManager.getInstance().screenHeight * 2, null, this);
        } else {
            btn = new Event(5000, 0, -this.y, GameDataManager.getInstance().screenWidth, GameDataManager.getInstance().screenHeight - GameDataManager.getInstance().screenHeight, null, this);
        }
        children.add(btn);
        return children;
    }

    /**
     * Takes the popup's command 8001: the chosen text is appended and the popup removed. With the
     * system keyboard every command is ignored.
     */
    @Override
    public void send(int commandId, Object data, UiElement source) {
        if (this.useOnscreenKeyboard) {
            return;
        }
        switch (commandId) {
            case 8001:
                this.textField.appendText(data.toString());
                unregister(this.popup); this.popup = null;
                return;
            default:
                return;
        }
    }

}
