/*
 * Popup that lists a map character's name, level, element and nonzero stats as wrapped, scrollable
 * text lines. The constructor stamps the open time, builds the lines and sends a request packet
 * carrying the character's server id. buildLines sizes the panel to 160 by 75 and creates the
 * ScrollBar that draw, update and getChildren all read, so it must run before any of them. draw
 * paints each line at the row the ScrollBar's item size gives, inside a clip, and update clamps
 * the scroll each call and unregisters the panel from its scheduler once five seconds pass with no
 * child event.
 */
package unnamed;

import java.util.Vector;

public class InfoPanel3 extends PopupPanel {
   /**
    * Wrapped display lines; id 0 marks lines from the first text (the name), drawn with
    * TextDrawer.instance1, and id 1 marks every other line, drawn with instance0.
    */
   public MenuEntry[] lines;
   /**
    * Milliseconds from MiscUtils.currentTime, set at construction and on each child event; update
    * measures the idle time against it.
    */
   public long lastUpdateTime;
   /**
    * Twenty-six stat values read by buildLines, where a zero entry produces no line; indices 1 to
    * 14 use statLabels one slot higher, 15 to 20 use extraStatLabels 0 to 5, and 21 to 25 use
    * extraStatLabels 7 to 11.
    */
   public int[] stats = new int[26];
   /**
    * Scroll model for the lines with 13-pixel rows starting 5 pixels down; it is also the clip
    * region for draw and the hit area for getChildren.
    */
   public ScrollBar layout;

   @Override
   public void update() {
      this.layout.clampScroll();
      // Unregister after five seconds without input
      if (MiscUtils.currentTime() - this.lastUpdateTime >= 5000L) {
         this.listener.unregister(this);
      }

   }

   @Override
   public void draw(Graphics g) {
      this.fillBorderedRect(g, 0, 0, this.width, this.height, -617335756, -137821);
      // Lines outside the ScrollBar area are clipped, and the endClip after the loop must pair
      // with this call.
      this.beginClip(g, this.layout);

      for (int i = 0; i < this.lines.length; ++i) {
         TextDrawer drawer;
         MenuEntry entry;
         // Only the font depends on the id; both branches draw the same entry.
         if (this.lines[i].id == 0) {
            drawer = TextDrawer.instance1;
            entry = this.lines[i];
         } else {
            drawer = TextDrawer.instance0;
            entry = this.lines[i];
         }

         // Row y is itemSize * i + 5, so with the 13-pixel rows from buildLines the third line (i
         // = 2) sits at y 31; x is fixed at 6.
         TextDrawer.drawReturningHeight(drawer, g, entry.label, 6, this.layout.itemSize * i + 5, 0, -459530, -16777216);
      }

      this.endClip(g);
   }

   public InfoPanel3(int x, int y, SchedulerBase scheduler, MapCharacter character) {
      this.listener = scheduler;
      // Coordinates are narrowed to short, so values outside -32768 to 32767 wrap.
      this.x = (short)x;
      this.y = (short)y;
      this.lastUpdateTime = MiscUtils.currentTime();
      this.buildLines(character);

      // Any exception from building or sending the packet is swallowed, so the panel still opens
      // when the request cannot be sent.
      try {
         NetPacket packet = new NetPacket((byte)13);
         packet.writeShort3(character.serverId);
         packet.sendIfConnected();
      } catch (Exception e) {
      }

   }

   @Override
   public void onChildEvent(Event event, int px, int py) {
      // Any event on a child restarts the five-second idle timer that update checks.
      this.lastUpdateTime = MiscUtils.currentTime();
   }

   public void buildLines(MapCharacter character) {
      // Each text starts with a c# color tag, yellow for the name and white for the rest, which
      // stays in the string handed to the wrapper and drawer.
      Vector texts = new Vector();
      texts.addElement(StringBuilderFactory.newBuilder("c#yellow").append(character.getData().name).toString());
      texts.addElement("c#white" + GameTextStrings.levelLabel + " : " + character.level);
      // animDelay 1 to 5 picks a color tag and elementNames[animDelay - 1]; other values give an
      // empty tag, and 0 or a value past the array's length throws ArrayIndexOutOfBoundsException.
      texts.addElement("c#white" + GameTextStrings.elementLabel + " : " + (character.animDelay == 1 ? "c#kim" : (character.animDelay == 2 ? "c#moc" : (character.animDelay == 3 ? "c#thuy" : (character.animDelay == 4 ? "c#hoa" : (character.animDelay == 5 ? "c#tho" : ""))))) + GameTextStrings.elementNames[character.animDelay - 1]);
      // Characters whose data stateKind is 9 or 10 show only the name, level and element lines.
      if (character.getData().stateKind != 10 && character.getData().stateKind != 9) {
         if (this.stats[0] != 0) {
            // The first stat shows 90 percent of its value, truncated by integer division, before
            // the dash: 200 gives 180 and 15 gives 13; values above about 23.8 million overflow
            // the multiplication.
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.statLabels[0]).append(": ").append(this.stats[0] * 90 / 100).append(" - "), this.stats[0], texts);
         }

