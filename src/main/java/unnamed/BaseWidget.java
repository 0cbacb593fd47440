/*
 * Base for centered windows owned by a GameContext. setSize centers the widget on screen and
 * places a corner label. process routes button event codes to actions, the owner or the source
 * component's listener. refreshLayout closes the window by removing it from the current screen and
 * then asks the owner to lay out again. Subclasses add bottom-row buttons through the add helpers,
 * each of which hands this widget to createEvent or createEnvelope.
 */
package unnamed;

import java.util.Vector;

public abstract class BaseWidget extends SchedulerBase {

   public Button3 label;

   public SelectableWidget menuBar;
   public GameContext owner;

   /**
    * Centering uses the requested width and height, not the short-truncated fields. The corner
    * label is created only on the first call, with event code -7, which process treats as closing
    * the window; later calls only reposition it.
    */
   public void setSize(int width, int height) {
      this.width = (short)width;
      this.height = (short)height;
      setPosition(GameDataManager.getInstance().screenWidth / 2 - width / 2, GameDataManager.getInstance().screenHeight / 2 - height / 2);
      if (label == null) {
         label = createEvent(this.width - 14, -7, "", this, -7, 6);
         layoutLabel(label);
      } else {
         layoutLabel(label);
      }
   }

   /**
    * Runs layoutContent, which by default removes the window from the screen, then the onLayout
    * hook, then lets the owner relayout for this kind. When the current context's scheduler kind
    * is 0 it also clears screenReady.
    */
   public void refreshLayout() {
      layoutContent();
      onLayout();
      owner.layoutChild(kind);
      if (GameDataManager.getInstance().gameContext.scheduler.kind == 0) {
         GameDataManager.getInstance().screenReady = false;
      }
   }

   @Override
   public void process(int ev, Object menuItem, UiElement menuStack) {
      Component2 menuItem2 = (Component2)menuStack;
      switch (ev) {
         case -11:
         onCancel();
         return;
         case -10:
         MainGame.getInstance().openMenu();
         return;
         case -9:
         {
            if (GameDataManager.getInstance().gameContext instanceof AccountScreen) {
               break;
            }
            final GameScreenBase f = AccountScreen.nextScreen();
            f.setVolume(1000);
            GameDataManager.getInstance().setScreen(f);
            return;
         }
         case -8:
         case -6:
         case -5:
         case -4:
         case -3:
         case -1:
         owner.process(ev, menuItem, menuStack);
         return;
         case -7:
         break;
         default:
         if (menuItem != null) {
            menuItem2.listener.send(ev, menuItem, menuStack);
         } else {
            menuItem2.listener.onChildEvent(new Event(ev, menuItem2.getScreenX(), menuItem2.getScreenY(), menuItem2.getScreenX() + menuItem2.width, menuItem2.getScreenY() + menuItem2.height, null, menuStack), 0, 0);
         }
         return;
      }
      refreshLayout();
   }

   @Override
   public void onEvent(int ev, Object menuItem) {
   }

   @Override
   public void dispatch(int ev, Object menuItem) {
   }

   @Override
   public void send(int ev, Object menuItem, UiElement source) {
   }

   public void onLayout() {
   }

   /** Takes the window off the screen that shows it. */
   public void layoutContent() {
      GameDataManager.getInstance().gameContext.removeScreen(this);
   }

   public void onCancel() {
      refreshLayout();
   }

   @Override
   public void onDetached() {
   }

   @Override
   public Vector getChildren() {
      // The menu bar is built lazily with the width current at the first call and reused
      // afterwards. Each call returns a fresh Vector holding one Event with code -9999 that spans
      // the bar.
      if (menuBar == null) {
         menuBar = new SelectableWidget((byte) 0, 0, 0, width, 28, 1, 1);
         menuBar.target = this;
      }
      Vector v = new Vector();
      v.addElement(new Event(-9999, 0, 0, menuBar.width, menuBar.height, menuBar, this));
      return v;
   }

   public int getDefaultHeight() {
      return 29;
   }

   /**
    * Height left after 33 pixels of chrome; negative when height is below 33.
    */
   public int getContentHeight() {
      return height - 33;
   }

   public BaseWidget() {
      kind = 3;
   }

   /**
    * Kind 2 puts the label on the top edge at (width-14, -7); other kinds put it at (width-8, 11),
    * e.g. width 200 gives (192, 11).
    */
   public final void layoutLabel(Button3 label) {
      int x;
      int y;
      if (kind == 2) {
         x = width - 14;
         y = -7;
      } else {
         x = width - 8;
         y = 11;
      }
      label.setPosition(x, y);
   }

   /**
    * Bottom-row buttons sit 29 above the bottom edge at x offsets -65, -37 and +5 from the center,
    * e.g. width 300 gives 85, 113 and 155.
    */
   public Button3 addLabel(String s, int ev) {
      return createEvent(width / 2 - 65, height - 29, s, this, ev, -8);
   }

   public Button3 addLeftLabel(String s, int ev) {
      return createEvent(width / 2 - 37, height - 29, s, this, ev, 7);
   }

   public Button3 addCenterLabel(String s, int ev) {
      return createEvent(width / 2 + 5, height - 29, s, this, ev, -8);
   }

   public Button2 addItem(int x, int y, String s, int ev) {
      return createEnvelope(x, y, s, this, ev);
   }

   @Override
   public void onChildEvent(Event e, int x, int y) {
      // do nothing here
   }

}
