package unnamed;

/**
 * Full-screen waiting view: after a short delay it draws a spinning sprite,
 * and after ten seconds it hands control back to its owner.
 */
public class SplashScreen extends BaseWidget {
  public int phase;
  public int angle;
  public long startTime;

  public SplashScreen(GameContext context) {
    // Replaces the current screen and unregisters the scheduler's current task, if a scheduler
    // exists.
    context.unregister(context.current);

    SchedulerBase scheduler = context.scheduler;
    if (scheduler != null) {
      scheduler.unregister(scheduler.current);
    }

    this.kind = 4;
    this.owner = context;
    this.setSize(100, 100);
    this.unregister(this.label);
    this.angle = 0;
    this.startTime = MiscUtils.currentTime();
  }

  @Override
  public void draw(Graphics g) {
    // phase counts draw calls. Nothing is drawn for the first 10, the sprite is drawn still for
    // the next 5, and after that it spins.
    if (this.phase < 10) {
      ++this.phase;
    } else if (this.phase < 15) {
      ++this.phase;
      g.save();
      g.setColor(0);
      g.setClip(0, 0, GameDataManager.getInstance().screenWidth, GameDataManager.getInstance().screenHeight);
      SpriteRenderer.drawAnimated(g,
          459,
          0,
          GameDataManager.getInstance().screenWidth / 2,
          GameDataManager.getInstance().screenHeight / 2,
          3);
      g.resetAlpha();
    } else {
      g.save();
      g.setColor(0);
      g.setClip(0, 0, GameDataManager.getInstance().screenWidth, GameDataManager.getInstance().screenHeight);
      g.resetAlpha();
      g.setFiltering(true);
      SpriteRenderer.drawAnimated(g,
          459,
          this.angle,
          GameDataManager.getInstance().screenWidth / 2,
          GameDataManager.getInstance().screenHeight / 2,
          3);
      g.setFiltering(false);
    }

  }

  @Override
  public void update() {
    // After 10 seconds the spinner closes itself. Until then the angle steps by 45, giving 8
    // positions.
    if (MiscUtils.currentTime() - this.startTime > 10000L) {
      this.refreshLayout();
    } else {
      angle += 45;
      if (angle >= 360) {
        angle = 0;
      }
    }

  }

  @Override
  public void send(int action, Object data, UiElement source) {
  }
}
