/*
 * Implements a single-line text input: it holds the text and cursor, turns key and click events
 * into edits, and draws the field with a placeholder label, optional asterisk masking and a
 * blinking caret. Editing paths change text through setText or setTextAtEnd, then call
 * refreshMask, updateScroll and updateCaret in that order so the masked copy, display string and
 * scroll position follow the new text. inputType 1 starts masked and adds a show/hide toggle strip
 * at the right edge; inputType 2 keeps only a parsed integer. update compares text against
 * lastText each tick and calls the onTextChanged hook once per change.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.util.Vector;

public class TextField extends Component2 {
   public int actionCode;
   /**
    * Selects behaviour: 1 is a masked field with a toggle strip, 2 keeps only an integer value
    * (see filterText); other values act as plain text.
    */
   public int inputType;
   /**
    * Placeholder drawn while the field is empty and unfocused.
    */
   public String label;
   public String text;
   public boolean enabled;
   /** The chat window's message field: the on-screen keyboard offers emoticons and sends on done. */
   public boolean chatInput;
   /**
    * Whether a type-1 field currently shows asterisks; the toggle region flips it.
    */
   public boolean masked;
   /**
    * Width reserved at the right edge for the toggle strip: 22 for type 1, otherwise 0.
    */
   public int padding;
   public int leftMargin;
   public int lastKey;
   public int lastCode;
   public ScrollableGrid scrollState;
   public int tickLimit;
   /**
    * Text as of the previous update, compared against text to detect changes.
    */
   public String lastText;
   public int maxLength;
   /**
    * Asterisk copy of text built by refreshMask; only used while isMaskedMode is true.
    */
   public String maskedText;
   /**
    * What draw and the caret code measure: maskedText in masked mode, otherwise text.
    */
   public String displayText;
   /**
    * Horizontal offset kept by updateScroll, held at zero or below.
    */
   public int scrollOffset;
   /**
    * Insertion point as a character index into text, from 0 to text.length().
    */
   public int cursorPos;
   /**
    * Ticks left before a revealed character is hidden again; while positive, refreshMask shows the
    * character before the cursor.
    */
   public int blinkCounter;
   public boolean dirty;
   public boolean highlighted;
   /**
    * When set, each typed character replaces the whole text instead of being inserted.
    */
   public boolean overtype;
   /**
    * Last key code not handled as an edit or arrow, or Integer.MIN_VALUE when none.
    */
   public int pendingKey;
   public int fontSize;

   public TextField(int x, int y, int width, String label, SchedulerBase listener, int actionCode, int inputType) {
      super();
      this.maxLength = 999;
      this.label = "";
      this.text = "";
      this.enabled = true;
      this.masked = false;
      this.leftMargin = 50;
      this.lastCode = Integer.MIN_VALUE;
      this.tickLimit = Integer.MAX_VALUE;
      this.lastText = "";
      this.maskedText = "";
      this.displayText = "";
      this.scrollOffset = 0;
      this.blinkCounter = 0;
      this.pendingKey = Integer.MIN_VALUE;
      this.fontSize = 11;
      this.label = label;
      this.listener = listener;
      this.actionCode = actionCode;
      this.inputType = inputType;
      this.x = (short)x;
      this.y = (short)y;
      this.width = (short)width;
      this.height = (short)22;
      // Type-1 fields reserve the toggle strip and start hidden.
      if (inputType == 1) {
         this.padding = 22;
         this.masked = true;
      }

      // The clip viewport is inset from the field and narrowed by the toggle strip, so text is
      // clipped before it reaches the strip.
      this.scrollState = new ScrollableGrid((byte)0, 5, 2, this.width - 10 - this.padding, this.height - 4, this.width, 0);
   }

   @Override
   public void draw(Graphics g) {
      if (!this.invalid) {
         if (this.enabled) {
            SpriteRenderer.drawPanel(g, 0, 0, this.width, this.height, this.focused, (byte)0);
         } else {
            this.drawTiledBox(g, (short)0, (short)0, this.width, this.height, -13, 84, 5, (byte)1, (byte)1, true);
         }

         // Picks the string to draw every frame, so a change of masked shows at once.
         this.displayText = this.isMaskedMode() ? this.maskedText : this.text;
         if (this.inputType == 1) {
            // Alpha is set only while the toggle region is pressed; g.restore follows the icon
            // either way.
            if (this.isPressed((byte)0)) {
               g.setAlpha(30);
            }

            SpriteRenderer.drawAnimated(g, (short)this.leftMargin, (short)0, (short)(this.padding / 2 + (this.width - this.padding) - 2), (short)(this.height / 2), (byte)3);
            g.restore();
         }

         this.beginClip(g, this.scrollState);
         // An empty unfocused field shows the label as a placeholder instead of text.
         if (this.displayText.equals("") && !this.focused) {
            TextDrawer.drawWithOffset(TextDrawer.instance0, g, this.label, (short)1, this.height / 2 - 3, (short)0, -4738643, 0);
         } else {
            // Masked text is drawn at height/2, normal text at height/2 - 3.
            if (this.inputType == 1 && this.masked) {
               TextDrawer.drawWithOffset(TextDrawer.instance7, g, this.displayText, (short)1, this.height / 2, (short)0, -459530, -16777216);
            } else {
               TextDrawer.drawWithOffset(TextDrawer.instance7, g, this.displayText, (short)1, this.height / 2 - 3, (short)0, -459530, -16777216);
            }

            // The caret appears only while screenWidthMode modulo 20 is 16 to 19, four of every
            // twenty values.
            if (this.focused && GameDataManager.getInstance().screenWidthMode % 20 > 15) {
               g.setColor(11382189);

               int caretX;
               // Any exception while measuring the prefix up to cursorPos, such as a cursor past
               // displayText, puts the caret at the left edge.
               try {
                  int measured;
                  if (this.displayText.length() > 0) {
                     measured = TextDrawer.measureColumns(TextDrawer.instance7, this.displayText.substring(0, this.cursorPos));
                  } else {
                     measured = 0;
                  }

                  if (measured < 0) {
                     measured = 0;
                  }

                  caretX = measured;
               } catch (Exception e) {
                  caretX = 0;
               }

               g.fillRect(caretX + 1, (this.height - 16) / 2 - 2, 1, 16);
            }
         }

         this.endClip(g);
      }
   }

   @Override
   public void update() {
      try {
         // Counts the reveal timer down; on the tick it reaches zero the pending key is cleared
         // and the mask is rebuilt with nothing revealed.
         if (this.blinkCounter > 0 && --this.blinkCounter == 0) {
            this.pendingKey = Integer.MIN_VALUE;
            this.refreshMask();
         }

         this.scrollState.clampScroll();
         // onTextChanged fires once per change seen here, whichever method changed text.
         if (!this.lastText.equals(this.text)) {
            this.lastText = this.text;
            this.onTextChanged();
         }
      } catch (Exception e) {
      }

   }

   @Override
   public void onChildEvent(Event event, int mouseX, int mouseY) {
      if (!this.inactive && !this.invalid) {
         // Converts the pointer to a position in the text by removing the viewport's left edge and
         // adding its scroll.
         int localX = mouseX - this.scrollState.x + this.scrollState.scrollIndex;

         try {
            switch (event.id) {
               // Click inside the field: places the cursor, then opens the input dialog.
               case -1001:
                  // When the listening screen's picker reports code 6 and a last chat name exists,
                  // the text gets the "/name: " prefix unless it already starts with it.
                  if (this.listener instanceof PuzzleScreen && ((PuzzleScreen)this.listener).difficultyPicker.getLastCode() == 6 && ChatHistory.lastName.length() > 0 && !this.text.startsWith("/" + ChatHistory.lastName + ": ")) {
                     this.setTextAtEnd("/" + ChatHistory.lastName + ": ");
                  }

                  if (localX > 1) {
                     int index = 0;

                     int charEnd;
                     int charStart;
                     // Each character owns the span from the previous boundary to its own
                     // midpoint. Example: if every character measures 6, in "ab" index 0 ends at
                     // 0+3=3 and index 1 at 6+3=9; localX 5 puts the cursor at 1, localX 12
                     // matches nothing and the last-index check puts it at 2. Empty text leaves
                     // cursorPos unchanged.
                     for(charStart = 0; index < this.text.length(); ++index) {
                        charEnd = TextDrawer.countLines(TextDrawer.instance7, this.text.substring(0, index)) + TextDrawer.countLines(TextDrawer.instance7, "" + this.text.charAt(index)) / 2;
                        if (charStart <= localX && localX <= charEnd) {
                           this.cursorPos = index;
                           break;
                        }

                        if (index == this.text.length() - 1) {
                           this.cursorPos = this.text.length();
                        }

                        charStart = charEnd;
                     }
                  } else {
                     this.cursorPos = 0;
                  }

                  this.updateCaret();
                  PixmapHelper.showDialog(this, this.text, this.label, false);
                  break;
               // Toggle strip: flips masking only when there is text, then rebuilds mask, scroll
               // and caret.
               case -1000:
                  if (!this.text.equals("")) {
                     this.masked = this.masked ? false : true;
                     this.refreshMask();
                     this.updateScroll();
                     this.updateCaret();
                  }

                  return;
            }
         } catch (Exception e) {
         }

      }
   }

   @Override
   public void handleKeyPress() {
      // 0: nothing to refresh, 1: refresh the view, 2: refresh the view and consume the key
      int state = 0;

      try {
         // A typed character takes precedence; the raw key code is handled only when none was
         // read.
         int typed = keys.read();
         if (typed != Integer.MIN_VALUE) {
            state = 2;
            char c = (char)typed;
            if (typed == 22) {
               // Ctrl+V pastes from the system clipboard
               try {
                  Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
                  if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
                     String pasted = (String)clipboard.getData(DataFlavor.stringFlavor);
                     String newText = this.text.substring(0, this.cursorPos) + pasted;
                     if (this.cursorPos < this.text.length()) {
                        newText = newText + this.text.substring(this.cursorPos, this.text.length());
                     }

                     this.setText(newText);
                     this.cursorPos = Math.min(this.cursorPos + pasted.length(), this.text.length());
                  }
               } catch (Exception e) {
               }
            } else if (this.overtype) {
               // Overtype replaces the whole text with one character; the min keeps cursorPos
               // inside the new text.
               this.setText(String.valueOf(c));
               this.cursorPos = Math.min(this.cursorPos, this.text.length());
            } else if (c == 127) {
               this.deleteChar(false);
            } else if (c == '\b') {
               this.deleteChar(true);
            } else {
               // Insertion needs room under maxLength, and type-2 fields accept only digits 0 to
               // 9.
               if (this.text.length() >= 0 && this.text.length() < this.maxLength && (this.inputType != 2 || c >= '0' && c <= '9')) {
                  String newText = this.text.substring(0, this.cursorPos) + c;
                  if (this.cursorPos < this.text.length()) {
                     newText = newText + this.text.substring(this.cursorPos, this.text.length());
                  }

                  this.setText(newText);
                  // The min matters because setText may shorten the text: in a type-2 field
                  // holding "0" with cursor 1, typing 5 gives "05", filtered to "5", so the cursor
                  // becomes min(2, 1) = 1.
                  this.cursorPos = Math.min(this.cursorPos + 1, this.text.length());
               }
            }
         } else {
            // Here pendingCode is treated as a key code: 10 fires the action, 127, 8, -8, 204 and
            // 19 delete, 3 and 132 jump to start or end, arrows move, and codes of 32 and up other
            // than 127 and 204 insert.
            int code = keys.pendingCode;
            if (code == Integer.MIN_VALUE) {
               return;
            }

            state = 1;
            if (code == 10) {
               // Enter passes actionCode and this field to the listener and consumes the key here.
               this.listener.process(this.actionCode, null, this);
               keys.consume();
            } else if (code == 127) {
               this.deleteChar(false);
               state = 2;
            } else if (code == 3) {
               this.cursorPos = 0;
               // Returning still runs the finally block with state 1, so mask, scroll and caret
               // refresh without consuming the key.
               return;
            } else if (code == 132) {
               this.cursorPos = this.text.length();
               return;
            }

            if (code == 8 || code == -8 || code == 204) {
               this.deleteChar(true);
               state = 2;
            }

            // This path has no digit check of its own; type-2 filtering is left to setText.
            if (code >= 32 && code != 127 && code != 204) {
               if (this.text.length() >= 0 && this.text.length() < this.maxLength) {
                  String newText = this.text.substring(0, this.cursorPos) + (char)code;
                  if (this.cursorPos < this.text.length()) {
                     newText = newText + this.text.substring(this.cursorPos, this.text.length());
                  }

                  this.setText(newText);
                  ++this.cursorPos;
               }

               state = 2;
            }

            // pendingKey ends up holding the code unless it was an arrow or 19.
            this.pendingKey = Integer.MIN_VALUE;
            if (keys.isLeftKey()) {
               if (this.cursorPos > 0) {
                  --this.cursorPos;
               }
            } else if (keys.isRightKey()) {
               if (this.cursorPos < this.text.length()) {
                  ++this.cursorPos;
               }
            } else if (code == 19) {
               this.deleteChar(true);
               state = 2;
            } else {
               this.pendingKey = code;
            }
         }
      } catch (Exception e) {
      } finally {
         // State 2 refreshes and consumes the key; state 1 refreshes but leaves the key in place.
         if (state == 2) {
            this.refreshMask();
            this.updateScroll();
            this.updateCaret();
            keys.consume();
         } else if (state == 1) {
            this.refreshMask();
            this.updateScroll();
            this.updateCaret();
         }
      }
   }

   @Override
   public Vector getChildren() {
      // An inactive field offers no hit regions.
      if (this.inactive) {
         return null;
      } else {
         Vector regions = new Vector();
         if (this.inputType == 1) {
            // The toggle region covers the right-hand strip and is added before the whole-field
            // region it overlaps.
            regions.addElement(new Event(-1000, this.width - this.padding, 0, this.width, this.height, null, this));
         }

         regions.addElement(new Event(-1001, 0, 0, this.width, this.height, this.scrollState, this));
         return regions;
      }
   }

   /**
    * Same regions as getChildren, shifted by the given offsets.
    */
   public Vector createHitRegions(int offsetX, int offsetY) {
      if (this.inactive) {
         return null;
      } else {
         Vector regions = new Vector();
         if (this.inputType == 1) {
            regions.addElement(new Event(-1000, offsetX + this.width - this.padding, offsetY, offsetX + this.width, offsetY + this.height, null, this));
         }

         regions.addElement(new Event(-1001, offsetX, offsetY, offsetX + this.width, offsetY + this.height, this.scrollState, this));
         return regions;
      }
   }

   public int getLastCode() {
      return this.lastCode;
   }

   /**
    * Replaces the text and puts the cursor after its last character; null is ignored. The filtered
    * value sets the cursor, so "abc" in a type-2 field leaves empty text and cursor 0.
    */
   public void setTextAtEnd(String value) {
      if (value != null) {
         value = this.filterText(value);
         this.cursorPos = value.length();
         this.displayText = value;
         this.text = value;
         this.pendingKey = Integer.MIN_VALUE;
         this.blinkCounter = 0;
         this.refreshMask();
         this.updateScroll();
         this.updateCaret();
      }

   }

   public void appendText(String suffix) {
      this.setTextAtEnd(this.text + suffix);
   }

   /**
    * Returns 0 for empty or non-numeric text.
    */
   public int getIntValue() {
      try {
         return Integer.parseInt(this.text);
      } catch (Exception e) {
         return 0;
      }
   }

   public void setNumber(int number) {
      this.setTextAtEnd("" + number);
   }

   public int getBaseline() {
      return 0;
   }

   public void updateCaret() {
      // Sizes the scroll content to the text, never narrower than the viewport.
      int textWidth = TextDrawer.countLines(TextDrawer.instance7, this.displayText);
      this.scrollState.layout((byte)5, textWidth < this.scrollState.width ? this.scrollState.width : textWidth, (short)0);
      int caretX;
      if (this.displayText.length() > 0) {
         caretX = TextDrawer.countLines(TextDrawer.instance7, this.displayText.substring(0, this.cursorPos));
      } else {
         caretX = 0;
      }

      // Centres the caret in the viewport: caret at 100 with viewport width 80 gives scrollIndex
      // 60, and near the start the result is negative.
      this.scrollState.scrollIndex = caretX - this.scrollState.width / 2;
   }

   /**
    * Backwards removes the character before the cursor and steps back; forwards removes the one at
    * the cursor and leaves cursorPos. Each does nothing at its end of the text, and mask, scroll
    * and caret are left to the caller.
    */
   public void deleteChar(boolean backwards) {
      if (backwards) {
         if (this.cursorPos > 0 && this.text.length() > 0) {
            this.setText(this.text.substring(0, this.cursorPos - 1) + this.text.substring(this.cursorPos, this.text.length()));
            --this.cursorPos;
         }

      } else {
         if (this.cursorPos < this.text.length() && this.text.length() > 0) {
            this.setText(this.text.substring(0, this.cursorPos) + this.text.substring(this.cursorPos + 1, this.text.length()));
         }

      }
   }

   /**
    * Replaces text from start up to the current cursor with insert, cuts the result to maxLength
    * and sets the cursor to newCursor; start above cursorPos makes substring throw. Example:
    * "hello" with cursor 5 and replaceRange("p!", 3, 5) gives "help!".
    */
   public void replaceRange(String insert, int start, int newCursor) {
      String newText = this.text.substring(0, start) + insert + this.text.substring(this.cursorPos, this.text.length());
      if (newText.length() > this.maxLength) {
         newText = newText.substring(0, this.maxLength);
      }

      this.displayText = newText;
      this.text = newText;
      this.cursorPos = newCursor;
      this.pendingKey = Integer.MIN_VALUE;
      this.blinkCounter = 0;
      this.refreshMask();
      this.updateScroll();
      this.updateCaret();
   }

   /**
    * Hook called from update after text changes; empty here so subclasses can override it.
    */
   public void onTextChanged() {
   }

   /**
    * Cuts value to maxLength, then for type 2 reparses it as an int: "007" becomes "7", while
    * "12a" or "" becomes empty. Outside type 2 null passes through; in type 2 the failed parse
    * yields an empty string.
    */
   public final String filterText(String value) {
      String result = value;
      if (value != null && value.length() > this.maxLength) {
         result = value.substring(0, this.maxLength);
      }

      if (this.inputType == 2) {
         try {
            result = "" + Integer.parseInt(result);
         } catch (Exception e) {
            result = "";
         }
      }

      return result;
   }

   /**
    * Rebuilds maskedText by calling StringAppender.appendBoth with the mask and "*" once per
    * character of text. While blinkCounter is positive the character before the cursor shows
    * through, e.g. "abc" with cursor 2 gives "*b*". Does nothing outside masked mode.
    */
   public final void refreshMask() {
      if (this.isMaskedMode()) {
         this.maskedText = "";

         for(int i = 0; i < this.text.length(); ++i) {
            this.maskedText = StringAppender.appendBoth(new StringBuilder(), this.maskedText, "*");
         }

         if (this.blinkCounter > 0 && this.cursorPos > 0) {
            this.maskedText = this.maskedText.substring(0, this.cursorPos - 1) + this.text.charAt(this.cursorPos - 1) + this.maskedText.substring(this.cursorPos, this.maskedText.length());
         }
      }

   }

   /**
    * Only filters and stores; cursor, mask, scroll and caret are not touched, so callers must
    * update them.
    */
   public final void setText(String value) {
      value = this.filterText(value);
      this.text = value;
   }

   public final boolean isMaskedMode() {
      return this.inputType == 1 && this.masked;
   }

   /**
    * Keeps scrollOffset at zero or below so the caret stays inside the usable width of the field.
    */
   public final void updateScroll() {
      this.displayText = this.isMaskedMode() ? this.maskedText : this.text;
      // When scrolled and the text's end leaves a gap, the offset is pulled back so the end sits
      // 10 units inside the strip.
      if (this.scrollOffset < 0 && TextDrawer.countLines(TextDrawer.instance7, this.displayText) + this.scrollOffset < this.width - this.padding - 4 - 13) {
         this.scrollOffset = this.width - this.padding - 10 - TextDrawer.countLines(TextDrawer.instance7, this.displayText);
      }

      // A caret at or left of the edge is brought 40 units in from the left.
      if (TextDrawer.countLines(TextDrawer.instance7, this.displayText.substring(0, this.cursorPos)) + this.scrollOffset <= 0) {
         this.scrollOffset = -TextDrawer.countLines(TextDrawer.instance7, this.displayText.substring(0, this.cursorPos));
         this.scrollOffset += 40;
      } else if (TextDrawer.countLines(TextDrawer.instance7, this.displayText.substring(0, this.cursorPos)) + this.scrollOffset >= this.width - this.padding - 12) {
         this.scrollOffset = this.width - this.padding - 10 - TextDrawer.countLines(TextDrawer.instance7, this.displayText.substring(0, this.cursorPos)) - 8;
      }

      // A positive offset is clamped back to zero.
      if (this.scrollOffset > 0) {
         this.scrollOffset = 0;
      }

   }
}
