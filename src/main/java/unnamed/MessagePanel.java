/*
 * Modal message dialog that shows wrapped text, optionally with an image. In modes 3 and 4 it
 * rewraps the text on every update with the remaining seconds of a countdown. Child events
 * 2000..3000 are passed to childView. Handled codes from 10000 to 10010 each call refreshLayout
 * and, depending on the code, send a command packet, start an account background task or drop the
 * connection. Code 20000 clears bank items and sets the game mode. sendCommand posts the text of
 * the first TextField in items and then empties that field.
 */
package unnamed;

import java.io.DataOutputStream;
import java.util.Vector;

public class MessagePanel extends BaseWidget {
   public String title = GameTextStrings.messageTitle;
   public byte style;
   public String textTemplate;
   public String[] lines;
   public UiElement childView;
   public PixmapImage image;
   public byte pendingCommand;
   public Button3 statusIndicator;
   public int startTime;
   public int timeLimit;

   public MessagePanel(String message, GameContext parent, int mode) {
      // Unregisters the parent's current element and, when the parent has a scheduler, that
      // scheduler's current element too, before taking ownership.
      parent.unregister(parent.current);
      SchedulerBase listener = parent.scheduler;
      if (listener != null) {
         listener.unregister(listener.current);
      }

      this.kind = 4;
      this.owner = parent;
      this.style = (byte)mode;
      this.textTemplate = message;
      this.setSize(200, 140);
      // Other modes wrap the message once, at width - 30, which is 170 px for the 200 px panel.
      if (mode != 3 && mode != 4) {
         this.lines = TextDrawer.splitLines(TextDrawer.instance0, message, this.width - 30);
      } else {
         // countdown modes: "#" in the template is replaced by the remaining seconds
         this.startTime = (int)(MiscUtils.currentTime() / 1000L);
         this.lines = TextDrawer.splitLines(TextDrawer.instance0, message.replaceAll("#", "" + this.timeLimit), this.width - 30);
      }

      this.statusIndicator = this.addLeftLabel(GameTextStrings.leftLabel, -7);
   }

   @Override
   public void send(int code, Object data, UiElement source) {
   }

   /**
    * Packet -125 carries mode as a byte followed by the field text, or an empty string when no
    * TextField is found; exceptions are ignored.
    */
   public void sendCommand(byte mode) {
      try {
         TextField field = this.findEditField();
         String text = "";
         if (field != null) {
            text = field.text;
            field.setTextAtEnd("");
         }

         NetPacket packet = new NetPacket((byte)-125);
         ((DataOutputStream)packet.outBuffer.secondary).writeByte(mode);
         packet.outBuffer.writeString(text);
         packet.sendIfConnected();
      } catch (Exception e) {
      }

   }

   @Override
   public void draw(Graphics canvas) {
      drawDialog(canvas, this.x, this.y, this.width, this.height, this.title, (byte)2, false);
      resetAndMove(canvas, this.x + 4, this.y + 29);
      int i;
      // When an image is set it takes precedence over style: the image is drawn at x = width / 2,
      // y = 23, and the text starts at x = 10, 29 px lower than in the other branches.
      if (this.image != null) {
         canvas.drawPixmap(this.image, 0, 0, this.image.width, this.image.height, 0, this.width / 2, 23, 3);

         for(i = 0; i < this.lines.length; ++i) {
            TextDrawer.drawReturningHeight(TextDrawer.instance0, canvas, this.lines[i], 10, this.getContentHeight() / 2 + 25 + i * 12 - this.lines.length * 6, 0, -459530, -16777216);
         }
      } else if (this.style == 1) {
         for(i = 0; i < this.lines.length; ++i) {
            // Each branch centres the text block vertically: with content height 100 and 3 lines,
            // y = 50 - 4 + 12i - 18 gives 28, 40 and 52.
            TextDrawer.drawSimple(TextDrawer.instance0, canvas, this.lines[i], (this.width - 8) / 2, this.getContentHeight() / 2 - 4 + i * 12 - this.lines.length * 6, 2, -7812062, 3, 0);
         }
      } else if (this.style == 2) {
         for(i = 0; i < this.lines.length; ++i) {
            TextDrawer.drawReturningHeight(TextDrawer.instance0, canvas, this.lines[i], 15, this.getContentHeight() / 2 - 4 + i * 12 - this.lines.length * 6, 0, -459530, -16777216);
         }
      } else {
         for(i = 0; i < this.lines.length; ++i) {
            TextDrawer.drawReturningHeight(TextDrawer.instance0, canvas, this.lines[i], (this.width - 8) / 2, this.getContentHeight() / 2 - 4 + i * 12 - this.lines.length * 6, 2, -459530, -16777216);
         }
      }

   }

