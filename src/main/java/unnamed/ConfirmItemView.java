/*
 * Confirmation panel for one item. The constructor fills a shared SelectionList with one or two
 * option tracks, depending on whether typeCode is 19, and adds a confirm event with id 1001. On id
 * 1001, onChildEvent sends a packet with the stored index and a flag taken from the list, then
 * refreshes the layout. draw picks its prompt with the same typeCode test.
 */
package unnamed;

import java.util.Vector;

public class ConfirmItemView extends BaseScreen2 {
   public ItemData config;
   public int index;
   public SelectionList choiceList;

   public ConfirmItemView(GameContext gameContext, int index, ItemData config) {
      this.config = config;
      this.index = index;
      this.kind = 2;
      this.owner = gameContext;
      this.setSize(190, 137);
      this.choiceList = new SelectionList(1000, 0);
      // typeCode 19 gets a single track with its own text, and every other code gets two tracks
      // from optionTexts. draw repeats this test so the prompt matches the options.
      if (this.config.typeCode == 19) {
         this.createTrack(20, 50, GameTextStrings.specialOptionText, this, this.choiceList);
      } else {
         this.createTrack(20, 45, GameTextStrings.optionTexts[0], this, this.choiceList);
         this.createTrack(20, 70, GameTextStrings.optionTexts[1], this, this.choiceList);
      }

      this.createEvent(width / 2 - 25, this.height - 35, GameTextStrings.ConfirmTitle, this, 1001, -8);
   }

   @Override
   public Vector getChildren() {
      super.getChildren();
      Vector areas = new Vector();
      areas.addElement(new Event(0, 0, 0, width, this.height, menuBar, this));
      return areas;
   }

   @Override
   public void update() {
   }

   @Override
   public void send(int code, Object value, UiElement source) {
   }

   @Override
   public void onChildEvent(Event event, int x, int y) {
      int actionId = event.id;
      // Only id 1001 sends a packet. Id 1002 skips the send but still reaches refreshLayout, and
      // any other id returns without refreshing.
      if (actionId != 1001) {
         if (actionId != 1002) {
            return;
         }
      } else {
         try {
            NetPacket packet = NetPacket.createWithByteD((byte) -28);
            packet.writeByte2(this.index);
            // The flag is true only when extent is exactly 1, so an extent of 0 or 2 both send
            // false.
            packet.writeBoolean2(this.choiceList.extent == 1);
            packet.sendIfConnected();
         } catch (Exception e) {
            // sending failures are ignored, the view closes anyway
         }
      }

      this.refreshLayout();
   }

   @Override
   public void draw(Graphics g) {
      this.drawSpriteFixed(g, 0, 0, width, this.height, 80, 55, 56);
      if (this.config.typeCode == 19) {
         TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.specialPromptText, 15, 30, 0, -459530, -16777216);
      } else {
         TextDrawer.drawAt(TextDrawer.instance0, g, GameTextStrings.promptText, 15, 30, 0, -459530, -16777216);
      }
   }
}
