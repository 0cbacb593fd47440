/*
 * Creature is an effect entity that emits AnimatedSprite children from the PackedState list of its
 * definition, which getDef looks up by typeId. Three alternative tick methods share the frame,
 * frameCount, lives and children2 state. stepTowards follows a target and queues children to the
 * session's pendingEntities. spawnChildren hands children to the session's costTable.
 * updateChildren animates them in place. In each cycle, frame counts up from -1, and lives decides
 * whether the cycle loops (-1), runs a set number of times (positive) or is over (0, dead, so
 * nothing is drawn).
 */
package unnamed;

import java.util.Vector;

public class Creature extends SelectableEntity
{

  /**
   * Indexes GameDataManager.packedStates through getDef and selects the type-specific positioning
   * cases in stepTowards.
   */
  public short typeId;
  /**
   * Live child sprites: added when frame equals an entry's phase and removed once isFinished2
   * reports true.
   */
  public Vector children2 = new Vector();
  /**
   * Nothing in this class adds to it; stepTowards only re-angles, re-mirrors and prunes it.
   */
  public Vector pendingChildren = new Vector();
  /**
   * Ticks that spawnChildren skips; drawBody also draws nothing while it is positive.
   */
  public int cooldown;
  /**
   * Grows to the largest animation length plus entry index; entry 2 with a 5-frame animation makes
   * it at least 7.
   */
  public int frameCount = 0;
  public byte lives = -1;
  /**
   * Starts at -1 so the pre-increment at each tick makes the first spawn check see 0.
   */
  public byte frame = -1;
  public boolean facingLeft;
  public boolean homing;
  public int leadOffset;

  /**
   * Moves onto the target with type-specific offsets, drags the existing children by the same
   * delta and spawns children whose phase matches frame.
   */
  public void stepTowards(SelectableEntity target) {
    short newX = (short)(target.x + this.leadOffset);
    short newY = target.y;

    // Anchors on the target's centre rather than its x/y.
    if (this.homing || this.typeId == 111) {
      newX = (short)(target.getCenteredX() + this.leadOffset);
      newY = (short)target.getCenteredY();

      // Sits 5 px to one side depending on whether the target's direction is 3, and faces the
      // opposite way.
      if (this.typeId == 442) {
        if (target.direction == 3) {
          newX -= 5;
          this.facingLeft = false;
        } else {
          newX += 5;
          this.facingLeft = true;
        }
      }
    }

    if (this.typeId != 111) {
      Player p = (target instanceof Player) ? (Player) target : null;
    }

    if (this.typeId == 112 || this.typeId == 113)
    {
      // Floats above the target: a target 30 high puts it 44 px up, and a non-empty styleName adds
      // 10 more.
      newY -= (target.height + 14);

      BattleUnit bu = (target instanceof BattleUnit) ? (BattleUnit) target : null;
      if ((bu != null) && (bu.getData().styleName.length() > 0))
      {
        newY -= 10;
      }

    }

    if (this.typeId == 109) {
      newY -= target.height;
    }

    if (this.typeId == 170) {
      if ((target instanceof Player))
        newY -= 17;
      else {
        newY -= target.height / 2;
      }
    }

    // While the target is in state 2, the creature is shifted 12 px by its direction, or 4 px down
    // for direction 0.
    if ((this.typeId == 98) && (target.state == 2)) {
      switch (target.direction)
      {
      case 1:
        newY -= 12;
        break;
      case 3:
        newX -= 12;
        break;
      case 2:
        newX += 12;
        break;
      case 0:
        newY += 4;
      }
    }
    // The delta is taken before x and y are overwritten, so the children below move exactly as far
    // as the creature.
    int dX = newX - this.x;
    int dY = newY - this.y;

    // these types keep their own facing instead of copying the target's
    boolean wantsCentered = (this.typeId == 72) || (this.typeId == 112) || (this.typeId == 113) || (this.typeId == 182) || (this.typeId == 133) || (this.typeId == 134);

    if (!wantsCentered) {
      this.facingLeft = target.isFlipped();
    }

    this.x = (short)newX;
    this.y = (short)newY;
    AnimatedSprite c2;
    // Only looping creatures (lives -1) wrap here, so finite ones run past frameCount and reach
    // the end-of-cycle check below.
    if ((++this.frame > 0) && (this.frameCount > 0) && (this.lives == -1) && (this.frame >= this.frameCount)) {
      this.frame = 0;
    }

    // move existing children along with the target
    for (int i = this.children2.size() - 1; i >= 0; i--) {
      c2 = (AnimatedSprite)children2.elementAt(i);
      c2.x += dX;
      c2.y += dY;
      c2.advanceFrame();

      if (c2.isFinished2()) this.children2.removeElement(c2);
    }

    // For each entry, level is an x offset mirrored by facing, flags is a y offset, count picks
    // the animation and phase is the frame that emits it.
    for (int f = 0; f < ((PackedState[])this.getDef().data).length; f++) {
      if (this.facingLeft) {
        c2 = new AnimatedSprite(((PackedState[])this.getDef().data)[f].count, 
          this.x - ((PackedState[])this.getDef().data)[f].level, 
          this.y + ((PackedState[])this.getDef().data)[f].flags);
      }
      else
      {
        c2 = new AnimatedSprite(((PackedState[])this.getDef().data)[f].count, 
          this.x + ((PackedState[])this.getDef().data)[f].level, 
          this.y + ((PackedState[])this.getDef().data)[f].flags);
      }
      c2.mirrored = this.facingLeft;

      // For kind above 2, angle becomes kind minus 2; kind 5 gives 3.
      if (this.getDef().kind > 2) {
        c2.angle = ((byte)(this.getDef().kind - 2));
      }

      if (this.frame == ((PackedState[])this.getDef().data)[f].phase) {
        this.children2.addElement(c2);
      }
      // The cycle length uses the entry index f, not its phase, plus the animation length.
      if (((Animation2[])c2.getFrames().data).length + f > this.frameCount) {
        this.frameCount = (((Animation2[])c2.getFrames().data).length + f);
      }
    }
    for (int i = this.pendingChildren.size() - 1; i >= 0; i--) {
      c2 = (AnimatedSprite)pendingChildren.elementAt(i);

      if (this.getDef().kind > 2) {
        c2.angle = ((byte)(this.getDef().kind - 2));
      }

      c2.mirrored = this.facingLeft;

      if (c2.isFinished2()) this.pendingChildren.remove(c2);
    }

    for (int i = this.children2.size() - 1; i >= 0; i--) {
      c2 = (AnimatedSprite)children2.elementAt(i);

      if (this.getDef().kind > 2) {
        c2.angle = ((byte)(this.getDef().kind - 2));
      }

      // Children are queued again on every tick while the target is unfinished, not only when
      // spawned.
      if (!target.isFinished()) {
        GameSession.getInstance().pendingEntities.add((SelectableEntity)this.children2.elementAt(i));
      }
    }

    // Resetting to -1 makes the next pre-increment land on 0; a positive lives value loses one
    // cycle.
    if (this.frame >= this.frameCount) {
      this.frame = -1;

      if (this.lives > 0)
        this.lives = ((byte)(this.lives - 1));
    }
  }