   @Override
   public void update() {
      if (this.style == 3 || this.style == 4) {
         // Remaining time is timeLimit minus the whole seconds elapsed: timeLimit 30, started at
         // 1000 s and now 1012 s gives 18. Values below zero are clamped to 0.
         int remaining = (int)((long)this.timeLimit - (MiscUtils.currentTime() / 1000L - (long)this.startTime));
         if (remaining < 0) {
            remaining = 0;
         }

         // In mode 4 the status indicator is activated once fewer than 5 seconds remain.
         if (this.style == 4 && remaining < 5) {
            this.statusIndicator.active = true;
         }

         // Rewraps at width - 20, which is 180 px, 10 px wider than the constructor's wrap.
         this.lines = TextDrawer.splitLines(TextDrawer.instance0, MiscUtils.replaceHash(this.textTemplate, "" + remaining), this.width - 20);
      }

   }

   /**
    * Returns the first TextField in items, or null when there is none.
    */
   public TextField findEditField() {
      TextField edit;

      for(int i = 0; i < items.size(); ++i) {
         if (items.get(i) instanceof TextField) {
            edit = (TextField)items.get(i);
            return edit;
         }
      }

      edit = null;
      return edit;
   }

   @Override
   public void onChildEvent(Event event, int x, int y) {
      int eventCode = event.id;
      // Codes 2000 through 3000 inclusive refresh the layout and are then passed to childView,
      // which must be non-null by then.
      if (eventCode >= 2000 && eventCode <= 3000) {
         this.refreshLayout();
         this.childView.onChildEvent(event, x, y);
      } else {
         int command;
         switch (eventCode) {
            case 10000:
            case 10001:
            case 10009:
               this.refreshLayout();
               return;
            // Sends pendingCommand as a single-byte packet; a failure is ignored and the layout
            // still refreshes.
            case 10002:
               try {
                  NetPacket packet = NetPacket.createWithByteB(this.pendingCommand);
                  packet.sendIfConnected();
               } catch (Exception e) {
               }

               this.refreshLayout();
               return;
            case 10003:
               this.refreshLayout();
               SchedulerBase toast = this.owner.scheduler;
               // Forwards the event only when the owner's scheduler is a BaseScreen2.
               if (toast instanceof BaseScreen2) {
                  ((BaseScreen2) toast).onChildEvent(event, x, y);
               }

               return;
            // Codes 10004 and 10005 send the edit-field text with command bytes -128 and -127.
            case 10004:
               command = -128;
               this.sendCommand((byte) command);
               this.refreshLayout();
               return;
            case 10005:
               command = -127;
               this.sendCommand((byte) command);
               this.refreshLayout();
               return;
            case 10006:
               try {
                  // Sends command -122, then starts the background task if the global game context
                  // is an AccountScreen.
                  NetPacket packet = NetPacket.createWithByteB((byte)-122);
                  packet.sendIfConnected();
                  if (GameDataManager.getInstance().gameContext instanceof AccountScreen) {
                     ((AccountScreen)GameDataManager.getInstance().gameContext).startBackgroundTask();
                  }
               } catch (Exception e) {
               }

               this.refreshLayout();
               return;
            case 10007:
               // Starts the background task on the owner; for MainMenuScreen2 the call is static.
               if (this.owner instanceof AccountScreen) {
                  ((AccountScreen)this.owner).startBackgroundTask();
               } else if (this.owner instanceof MainMenuScreen2) {
                  MainMenuScreen2 menu = (MainMenuScreen2)this.owner;
                  MainMenuScreen2.startBackgroundTask();
               }

               this.refreshLayout();
               return;
            case 10008:
               this.refreshLayout();
               // Only a live session is dropped, and reconnecting is set before the disconnect.
               if (NetworkSession.getInstance().isConnected()) {
                  GameDataManager.getInstance().reconnecting = true;
                  NetworkSession.getInstance().disconnect();
               }

               return;
            case 10010:
               this.refreshLayout();
               GameDataManager.resetStage = 0;
               return;
            case 20000:
               // Unlike the other codes, 20000 does not refresh the layout: it clears the bank
               // items for viewName and sets gameMode to 50.
               GameSession.getInstance().bankSlots(GameTextStrings.viewName).items.clear();
               boolean networkChecked = LoadingScreen.networkChecked;
               MainGame.getInstance().gameMode = 50;
               return;
         }
      }

   }

   @Override
   public Vector getChildren() {
      return super.getChildren();
   }
}