         if (this.stats[1] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.statLabels[2]).append(": "), this.stats[1], texts);
         }

         if (this.stats[2] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.statLabels[3]).append(": "), this.stats[2], texts);
         }

         if (this.stats[3] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.statLabels[4]).append(": "), this.stats[3], texts);
         }

         if (this.stats[4] != 0) {
            // This stat, like indices 22 and 23, is written directly as a percentage instead of
            // going through StatLines.add.
            texts.addElement(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.statLabels[5]).append(": ").append(this.stats[4]).append("%").toString());
         }

         if (this.stats[5] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.statLabels[6]).append(": "), this.stats[5], texts);
         }

         if (this.stats[6] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.statLabels[7]).append(": "), this.stats[6], texts);
         }

         if (this.stats[7] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.statLabels[8]).append(": "), this.stats[7], texts);
         }

         if (this.stats[8] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.statLabels[9]).append(": "), this.stats[8], texts);
         }

         if (this.stats[9] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.statLabels[10]).append(": "), this.stats[9], texts);
         }

         if (this.stats[10] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.statLabels[11]).append(": "), this.stats[10], texts);
         }

         if (this.stats[11] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.statLabels[12]).append(": "), this.stats[11], texts);
         }

         if (this.stats[12] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.statLabels[13]).append(": "), this.stats[12], texts);
         }

         if (this.stats[13] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.statLabels[14]).append(": "), this.stats[13], texts);
         }

         if (this.stats[14] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.statLabels[15]).append(": "), this.stats[14], texts);
         }

         if (this.stats[15] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.extraStatLabels[0]).append(": "), this.stats[15], texts);
         }

         if (this.stats[16] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.extraStatLabels[1]).append(": "), this.stats[16], texts);
         }

         if (this.stats[17] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.extraStatLabels[2]).append(": "), this.stats[17], texts);
         }

         if (this.stats[18] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.extraStatLabels[3]).append(": "), this.stats[18], texts);
         }

         if (this.stats[19] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.extraStatLabels[4]).append(": "), this.stats[19], texts);
         }

         if (this.stats[20] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.extraStatLabels[5]).append(": "), this.stats[20], texts);
         }

         if (this.stats[21] != 0) {
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.extraStatLabels[7]).append(": "), this.stats[21], texts);
         }

         if (this.stats[22] != 0) {
            texts.addElement(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.extraStatLabels[8]).append(": ").append(this.stats[22]).append("%").toString());
         }

         if (this.stats[23] != 0) {
            texts.addElement(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.extraStatLabels[9]).append(": ").append(this.stats[23]).append("%").toString());
         }

         if (this.stats[24] != 0) {
            // The element name here is the next one in the 1 to 5 cycle: animDelay 1 gives
            // elementNames[1] and 5 wraps to elementNames[0]; any other animDelay yields index -1
            // and throws.
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.extraStatLabels[10]).append(GameTextStrings.elementNames[(character.animDelay == 1 ? 2 : (character.animDelay == 2 ? 3 : (character.animDelay == 3 ? 4 : (character.animDelay == 4 ? 5 : (character.animDelay == 5 ? 1 : 0))))) - 1]).append(": "), this.stats[24], texts);
         }

         if (this.stats[25] != 0) {
            // Here it is the previous element in the cycle: animDelay 1 gives elementNames[4] and
            // 2 gives elementNames[0]; other values also yield index -1.
            StatLines.add(StringBuilderFactory.newBuilder("c#white").append(GameTextStrings.extraStatLabels[11]).append(GameTextStrings.elementNames[(character.animDelay == 1 ? 5 : (character.animDelay == 2 ? 1 : (character.animDelay == 3 ? 2 : (character.animDelay == 4 ? 3 : (character.animDelay == 5 ? 4 : 0))))) - 1]).append(": "), this.stats[25], texts);
         }
      }

      // The size must be set before wrapping, since each text is wrapped to this.width - 10, which
      // is 150 pixels.
      this.setSize(160, 75);
      Vector entries = new Vector();

      for (int i = 0; i < texts.size(); ++i) {
         String text = String.valueOf(texts.elementAt(i));
         // Only the first text, the name, uses instance1 and id 0, so a long name wraps onto
         // several id-0 lines that draw keeps in the same font.
         if (i == 0) {
            Vector wrapped = TextDrawer.wrapText(TextDrawer.instance1, text, this.width - 10);

            for (int j = 0; j < wrapped.size(); ++j) {
               entries.add(new MenuEntry(0, (String)wrapped.elementAt(j)));
            }
         } else {
            Vector wrapped = TextDrawer.wrapText(TextDrawer.instance0, text, this.width - 10);

            for (int j = 0; j < wrapped.size(); ++j) {
               entries.add(new MenuEntry(1, (String)wrapped.elementAt(j)));
            }
         }
      }

      // Copy the collected entries into the array that draw indexes by row.
      this.lines = new MenuEntry[entries.size()];

      for (int i = 0; i < entries.size(); ++i) {
         this.lines[i] = (MenuEntry)entries.elementAt(i);
      }

      // The scroll area starts 5 pixels down and is height - 10 = 65 pixels tall, with 13-pixel
      // rows and one item per wrapped line; draw uses the same item size and offset, so they must
      // change together.
      this.layout = new ScrollBar((byte)1, 0, 5, this.width, this.height - 10, 13, this.lines.length);

   }

   @Override
   public Vector getChildren() {
      Vector items = new Vector();
      // Each call builds fresh events; 1001 covers the scroll area exactly, while 1002 covers the
      // same area grown by 5 pixels above and below.
      items.addElement(new Event(1001, this.layout.x, this.layout.y, this.layout.x + this.layout.width, this.layout.y + this.layout.height, this.layout, this));
      items.addElement(new Event(1002, this.layout.x, this.layout.y - 5, this.layout.x + this.layout.width, this.layout.y + this.layout.height + 5, this.layout, this));
      return items;
   }
}
