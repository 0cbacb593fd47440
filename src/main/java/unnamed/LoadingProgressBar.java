package unnamed;

import java.util.Vector;

/**
 * Loading bar whose points advance on each animation tick; the percentage is drawn as text next to
 * a rotating sprite.
 */
public class LoadingProgressBar extends BaseWidget {

   public int angle;
   public boolean boosted;	// speeds up the progress bar
   public int progress;		// progress points
   public int maxProgress;

   public void drawProgress(Graphics g, int x, int y) {
      g.restore();
      y -= MainGame.getInstance().safeAreaMargin / 2;
      g.translate(-g.translateX, -g.translateY);
      g.translate(x, y);
      SpriteRenderer.drawClientIcon(g, width / 2 - 64, -4, 128, 32);
      g.setFiltering(true);
      PixmapHelper.drawSprite(g, 459, angle, width / 2 - 54, 1, 40);
      g.setFiltering(false);
      TextDrawer.drawSimple(TextDrawer.instance0, g, GameTextStrings.progressPrefix + getProgressPercent() + "%", width / 2 - 26, 11, 0, 0xFFFFE6A8, 1, 1);
   }

   @Override
   public void draw(Graphics g) {
      g.restore();
      if (GameSession.sharedState == null) {
         // Loaded once and cached in a static field, so every instance draws the same image.
         GameSession.sharedState = PixmapHelper.loadImage("f");
      }
      PixmapImage i = GameSession.sharedState;
      g.drawPixmap(i, 0, 0, i.width, i.height, 0, GameDataManager.getInstance().screenWidth / 2, GameDataManager.getInstance().screenHeight / 2, 3);
      drawProgress(g, x, y);
   }

   public LoadingProgressBar(GameContext owner) {
      this.owner = owner;
      // (w - 240) / 14 * 14 rounds down to a multiple of 14; a screen width of 480 gives 238 + 192
      // = 430.
      setSize((GameDataManager.getInstance().screenWidth - 240) / 14 * 14 + 168 + 24, 26);
      unregister(label);
      setPosition(GameDataManager.getInstance().screenWidth / 2 - width / 2, GameDataManager.getInstance().screenHeight - 35);
      progress = 0;
      // total amount of progress points to complete the whole progress bar
      maxProgress = 120;
      MiscUtils.currentTime();
   }

   public int getProgressPercent() {
      // Integer division truncates, so 59 of 120 shows 49%. maxProgress must not be zero.
      return progress * 100 / maxProgress;
   }

   public void incrementProgress() {
      progress++;
      // The cap is 99% of maxProgress, which is 118 of 120, so this method alone never completes
      // the bar.
      if (progress > maxProgress * 99 / 100) {
         // hold just below completion
         progress = maxProgress * 99 / 100;
      }
   }

   @Override
   public void update() {

      // advance by a single point while in the first half of the bar
      if (progress < maxProgress / 2) {
         progress++;
      }

      // Once full, every later tick clears the session's entityMap again and leaves the angle
      // unchanged.
      if (progress >= maxProgress) {
         if (owner instanceof GameSession) {
            ((GameSession)this.owner).entityMap = null;
         }
         return;
      }

      // boosted: advance by a tenth of the bar
      if (boosted) {
         // With maxProgress 120 this adds 12 points per tick; the clamp below stops an overshoot.
         progress += maxProgress / 10;
      }
      if (progress > maxProgress) {
         progress = maxProgress;
      }


      // advance the rotation angle
      angle += 40;
      // Steps of 40 reach 360 after nine ticks, then wrap to 0.
      if (angle >= 360) {
         angle = 0;
      }

   }

   @Override
   public void onChildEvent(Event e, int x, int y) {
      // do nothing here
   }

   @Override
   public Vector getChildren() {
      return new Vector();
   }

   @Override
   public void send(int ev, Object menuItem, UiElement menuStack) {
      // do nothing here
   }

}