  /**
   * lives is cast to byte; -1 loops forever.
   */
  public Creature(int animIndex, int x, int y, int lives)
  {
    this.lives = ((byte)lives);
    this.typeId = ((short)animIndex);
    this.x = ((short)x);
    this.y = ((short)y);
  }

  /**
   * Plays a single cycle.
   */
  public Creature(int animIndex, int x, int y) {
    this.lives = 1;
    this.typeId = ((short)animIndex);
    this.x = ((short)x);
    this.y = ((short)y);
  }

  /**
   * Runs without a target: each tick's spawned children go to the session's costTable and are then
   * cleared, so children2 is empty between calls.
   */
  public void spawnChildren()
  {
    try
    {
      // types 273..275 occasionally pause for a random number of ticks
      if ((this.typeId >= 273) && (this.typeId <= 275) && (GameDataManager.getInstance().screenWidthMode % 20 == 0) && (this.cooldown == 0) && (MiscUtils.randomBoolean()))
      {
        this.cooldown = MiscUtils.randomInRange(10, 100);
      }

      if (this.cooldown > 0) {
        this.cooldown -= 1;
        return;
      }if ((++this.frame > 0) && (this.frameCount > 0) && (this.frame >= this.frameCount)) {
        this.frame = 0;

        if (this.lives > 0)
          this.lives = ((byte)(this.lives - 1));
      }
      boolean facing = this.facingLeft;
      for (int f = 0; f < ((PackedState[])this.getDef().data).length; f++) {
        // facing is never reset per entry, so an active entry flips the facing for itself and
        // every later entry.
        if (((PackedState[])this.getDef().data)[f].active)
        {
          facing = !facing;
        }
        AnimatedSprite c2;
        if (facing) {
          c2 = new AnimatedSprite(((PackedState[])this.getDef().data)[f].count, this.x - ((PackedState[])this.getDef().data)[f].level, this.y + ((PackedState[])this.getDef().data)[f].flags);
        }
        else {
          c2 = new AnimatedSprite(((PackedState[])this.getDef().data)[f].count, this.x + ((PackedState[])this.getDef().data)[f].level, this.y + ((PackedState[])this.getDef().data)[f].flags);
        }
        c2.mirrored = facing;

        if (this.frame == ((PackedState[])this.getDef().data)[f].phase) {
          this.children2.addElement(c2);
        }
        if (((Animation2[])c2.getFrames().data).length + f > this.frameCount) {
          this.frameCount = (((Animation2[])c2.getFrames().data).length + f);
        }
      }
      // Once lives reaches 0, that tick's children are discarded instead of handed on.
      if (this.lives != 0) {
        GameSession.getInstance().costTable.addAll(this.children2);
      }
      this.children2.clear();
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Stays in place: spawns children for the current frame, advances them and drops finished ones.
   */
  public void updateChildren()
  {
    AnimatedSprite c;
    if ((++this.frame > 0) && (this.frameCount > 0) && (this.lives == -1) && (this.frame >= this.frameCount)) {
      this.frame = 0;
    }
    for (int f = 0; f < ((PackedState[])this.getDef().data).length; f++) {
      if (this.facingLeft) {
        c = new AnimatedSprite(((PackedState[])this.getDef().data)[f].count, 
          this.x - ((PackedState[])this.getDef().data)[f].level, 
          this.y + ((PackedState[])this.getDef().data)[f].flags);
      }
      else {
        c = new AnimatedSprite(((PackedState[])this.getDef().data)[f].count, 
          this.x + ((PackedState[])this.getDef().data)[f].level, 
          this.y + ((PackedState[])this.getDef().data)[f].flags);
      }
      c.mirrored = this.facingLeft;

      if (this.frame == ((PackedState[])this.getDef().data)[f].phase) {
        this.children2.addElement(c);
      }
      if (((Animation2[])c.getFrames().data).length + f > this.frameCount) {
        this.frameCount = (((Animation2[])c.getFrames().data).length + f);
      }
    }
    for (int i = this.children2.size() - 1; i >= 0; i--) {
      c = (AnimatedSprite)children2.elementAt(i);
      c.advanceFrame();

      if (c.isFinished2()) this.children2.removeElement(c);
    }

    if (this.frame >= this.frameCount) {
      this.frame = -1;

      if (this.lives > 0)
        this.lives = ((byte)(this.lives - 1));
    }
  }

  @Override
  public void drawShadow(Graphics g)
  {
  }

  public Animation3 getDef()
  {
    // A typeId outside the packedStates array throws.
    return GameDataManager.getInstance().packedStates[this.typeId];
  }

  public boolean isDead()
  {
    return this.lives == 0;
  }

  public void drawChildren(Graphics g, int x_pos, int y_pos)
  {
    if (isDead()) {
      return;
    }
    for (int i = 0; i < this.children2.size(); i++)
      ((AnimatedSprite)this.children2.elementAt(i)).drawAt(g, x_pos, y_pos);
  }

  @Override
  public int getSize()
  {
    return getDef().kind;
  }

  /**
   * Restarts the cycle without touching lives or frameCount.
   */
  public void reset() {
    this.frame = -1;
    this.children2.clear();
    this.pendingChildren.clear();
  }

  @Override
  public String getDisplayName()
  {
    return null;
  }

  @Override
  public String getTooltip()
  {
    return null;
  }

  @Override
  public String getLabel()
  {
    return null;
  }

  @Override
  public void drawBody(Graphics g)
  {
    if ((isDead()) || (this.cooldown > 0)) return;
    for (int i = 0; i < this.children2.size(); i++) {
      AnimatedSprite c = (AnimatedSprite)this.children2.elementAt(i);
      c.drawBody(g);

      g.setColor(-65536);
      g.drawRect(c.x, c.y, c.width, c.height);
    }
  }

  @Override
  public int getX()
  {
    // x and y mark the centre, so half the size is subtracted to get the top-left corner.
    return this.x - this.width / 2;
  }

  @Override
  public int getY()
  {
    return this.y - this.height / 2;
  }

  @Override
  public int getWidth()
  {
    return this.x + this.width / 2;
  }

  @Override
  public int getHeight()
  {
    return this.y + this.height / 2;
  }
}
