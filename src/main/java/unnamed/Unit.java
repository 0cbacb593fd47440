/*
 * Moves and draws short-lived map objects such as shots, shards and orbiting pieces, and the same
 * class also serves as a sign that names an item. The constructor reads the UnitType for typeId
 * and chooses a movement pattern. It lays out queued positions in pending and, for non-child
 * units, adds child Units to the shared units list. On each tick, stepForward either takes one
 * pending point or steers toward intermediate and then pathTarget. checkArrival decides when a
 * stage is reached, queues a HitEffect, spawns follow-up units and reports when the unit is done.
 * drawBody paints a sprite chain along trail plus a body frame, while the sign variant uses
 * drawSign and the sign bounds instead.
 */
package unnamed;

import java.util.Vector;

public class Unit extends SelectableEntity {
  /**
   * Has 91 entries indexed by whole degrees 0 to 90, rising from 0 to 1000. lookupDelta folds any
   * angle onto this range, and the homing branch of stepForward multiplies the result by speed and
   * shifts it right by 10.
   */
  public static int[] cosTable = {0, 17, 34, 52, 69, 87, 104, 121, 139, 156, 173, 190, 207, 224, 241, 258, 275, 292,
      309, 325, 342, 358, 374, 390, 406, 422, 438, 453, 469, 484, 499, 515, 529, 544, 559, 573, 587, 601, 615,
      629, 642, 656, 669, 681, 694, 707, 719, 731, 743, 754, 766, 777, 788, 798, 809, 819, 829, 838, 848, 857,
      866, 874, 882, 891, 898, 906, 913, 920, 927, 933, 939, 945, 951, 956, 961, 965, 970, 974, 978, 981, 984,
      987, 990, 992, 994, 996, 997, 998, 999, 999, 1000};
  /**
   * Uses the same 91-entry layout, falling from 1000 to 0. stepForward reads it through
   * lookupDelta with sign -1 to get the horizontal step of a homing unit.
   */
  public static int[] sinTable = {1000, 999, 999, 998, 997, 996, 994, 992, 990, 987, 984, 981, 978, 974, 970, 965, 961,
      956, 951, 945, 939, 933, 927, 920, 913, 906, 898, 891, 882, 874, 866, 857, 848, 838, 829, 819, 809, 798,
      788, 777, 766, 754, 743, 731, 719, 707, 694, 681, 669, 656, 642, 629, 615, 601, 587, 573, 559, 544, 529,
      515, 500, 484, 469, 453, 438, 422, 406, 390, 374, 358, 342, 325, 309, 292, 275, 258, 241, 224, 207, 190,
      173, 156, 139, 121, 104, 87, 69, 52, 34, 17, 0};
  /**
   * A rising table that angleOfTangent searches for the first entry at or above a scaled ratio.
   * Its last entry is Integer.MAX_VALUE, so every non-negative input finds a match by index 90.
   */
  public static int[] atanTable = {0, 17, 34, 52, 69, 87, 105, 122, 140, 158, 176, 194, 212, 230, 249, 267, 286, 305,
      324, 344, 363, 383, 404, 424, 445, 466, 487, 509, 531, 554, 577, 600, 624, 649, 674, 700, 726, 753, 781,
      809, 839, 869, 900, 932, 965, 999, 1035, 1072, 1110, 1150, 1191, 1234, 1279, 1327, 1376, 1428, 1482, 1539,
      1600, 1664, 1732, 1804, 1880, 1962, 2050, 2144, 2246, 2355, 2475, 2605, 2747, 2904, 3077, 3270, 3487, 3732,
      4010, 4331, 4704, 5144, 5671, 6313, 7115, 8144, 9514, 11430, 14300, 19081, 28636, 57289, Integer.MAX_VALUE};

  /**
   * Set when the current stage's destination is reached. checkArrival clears it again when it
   * drops an intermediate waypoint, so the unit carries on to pathTarget.
   */
  public boolean arrived;
  /**
   * Holds the pending point taken by the latest stepForward, or null when the unit moved freely.
   * isIdle and the behavior 11 body rotation read it.
   */
  public Point2 nextStep;
  /**
   * Set whenever checkArrival queues a HitEffect, and each of its three hit paths requires it to
   * be false, so a unit queues at most one hit.
   */
  public boolean fired;
  /**
   * Starts at -1 so that the first stepForward increment gives frame 0. Pattern 13 units never
   * advance it.
   */
  public byte frameIndex = -1;
  /**
   * Starts at -1 and is incremented by drawBody before use, so behavior 24 shows its held sprite
   * from frame 0 onward.
   */
  public byte animTimer = -1;
  public int spinAngle = 0; // sprite rotation for spinning objects
  /**
   * Records positions over time: first the start plus the initial pending points, then one entry
   * per free-moving step. drawBody walks it from newest to oldest to place the sprite chain, and
   * the held pre-roll reads its last entry.
   */
  public Vector trail = new Vector<>();
  /**
   * A queue of positions taken one per stepForward before any free movement. Entries that repeat
   * the unit's own position act as a delay.
   */
  public Vector pending = new Vector<>();
  /**
   * Hover points for behavior 11. checkArrival swaps them in as pending when the first waypoint is
   * reached.
   */
  public Vector spawnPoints = new Vector<>();
  /**
   * The starting position, never reassigned. Held units of behaviors 14, 18 and 24 are drawn at
   * anchor plus the computeTurn offset.
   */
  public Point3 anchor;
  /**
   * Also starts at the start position. Behavior 21 replaces it with its ring point and draws its
   * ghost there once the waypoint is gone.
   */
  public Point3 target;
  /**
   * A shared list that receives every child Unit made here; each child is given the same two
   * lists.
   */
  public Vector units;
  /**
   * A shared list that receives a HitEffect when the struck destination is not a Player.
   */
  public Vector projectiles;
  /**
   * Child units skip the spawning block of the constructor, which keeps its recursive new Unit
   * calls one level deep. Children only queue a hit through the behavior 11 case in checkArrival.
   */
  public boolean isChild;
  /**
   * Index into GameDataManager's unitTypes. getType resets it to 0 when it is out of range.
   */
  public short typeId;
  /**
   * The final destination, used once intermediate is null. Pattern 10 replaces it with a marker at
   * the start, so the unit comes back.
   */
  public Point3 pathTarget;
  /**
   * Keeps the goal as passed in, even after pathTarget changes. The behavior 17 blasts spawned in
   * checkArrival aim at it.
   */
  public Point3 targetEntity;
  /**
   * Hit strength. Zero or negative values, such as the -1 given to shards, never queue a
   * HitEffect.
   */
  public int damage;
  /**
   * Controls hit placement: 1 builds the HitEffect at the destination's centre and marks it
   * centered, while any other value uses the destination's x and y directly.
   */
  public int projKind;
  /**
   * The position before the latest step. drawBody rotates the body frame by the move from here,
   * and stepForward's crossing test starts its segment here.
   */
  public int prevX;
  public int prevY;
  /**
   * The base distance per step, taken from the type's baseStep and raised for some spawned units.
   * The constructor's arc loops only end if it is positive.
   */
  public int stepSize;
  /**
   * The movement pattern, equal to the type's behavior except that behavior 1 draws -1 or -2 and
   * behavior 8 draws 6 or 7.
   */
  public int pattern;
  /**
   * A waypoint visited before pathTarget. While it is non-null, it is the destination for both
   * steering and arrival.
   */
  public Point3 intermediate;
  /**
   * The current direction in degrees of a homing unit (patterns -1 and -2), turned by stepForward
   * at most 15 degrees per step in most cases.
   */
  public int heading;
  /**
   * A horizontal shift added to the destination during steering, arrival and hit placement.
   * Pattern 3 shells use it to spread their impacts.
   */
  public int offsetX;
  /**
   * The Player this unit belongs to. Pattern 25 follows it, the held arrival check measures from
   * it, and drawBody turns it toward a held unit.
   */
  public Player owner;
  /**
   * Counts down once per checkArrival call; while it is positive, the stage ends when it hits zero
   * rather than on contact.
   */
  public int delayFrames;
  /**
   * The Player whose layers behavior 21 draws and whose visual parts behavior 24 reads in
   * computeTurn.
   */
  public Player sourceOwner;
  /**
   * Stores aimAngle at the end of the held pre-roll. drawBody passes it to computeTurn as the
   * previous angle so the side chosen at 90 and 270 stays put.
   */
  public int savedHeading;
  /**
   * A speed bonus added to stepSize. It grows each step for patterns 2 and 3 and for held units,
   * and is capped at 50.
   */
  public int pathOffset;
  /**
   * The angle used to draw a held unit, written by computeTurn and by the held branch of
   * stepForward.
   */
  public int aimAngle;
  /**
   * Counts calls to stepForward. The held offset is only applied while it is at most 1, and
   * drawBody indexes trail with it.
   */
  public int stepCount;
  /** A sign on the map naming an item (built by Unit(regionX, regionY) and setup), not a shot. */
  public boolean sign;
  /**
   * A single animated sprite shared by every sign. Each drawSign call moves it beside that sign
   * and advances its frame, so more visible signs make it animate faster.
   */
  public static AnimatedSprite textColor = new AnimatedSprite(250, 0, 0, -1);
  public short itemId;
  /**
   * Index into GameDataManager's fieldRecords; setup shows the label stored there.
   */
  public short itemIndex;
  /**
   * One or two label rows filled in by setup. drawSign reads lines[0], so setup must run before
   * the sign is drawn.
   */
  public String[] lines;

  /**
   * Builds a moving unit in a fixed order: first the type fields and pattern, then the pattern's
   * waypoints or queued arc, then child units if this is not a child, then the trail seed, and
   * finally, for held units that already have an owner, a 40-step pre-roll. The goal reference
   * itself becomes both pathTarget and targetEntity.
   */
  public Unit(int typeId, int startX, int startY, Point3 goal, int damage, int projKind, boolean child,
      Vector units, Vector projectiles) {
    anchor = Point3.of(startX, startY);
    target = Point3.of(startX, startY);
    this.units = units;
    this.projectiles = projectiles;
    isChild = child;
    this.typeId = (short) typeId;
    pathTarget = goal;
    targetEntity = goal;
    this.damage = damage;
    this.projKind = projKind;
    prevX = startX;
    prevY = startY;
    stepSize = getType().baseStep;
    int chosenPattern;
    // randomInt(3) picks an index into a three-entry array, and index 0 is redrawn. As a result,
    // behavior 1 always ends with -1 or -2 and behavior 8 with 6 or 7.
    if (getType().behavior == 1) {
      do {
        chosenPattern = (new int[]{0, -1, -2})[MiscUtils.randomInt(3)];
      } while (chosenPattern == 0);
    } else if (getType().behavior == 8) {
      do {
        chosenPattern = (new int[]{0, 6, 7})[MiscUtils.randomInt(3)];
      } while (chosenPattern == 0);
    } else {
      chosenPattern = getType().behavior;
    }
    pattern = chosenPattern;
    // x and y are shorts, so starting coordinates outside the short range wrap around.
    short shortX = (short) startX;
    x = shortX;
    short shortY = (short) startY;
    y = shortY;
    int dx = goal.x - startX;
    int dy = goal.y - startY;
    // Angle of the start-to-goal vector. Only patterns -1 and -2 use it below, to test for 90 to
    // 269 degrees, a range that holds every goal to the left.
    int angle = angleBetween(dx, dy);
    // Pattern 25 queues 20 points. stepForward ignores their coordinates and puts the unit 80
    // above its owner, so it rides with the owner for 20 steps.
    if (pattern == 25) {
      for (int i = 0; i < 20; i++) {
        pending.add(new Point2(startX, startY, true));
      }
    } else if (pattern == 3 && !child) {
      short goalX = goal.x;
      int spread = getType().amount;
      prevX = goalX > startX ? goalX - spread : goalX + spread;
      int dropY = prevY = goal.y - 200 - MiscUtils.randomInt(200);
      setPosition(prevX, dropY);
    } else if (pattern == 10) {
      intermediate = goal;
      Player marker = new Player();
      pathTarget = marker;
      marker.x = shortX;
      marker.y = shortY;
    } else if (pattern != -1 && pattern != -2) {
      Vector arc;
      // Pattern 7 first lists circle points around the start from MiscUtils.offsetPoint, then a
      // half-turn around a centre halfway to the first of them. The half-turn is placed ahead of
      // the circle in pending. With stepSize 10 and the goal to the right, this gives 26 circle
      // points (305 down to 55) and 18 half-turn points (360 down to 190).
      if (pattern == 7) {
        int radius = getType().radius;
        arc = new Vector<>();
        if (goal.x > startX) {
          for (int a = 305; a > 45; a -= stepSize) {
            Point2 point = MiscUtils.offsetPoint(new Point2(startX, startY), new Point2(startX + radius, startY), a);
            pending.addElement(point);
          }
          Point3 first = (Point2) pending.firstElement();
          int centerX = MiscUtils.abs(first.x - startX) / 2 + startX;
          int centerY = MiscUtils.abs(first.y - startY) / 2 + startY;
          Point2 center = new Point2(centerX, centerY);
          for (int a = 360; a > 180; a -= stepSize) {
            arc.add(MiscUtils.offsetPoint(center, new Point2(startX, startY), a));
          }
        } else {
          for (int a = 225; a < 485; a += stepSize) {
            Point2 point = MiscUtils.offsetPoint(new Point2(startX, startY), new Point2(startX + radius, startY), a);
            pending.addElement(point);
          }
          Point3 first = (Point2) pending.firstElement();
          int centerX = startX - MiscUtils.abs(first.x - startX) / 2;
          int centerY = MiscUtils.abs(first.y - startY) / 2 + startY;
          Point2 center = new Point2(centerX, centerY);
          for (int a = 0; a < 180; a += stepSize) {
            arc.add(MiscUtils.offsetPoint(center, new Point2(startX, startY), a));
          }
        }
        arc.addAll(pending);
        pending = arc;
      } else if (pattern != 6) {
        if (pattern == 2) {
          int raisedY = startY - getType().radius;
          intermediate = new Point2(startX, raisedY);
        }
      } else {
        int radius = getType().radius;
        arc = new Vector<>();
        if (goal.x > startX) {
          for (int a = 45; a < 305; a += stepSize) {
            Point2 point = MiscUtils.offsetPoint(new Point2(startX, startY), new Point2(startX + radius, startY), a);
            pending.addElement(point);
          }
          Point3 first = (Point2) pending.firstElement();
          int centerX = MiscUtils.abs(first.x - startX) / 2 + startX;
          int centerY = startY - MiscUtils.abs(first.y - startY) / 2;
          Point2 center = new Point2(centerX, centerY);
          for (int a = 180; a < 360; a += stepSize) {
            arc.add(MiscUtils.offsetPoint(center, first, a));
          }
        } else {
          for (int a = 135; a > -135; a -= stepSize) {
            Point2 point = MiscUtils.offsetPoint(new Point2(startX, startY), new Point2(startX + radius, startY), a);
            pending.addElement(point);
          }
          Point3 first = (Point2) pending.firstElement();
          int centerX = startX - MiscUtils.abs(first.x - startX) / 2;
          int centerY = startY - MiscUtils.abs(first.y - startY) / 2;
          Point2 center = new Point2(centerX, centerY);
          for (int a = 180; a > 0; a -= stepSize) {
            arc.add(MiscUtils.offsetPoint(center, first, a));
          }
        }
        arc.addAll(pending);
        pending = arc;
      }
    } else {
      // Patterns -1 and -2 home on the goal through a waypoint 100 above or below the start, at
      // the goal's x. When the goal lies to the left, the waypoint moves to the other side and the
      // heading is recomputed with the signs of dx and dy swapped.
      heading = dx > dy ? angleBetween(dx, -dy) : angleBetween(-dx, dy);
      Player waypoint = new Player();
      intermediate = waypoint;
      if (pattern == -1) {
        waypoint.setPosition(goal.x, startY - 100);
        if (angle >= 90 && angle < 270) {
          heading = dx > dy ? angleBetween(-dx, dy) : angleBetween(dx, -dy);
          intermediate.set(goal.x, startY + 100);
        }
      } else if (pattern == -2) {
        waypoint.setPosition(goal.x, startY + 100);
        if (angle >= 90 && angle < 270) {
          heading = dx > dy ? angleBetween(-dx, dy) : angleBetween(dx, -dy);
          intermediate.set(goal.x, startY - 100);
        }
      }
    }
    // Collects children that later loops must reach again. Every child is built with child true,
    // so its own constructor skips this block.
    Vector spawned = new Vector<>();
    if (!child) {
      // Pattern 13 makes radius shards at the goal with damage -1 and a random frame.
      // Even-numbered shards rise up and to the right through a random waypoint, odd-numbered ones
      // up and to the left, and each then heads to a point randomInRange(50, 150) below its
      // waypoint.
      if (pattern == 13) {
        for (int i = 0; i < getType().radius; i++) {
          Point3 origin = new Point2(goal.x, goal.y);
          Unit shard = new Unit(typeId, origin.x, origin.y, goal, -1, 0, true, units, projectiles);
          shard.frameIndex = (byte) MiscUtils.randomInt(getType().frames[0].length);
          Point2 end;
          if (i % 2 == 0) {
            int midX = MiscUtils.randomInRange(30, 70) + origin.x;
            int midY = origin.y - MiscUtils.randomInRange(30, 70);
            shard.intermediate = new Point2(midX, midY);
            int endX = MiscUtils.randomInRange(40, 80) + shard.intermediate.x;
            int endY = MiscUtils.randomInRange(50, 150) + shard.intermediate.y;
            end = new Point2(endX, endY);
          } else {
            int midX = origin.x - MiscUtils.randomInRange(30, 70);
            int midY = origin.y - MiscUtils.randomInRange(30, 70);
            shard.intermediate = new Point2(midX, midY);
            int endX = shard.intermediate.x - MiscUtils.randomInRange(40, 80);
            int endY = MiscUtils.randomInRange(50, 150) + shard.intermediate.y;
            end = new Point2(endX, endY);
          }
          shard.pathTarget = end;
          spawned.add(shard);
        }
        units.addAll(spawned);
      } else if (pattern == 3) {
        // Pattern 3 uses radius shells, or randomInRange(5, 8) when radius is 0. Each shell aims
        // at goal.x plus a random offset, which is stored in offsetX so steering and the hit
        // follow it, and it spawns amount away on the start's side.
        int count = getType().radius;
        if (getType().radius == 0) {
          count = MiscUtils.randomInRange(5, 8);
        }
        for (int i = 0; i < count; i++) {
          int offset = MiscUtils.randomInt(100) - 50;
          int dropX = goal.x + offset;
          int dropY = goal.y - 200 - MiscUtils.randomInt(200);
          Point3 drop = new Point2(dropX, dropY);
          int spawnX = (goal.x > startX ? -getType().amount : getType().amount) + drop.x;
          Unit shell = new Unit(typeId, spawnX, drop.y, goal, damage, projKind, true, units, projectiles);
          shell.offsetX = offset;
          units.add(shell);
        }
      } else if (pattern == 16) {
        // Defaults like this one are written into the shared UnitType, so every later unit of the
        // same type sees them too.
        if (getType().amount == 0) {
          getType().amount = 30;
        }
        // Pattern 16 sends sparks outward every amount degrees, so amount 30 gives 12 sparks. The
        // parent then waits randomInRange(10, 50) queued steps at the start, and each spark waits
        // its own randomInRange(10, 40) steps before moving.
        for (int a = 0; a < 360; a += getType().amount) {
          Point3 origin = new Point2(startX, startY);
          int reachX = origin.x + getType().radius;
          Point2 dest = MiscUtils.offsetPoint(origin, new Point2(reachX, origin.y), a);
          Unit spark = new Unit(typeId, origin.x, origin.y, dest, damage, projKind, true, units, projectiles);
          spark.isChild = true;
          spark.stepSize = MiscUtils.randomInt(5) + spark.stepSize;
          units.add(spark);
          spawned.add(spark);
        }
        int delay = MiscUtils.randomInRange(10, 50);
        stepSize = MiscUtils.randomInt(5) + stepSize;
        for (int i = 0; i < delay; i++) {
          pending.add(new Point2(startX, startY, false));
        }
        for (int i = 0; i < spawned.size(); i++) {
          int childDelay = MiscUtils.randomInRange(10, 40);
          for (int j = 0; j < childDelay; j++) {
            Unit spark = (Unit) spawned.get(i);
            spark.pending.add(new Point2(spark.x, spark.y, false));
          }
        }
      } else if (getType().behavior == 11) {
        // Behavior 11 places points on a ring around the goal, adding a random extra reach, and
        // skips only the fourth angle. The angle 0 point goes to this unit, and every other point
        // gets a new blade. With amount 90, angles 0, 90 and 180 are used and 270 is skipped,
        // giving this unit plus two blades.
        int count = 0;
        for (int a = 0; a < 360; a += getType().amount) {
          count++;
          if (count != 4) {
            Point3 origin = new Point2(goal.x, goal.y);
            int reachX = origin.x + getType().radius;
            int randomX = MiscUtils.randomInt(100) + reachX;
            Point3 point = MiscUtils.offsetPoint(origin, new Point2(randomX, origin.y), a);
            if (a == 0) {
              intermediate = new Point2(point.x, point.y);
              stepSize += 3;
              spawned.add(this);
            } else {
              Unit blade = new Unit(typeId, startX, startY, goal, damage, projKind, true, units, projectiles);
              blade.intermediate = new Point2(point.x, point.y);
              blade.stepSize += 3;
              spawned.add(blade);
              units.add(blade);
            }
          }
        }
        // Blade j receives 5 waiting points for each i up to j, which is 5(j+1) in all; with three
        // blades that is 5, 10 and 15, so they leave one after another. Each blade also takes this
        // unit's owner.
        for (int i = 0; i < spawned.size(); i++) {
          for (int j = i; j < spawned.size(); j++) {
            Unit blade = (Unit) spawned.get(j);
            blade.owner = owner;
            blade.pending.add(new Point2(blade.x, blade.y, false));
            blade.pending.add(new Point2(blade.x, blade.y, false));
            blade.pending.add(new Point2(blade.x, blade.y, false));
            blade.pending.add(new Point2(blade.x, blade.y, false));
            blade.pending.add(new Point2(blade.x, blade.y, false));
          }
        }
        // Each blade gets 8 copies of its own waypoint per entry in spawned, so 24 copies when
        // there are three. checkArrival later swaps them in to make the blade hover.
        for (int i = 0; i < spawned.size(); i++) {
          for (int j = 0; j < spawned.size(); j++) {
            Unit blade = (Unit) spawned.get(j);
            for (int k = 0; k < 8; k++) {
              Point3 via = blade.intermediate;
              blade.spawnPoints.add(new Point2(via.x, via.y));
            }
          }
        }
      } else if (getType().behavior == 12) {
        // Behavior 12 makes a ring around the goal, spaced by amount or, when amount is 0, by 30
        // or 45 at random. This unit jumps to the angle 0 point. Every unit first goes to the goal
        // as intermediate and then back out to its own ring point.
        Point3 center = new Point2(goal.x, goal.y);
        int configured = getType().amount;
        int angleStep = getType().amount == 0 ? MiscUtils.randomBoolean() ? 30 : 45 : configured;
        for (int a = 0; a < 360; a += angleStep) {
          int reachX = center.x + getType().radius;
          Point2 point = MiscUtils.offsetPoint(center, new Point2(reachX, center.y), a);
          if (a == 0) {
            setPosition(prevX = point.x, prevY = point.y);
            intermediate = goal;
            pathTarget = point;
          } else {
            Unit orb = new Unit(typeId, point.x, point.y, goal, damage, projKind, true, units, projectiles);
            orb.intermediate = goal;
            orb.pathTarget = point;
            spawned.add(orb);
          }
        }
        units.addAll(spawned);
      } else if (getType().behavior == 5) {
        // Behavior 5 starts its children on a ring around the goal, each heading to the goal.
        for (int a = 0; a < 360; a += getType().amount) {
          Point3 origin = new Point2(goal.x, goal.y);
          int reachX = origin.x + getType().radius;
          Point3 point = MiscUtils.offsetPoint(origin, new Point2(reachX, origin.y), a);
          units.add(new Unit(typeId, point.x, point.y, goal, damage, projKind, true, units, projectiles));
        }
      } else if (getType().behavior == 15) {
        // Behavior 15 starts its children on a ring around the start, each heading inward to the
        // start, which also becomes this unit's pathTarget.
        Point2 center = new Point2(startX, startY);
        for (int a = 0; a < 360; a += getType().amount) {
          int reachX = center.x + getType().radius;
          Point3 point = MiscUtils.offsetPoint(center, new Point2(reachX, center.y), a);
          units.add(new Unit(typeId, point.x, point.y, center, damage, projKind, true, units, projectiles));
        }
        pathTarget = center;
      } else if (getType().behavior == 23) {
        // Behavior 23 rises by radius. delayFrames is set to amount, so the stage ends after that
        // many checkArrival calls rather than on contact.
        int raisedY = startY - getType().radius;
        pathTarget = new Point2(startX, raisedY);
        delayFrames = getType().amount;
      } else if (getType().behavior == 20) {
        // Behavior 20 waits through 40 queued points at the start. drawBody never paints a body
        // frame for this behavior.
        for (int i = 0; i < 40; i++) {
          pending.add(new Point2(startX, startY));
        }
      } else if (getType().behavior == 22) {
        // Behavior 22 falls back to radius 50 and amount 72, which gives 5 children spaced 72
        // degrees apart at 50 from the start, each heading to the goal.
        if (getType().radius == 0) {
          getType().radius = 50;
        }
        if (getType().amount == 0) {
          getType().amount = 72;
        }
        Point3 center = new Point2(startX, startY);
        for (int a = 0; a < 360; a += getType().amount) {
          int reachX = center.x - getType().radius;
          Point3 point = MiscUtils.offsetPoint(center, new Point2(reachX, center.y), a);
          units.add(new Unit(typeId, point.x, point.y, goal, damage, projKind, true, units, projectiles));
        }
      } else if (getType().behavior == 21) {
        // Behavior 21 moves this unit and each clone from the start to its own ring point.
        // delayFrames 50 is copied to every clone, but checkArrival tests behavior 21 for an exact
        // position match before it looks at the delay.
        if (getType().radius == 0) {
          getType().radius = 50;
        }
        if (getType().amount == 0) {
          getType().amount = 72;
        }
        delayFrames = 50;
        for (int a = 0; a < 360; a += getType().amount) {
          Point3 origin = new Point2(startX, startY);
          int reachX = origin.x - getType().radius;
          Point2 point = MiscUtils.offsetPoint(origin, new Point2(reachX, origin.y), a);
          if (a == 0) {
            intermediate = point;
            target = point;
          } else {
            Unit clone = new Unit(typeId, startX, startY, goal, damage, projKind, true, units, projectiles);
            clone.intermediate = point;
            clone.sourceOwner = sourceOwner;
            clone.delayFrames = delayFrames;
            clone.target = point;
            units.add(clone);
          }
        }
      } else if (getType().behavior == 9) {
        // Behavior 9 builds a fan. For each i from 1 to radius, it adds a pair of wings turned by
        // plus and minus amount times i from the central waypoint, so radius 2 gives 4 wings, all
        // sharing this unit's pathTarget.
        Point2 origin = new Point2(startX, startY);
        intermediate = MiscUtils.offsetPoint(origin, goal, 0);
        pathTarget = goal;
        int i = 0;
        while (i < getType().radius) {
          Point3 center = intermediate;
          int spread = getType().amount;
          i++;
          Point2 left = MiscUtils.offsetPoint(origin, center, spread * i);
          Unit wing = new Unit(typeId, startX, startY, left, damage, projKind, true, units, projectiles);
          wing.intermediate = left;
          wing.pathTarget = pathTarget;
          units.add(wing);
          Point2 right = MiscUtils.offsetPoint(origin, intermediate, -getType().amount * i);
          Unit otherWing = new Unit(typeId, startX, startY, right, damage, projKind, true, units, projectiles);
          otherWing.intermediate = right;
          otherWing.pathTarget = pathTarget;
          units.add(otherWing);
        }
      } else if (getType().behavior == 17) {
        // Behavior 17 only rises here. checkArrival spawns its blasts once it arrives.
        if (getType().radius == 0) {
          getType().radius = 200;
        }
        int raisedY = startY - getType().radius;
        pathTarget = new Point2(startX, raisedY);
      }
    }
    // Seeding the trail with the start plus the queued points gives drawBody a chain to paint
    // before any free movement.
    if (pending.size() > 0) {
      trail.add(new Point2(startX, startY));
      trail.addAll(pending);
    }
    // For a held unit that already has an owner, runs 40 steps to fill trail and aims intermediate
    // at the last trail point. It then saves aimAngle as savedHeading and resets the counters and
    // position to the start. Type 81 starts with stepCount 8, which skips the first-step
    // placement.
    if (isFired() && owner != null) {
      for (int i = 0; i < 40; i++) {
        stepForward();
      }
      intermediate = (SelectableEntity) trail.get(trail.size() - 1);
      savedHeading = aimAngle;
      pathOffset = 0;
      aimAngle = 0;
      stepCount = 0;
      prevX = x = shortX;
      prevY = y = shortY;
      if (typeId == 81) {
        stepCount = 8;
      }
    }
  }

  /**
   * Returns true once the unit is finished; it is called after stepForward. The destination is
   * intermediate if set, otherwise pathTarget. On reaching it, the method may queue one HitEffect,
   * spawn follow-up units and drop the waypoint, so the next stage targets pathTarget. A null
   * destination finishes the unit at once.
   */
  public boolean checkArrival() {
    boolean done = arrived;
    // Breaking out of the labelled block lets held units finish straight away, skipping the
    // waypoint handling below.
    check: {
      if (!done) {
        Point3 dest = pathTarget;
        if (intermediate != null) {
          dest = intermediate;
        }
        if (dest != null) {
          boolean reached;
          // Behavior 21 only counts as arrived on an exact position match, and then returns to the
          // type's base step.
          if (getType().behavior == 21 && intermediate != null) {
            reached = x == intermediate.x && y == intermediate.y;
            if (reached) {
              stepSize = getType().baseStep;
            }
          } else if (delayFrames > 0) {
            reached = --delayFrames == 0;
          } else if (getType().behavior == 2 || getType().behavior == 3) {
            reached = MiscUtils.rectsOverlap(x - getType().hitRadius, y - getType().hitRadius,
                x + getType().hitRadius, y + getType().hitRadius, dest.getCenteredX() + offsetX - 5,
                dest.y - 5, dest.getCenteredX() + offsetX + 5, dest.y + 5);
          } else {
            // Other behaviors use the centred x and y. A held unit also counts as arrived when its
            // owner is within 70 of pathTarget and the type's radius is under 120.
            reached = MiscUtils.rectsOverlap(x - getType().hitRadius, y - getType().hitRadius,
                x + getType().hitRadius, y + getType().hitRadius, dest.getCenteredX() + offsetX - 5,
                dest.getCenteredY() - 5, dest.getCenteredX() + offsetX + 5, dest.getCenteredY() + 5);
            if (!reached && isFired()) {
              SelectableEntity holder = owner;
              if (holder != null && pathTarget != null && MiscUtils.euclideanDistance(holder.getCenteredX(),
                  owner.getCenteredY(), pathTarget.getCenteredX(), pathTarget.getCenteredY()) < 70
                  && getType().radius < 120) {
                reached = true;
              }
            }
          }
          if (reached) {
            // Behavior 11 at its waypoint starts hovering by taking spawnPoints as its queue, then
            // continues to pathTarget once they run out.
            if (getType().behavior == 11 && intermediate != null) {
              stepSize = getType().baseStep;
              pending = spawnPoints;
            } else if (damage > 0 && !isIdle() && (!isChild || getType().behavior == 11)
                && ((getType().behavior == 10 || getType().behavior == 12) && intermediate != null
                || getType().behavior != 10 && getType().behavior != 12 && getType().behavior != 17
                && getType().behavior != 15 && getType().behavior != 21 && intermediate == null) && !fired) {
              // Reaching this hit requires positive damage, a non-idle unit, no earlier hit, and
              // either a parent unit or behavior 11. It also requires the right stage: the
              // waypoint for behaviors 10 and 12, or the final target for the others except 15, 17
              // and 21. The hit goes to a Player's hitEffects, or otherwise to projectiles.
              HitEffect hit = new HitEffect(damage, dest.x + offsetX, dest.y);
              if (projKind == 1) {
                hit = new HitEffect(damage, dest.getCenteredX() + offsetX, dest.getCenteredY());
                hit.centered = true;
              }
              hit.offsetX = offsetX;
              (dest instanceof Player ? ((Player) dest).hitEffects : projectiles).add(hit);
              fired = true;
            }
            arrived = true;
            // A behavior 4 parent bursts on arrival, sending harmless shards (damage -1) out from
            // the destination every amount degrees to radius.
            if (getType().behavior == 4 && !isChild) {
              for (int a = 0; a < 360; a += getType().amount) {
                Point3 center = new Point2(dest.x + offsetX, dest.y);
                Point2 point = MiscUtils.offsetPoint(center, new Point2(center.x + getType().radius, center.y), a);
                Unit shard = new Unit(typeId, dest.x, dest.y, point, -1, 0, true, units, projectiles);
                units.add(shard);
              }
            }
            // A behavior 17 parent spawns blasts of the type's spawnTypeId every amount degrees,
            // 12 with the default 30, each aiming at targetEntity through a ring point 180 out.
            // The angle 0 blast is a harmless child; the rest are parents carrying the damage, so
            // their own constructors may spawn further units.
            if (getType().behavior == 17 && !isChild) {
              if (getType().radius == 0) {
                getType().radius = 200;
              }
              if (getType().amount == 0) {
                getType().amount = 30;
              }
              for (int a = 0; a < 360; a += getType().amount) {
                Point3 center = new Point2(dest.x + offsetX, dest.y);
                Point3 point = MiscUtils.offsetPoint(center, new Point2(center.x + 180, center.y), a);
                Unit blast = new Unit(getType().spawnTypeId, dest.x, dest.y, targetEntity, a == 0 ? -1 : damage, 0,
                    a == 0, units, projectiles);
                blast.intermediate = new Point2(point.x, point.y);
                units.add(blast);
              }
            }
            // A held unit finishes on contact without any waypoint handling.
            if (isFired()) {
              done = true;
              break check;
            }
          } else if (MiscUtils.euclideanDistance(x, y, dest.getCenteredX(), dest.getCenteredY()) > 1000) {
            if (isFired()) {
              done = true;
              break check;
            }
            arrived = true;
          }
          // A held unit also hits when it overlaps pathTarget itself, even while a waypoint is
          // still set.
          if (isFired() && MiscUtils.rectsOverlap(x - getType().hitRadius, y - getType().hitRadius,
              x + getType().hitRadius, y + getType().hitRadius, pathTarget.getCenteredX() + offsetX - 5,
              pathTarget.getCenteredY() - 5, pathTarget.getCenteredX() + offsetX + 5,
              pathTarget.getCenteredY() + 5) && damage > 0 && !isIdle() && !isChild && !fired) {
            fired = true;
            Point3 struckPoint;
            HitEffect hit = new HitEffect(damage, (struckPoint = pathTarget).x + offsetX, struckPoint.y);
            if (projKind == 1) {
              hit = new HitEffect(damage, pathTarget.getCenteredX() + offsetX, pathTarget.getCenteredY());
              hit.centered = true;
            }
            hit.offsetX = offsetX;
            Point3 struck = pathTarget;
            (struck instanceof Player ? ((Player) struck).hitEffects : projectiles).add(hit);
          }
          // Dropping the waypoint makes pathTarget the destination from the next step on. Pattern
          // 2 snaps x over the target, so its drop from the raised point is vertical.
          if (arrived && intermediate != null) {
            intermediate = null;
            arrived = false;
            if (pattern == 2) {
              x = pathTarget.x;
            }
          }
          done = arrived;
        } else {
          arrived = true;
          done = true;
        }
      }
    }
    // A finished parent with positive damage that has not hit yet strikes pathTarget now. If the
    // target is neither a Player nor a Creature, the method returns without queuing. Behavior 21
    // marks the unit fired but never queues the hit.
    if (done && !fired && damage > 0 && !isIdle() && !isChild && !fired) {
      fired = true;
      Point3 struckPoint;
      HitEffect hit = new HitEffect(damage, (struckPoint = pathTarget).x + offsetX, struckPoint.y);
      if (projKind == 1) {
        hit = new HitEffect(damage, pathTarget.getCenteredX() + offsetX, pathTarget.getCenteredY());
        hit.centered = true;
      }
      hit.offsetX = offsetX;
      if (getType().behavior != 21) {
        Point3 struck = pathTarget;
        Vector effects;
        if (struck instanceof Player) {
          effects = ((Player) struck).hitEffects;
        } else {
          if (!(struck instanceof Creature)) {
            return done;
          }
          effects = projectiles;
        }
        effects.add(hit);
      }
    }
    return done;
  }

  /**
   * Advances the unit by one tick. It takes the next pending point if there is one, and otherwise
   * moves toward the destination and appends the new position to trail. It then advances the spin,
   * the speed bonus and the animation frame.
   */
  public void stepForward() {
    stepCount++;
    prevX = x;
    prevY = y;
    // pathOffset adds a bonus that grows per step for patterns 2, 3 and held units, capped at 50.
    int speed = stepSize + pathOffset;
    nextStep = null;
    if (pending.size() > 0) {
      Point2 step = (Point2) pending.remove(0);
      nextStep = step;
      short newY;
      // Pattern 25 ignores the queued coordinates and tracks 80 above the owner.
      if (pattern == 25) {
        Point3 ownerPos = owner;
        x = ownerPos.x;
        newY = (short) (ownerPos.y - 80);
      } else {
        x = step.x;
        newY = step.y;
      }
      y = newY;
    } else {
      Point3 dest = pathTarget;
      if (intermediate != null) {
        dest = intermediate;
      }
      if (dest != null) {
        // Moves on both axes at once, scaled so that both coordinates arrive together. For
        // example, with distX 100, distY 20 and speed 10, it takes 10 frames, so stepX is 10 and
        // stepY is 2. With distY 100 and distX 20, stepY is 10 and stepX is 2.
        if (pattern != -1 && pattern != -2) {
          // directed projectile - move directly toward target
          int distX = MiscUtils.abs(dest.getCenteredX() + offsetX - x);
          int distY = MiscUtils.abs(dest.getCenteredY() - y);
          int stepX = speed;
          int stepY = distX;
          if (distY > distX) {
            int frames = distY / speed;
            // When the longer axis is shorter than speed, frames is 0. The longer axis then moves
            // by speed and the other axis moves by the long distance.
            if (frames == 0) {
              stepY = speed;
              stepX = distY;
            } else {
              stepY = speed;
              stepX = distX / frames;
            }
          } else {
            int frames = distX / speed;
            if (frames != 0) {
              stepY = distY / frames;
            }
          }
          // Each axis moves at least 1 pixel per step, so a unit within speed of its target can
          // overshoot; the crossing test below catches that.
          if (stepX <= 0) {
            stepX = 1;
          }
          if (stepY <= 0) {
            stepY = 1;
          }
          if (x > dest.getCenteredX() + offsetX) {
            x = (short) (x - stepX);
          } else if (x < dest.getCenteredX() + offsetX) {
            x = (short) (x + stepX);
          }
          if (y > dest.getCenteredY()) {
            y = (short) (y - stepY);
          } else if (y < dest.getCenteredY()) {
            y = (short) (y + stepY);
          }
        } else {
          // homing projectile - per-frame turn toward target
          int dx = dest.getCenteredX() + offsetX - x;
          int dy = dest.getCenteredY() - y;
          int current = heading;
          int desired;
          // Works out the angle to the destination the same way angleBetween does, so desired is
          // in 0 to 359.
          if (dx != 0) {
            desired = angleOfTangent(Math.abs((dy << 10) / dx));
            if (dy >= 0 && dx < 0) {
              desired = 180 - desired;
            }
            if (dy < 0 && dx < 0) {
              desired += 180;
            }
            if (dy < 0 && dx >= 0) {
              desired = 360 - desired;
            }
          } else if (dy > 0) {
            desired = 90;
          } else {
            desired = 270;
          }
          int turnDiff = desired - current;
          // Turns by at most 15 degrees, taking the shorter way round, when the gap is under 90 or
          // the target is more than 64 pixels away; otherwise it snaps to the desired angle. For
          // example, heading 10, desired 100 and a distance of 100 give 25.
          if ((Math.abs(turnDiff) < 90 || dy * dy + dx * dx > 4096) && Math.abs(turnDiff) >= 15) {
            desired = normalizeAngle(turnDiff >= 0 && turnDiff < 180 || turnDiff < -180 ? current + 15 : current - 15);
          }
          heading = desired;
          // The sign -1 only applies to the quadrants lookupDelta does not negate itself. The
          // products are shifted right by 10 to scale them back to pixel steps.
          int xStep = lookupDelta(sinTable, desired, -1) * speed >> 10;
          int yStep = lookupDelta(cosTable, heading, 1) * speed >> 10;
          x += xStep;
          y = (short) (y + yStep);
        }
      }
      // If the move segment crosses the diagonal of a 10-pixel box at the destination centre, the
      // unit snaps onto the destination's x plus offsetX and its y. A pattern 2 unit heading for
      // its final target stops hitRadius above it.
      if (MiscUtils.lineIntersection(Point3.of(prevX, prevY), Point3.of(x, y),
          Point3.of(dest.getCenteredX() + offsetX - 5, dest.getCenteredY() - 5),
          Point3.of(dest.getCenteredX() + offsetX + 5, dest.getCenteredY() + 5)) != null) {
        x = (short) (dest.x + offsetX);
        y = dest.y;
        if (pattern == 2 && intermediate == null) {
          y = (short) (dest.y - getType().hitRadius);
        }
      }
      // Held units recompute aimAngle from anchor to the destination. On their first step, they
      // are placed at anchor plus the computeTurn offset.
      if (isFired()) {
        int offX = anchor.x - dest.getCenteredX();
        int offY = anchor.y - dest.getCenteredY();
        aimAngle = angleBetween(offX, offY);
        if (stepCount <= 1) {
          int angle = angleBetween(offX, offY);
          int[] turn = computeTurn(x, y, angle);
          Point3 base = anchor;
          x = (short) (base.x + turn[0]);
          y = (short) (base.y + turn[1]);
        }
      }
      trail.add(new Point2(x, y, true));
    }
    // spinAngle resets to 0 rather than wrapping, so 350 plus a spin rate of 20 becomes 0, not 10.
    if ((spinAngle += getType().spinRate) >= 360) {
      spinAngle = 0;
    }
    if ((pattern == 2 || pattern == 3) && ++pathOffset > 50) {
      pathOffset = 50;
    }
    if (isFired() && (pathOffset += getType().amount) > 50) {
      pathOffset = 50;
    }
    // Frames cycle through the length of the type's first frame row; a -1 start becomes 0 on the
    // first step.
    if (getType().frames != null && getType().frames.length > 0 && getType().frames[0] != null) {
      int length = getType().frames[0].length;
      if (pattern != 13) {
        frameIndex++;
      }
      if (frameIndex >= length) {
        frameIndex = 0;
      }
    }
  }

  /**
   * SpriteRenderer is skipped in the special state, with setting 11 on, or while the unit is idle.
   * Patterns 6 and 7 stay hidden for their first two steps.
   */
  @Override
  public void drawBody(Graphics g) {
    // A sign draws only its label and skips all unit drawing.
    if (this.sign) {
      this.drawSign(g);
      return;
    }
    if (!MiscUtils.hasSpecialState() && !Settings.getInstance().getFlag(11) && !isIdle()) {
      if (stepCount < 2) {
        if (pattern == 6 || pattern == 7) {
          return;
        }
      }
      // Types 63, 65 and 66 are drawn rotated, and the matching g.restore at the end depends on
      // the same typeId test.
      if (typeId == 63 || typeId == 65 || typeId == 66) {
        g.rotate(179.0F);
      }
      boolean flip;
      int turnY;
      int noTurn;
      int turnX;
      chain: {
        // Walks trail from newest to oldest, skipping interval plus startDelay in stepSize units
        // before each sprite. For example, with interval 20, startDelay 0 and stepSize 10, one
        // link is drawn every third trail point, up to sprites.length links. Each link faces the
        // previously drawn point unless useOwnAngle gives it spinAngle.
        if (getType().sprites != null && getType().sprites.length > 0) {
          animTimer++;
          int skip = getType().interval + getType().startDelay;
          short lastX = x;
          short lastY = y;
          int index = trail.size() - 1;
          int link = 0;
          for (; index >= 0; index--) {
            if (skip > 0) {
              skip -= stepSize;
            } else {
              if (link >= getType().sprites.length) {
                break;
              }
              Point3 point = (Point2) trail.get(index);
              short pointX = point.x;
              short pointY = point.y;
              int rotation = angleBetween(lastX - pointX, lastY - pointY);
              if (getType().useOwnAngle) {
                rotation = spinAngle;
              }
              g.setFiltering(true);
              short sprite = getType().sprites[link][0];
              // sprite already holds frame 0, so a frameIndex outside this link's row, including
              // the initial -1, falls back to frame 0.
              try {
                sprite = getType().sprites[link][frameIndex];
              } catch (Exception e) {
              }
              // Held units and behavior 17 leave the chain loop early with noTurn 0 and the
              // computeTurn offset, which the body frame code below uses.
              if (isFired() || getType().behavior == 17) {
                flip = false;
                Point3 via = intermediate;
                int[] turn = computeTurn(via.x, via.y, savedHeading);
                turnX = turn[0];
                turnY = turn[1];
                if (turnY != 0) {
                  aimAngle = savedHeading;
                }
                if (getType().behavior == 24) {
                  if (animTimer < getType().sprites[link].length) {
                    short frame = getType().sprites[link][animTimer];
                    Point3 base = anchor;
                    SpriteRenderer.drawAnimated(g, frame, 0, base.x + turnX, base.y + turnY, 3);
                  }
                } else {
                  Point3 base = anchor;
                  MiscUtils.euclideanDistance(base.x + turnX, base.y + turnY, ((Point2) trail.get(stepCount)).x,
                      ((Point2) trail.get(stepCount)).y);
                }
                noTurn = 0;
                break chain;
              }
              SpriteRenderer.drawAnimated(g, sprite, MirrorAngle(rotation), point.x, point.y, 3);
              g.setFiltering(false);
              link++;
              if (skip <= 0) {
                skip = getType().interval;
              }
              lastX = pointX;
              lastY = pointY;
            }
          }
        }
        // Reached only when no held branch broke out, so noTurn 1 means no held offset exists.
        flip = false;
        turnX = 0;
        turnY = 0;
        noTurn = 1;
      }
      // Behavior 21 redraws sourceOwner's visible layers: half transparent at the unit's position
      // while its waypoint is set, then opaque at target.
      if (getType().behavior == 21) {
        Vector layers = sourceOwner.getVisibleEffects();
        Player source = sourceOwner;
        byte frame = source.spriteFrame;
        if (intermediate != null) {
          g.setAlpha(50);
          Player ghost = sourceOwner;
          ghost.drawLayersSimple(g, x, y, layers, frame, frame, ghost.facing == 3 ? true : flip);
          g.resetAlpha();
        } else {
          Point3 rest = target;
          source.drawLayersSimple(g, rest.x, rest.y, layers, frame, frame, source.facing == 3 ? true : flip);
        }
      } else if (getType().behavior != 19 && getType().behavior != 20 && getType().frames != null
          && getType().frames.length > 0 && getType().frames[0] != null && getType().frames[0].length > 0) {
        // The body frame faces the direction of the last move plus the type's spinRate. Behavior
        // 11 faces pathTarget while taking queued points, and useCounterAngle uses spinAngle.
        byte frame = frameIndex;
        if (frame >= 0 && frame < getType().frames[0].length) {
          short sprite = getType().frames[0][frameIndex];
          int moveX = x - prevX;
          int moveY = y - prevY;
          g.setFiltering(true);
          int rotation = angleBetween(moveX, moveY) + getType().spinRate;
          if (getType().behavior == 11 && nextStep != null) {
            Point3 dest = pathTarget;
            rotation = angleBetween(dest.x - x, dest.y - y) + getType().spinRate;
          }
          if (getType().useCounterAngle) {
            rotation = spinAngle;
          }
          short[] size = null;
          if (!isFired() && getType().behavior != 17) {
            size = SpriteRenderer.drawAnimated(g, sprite, MirrorAngle(rotation), x, y, 3);
          } else if (noTurn == 0) {
            Player holder = owner;
            if (holder.x < anchor.x + turnX) {
              holder.direction = 2;
            } else {
              holder.direction = 3;
            }
            holder.facing = holder.direction;
            if (getType().behavior != 24) {
              sprite = getType().frames[1][frameIndex];
              Point3 base = anchor;
              size = SpriteRenderer.drawAnimated(g, sprite, aimAngle, base.x + turnX, base.y + turnY, 3);
            }
          }
          g.setFiltering(false);
          if (size != null) {
            setSize(size[0], size[1]);
          }
        }
      }
      if (typeId == 63 || typeId == 65 || typeId == 66) {
        g.restore();
      }
    }
  }

  /**
   * Returns the first index whose atanTable entry is at or above tangent. The caller scales a
   * ratio by 1024, so a zero ratio gives 0 and a huge one gives 90.
   */
  public static int angleOfTangent(int tangent) {
    for (int angle = 0; angle <= 90; angle++) {
      if (atanTable[angle] >= tangent) {
        return angle;
      }
    }
    return 0;
  }

  /**
   * Returns a whole-degree direction in 0 to 359 for (dx, dy). It finds the first-quadrant angle
   * from |dy/dx| and then mirrors it by the signs. For example, (-10, 0) gives 180, (0, 5) gives
   * 90, and (0, 0) gives 0.
   */
  public static int angleBetween(int dx, int dy) {
    if (dx == 0 && dy == 0) {
      return 0;
    }
    int i;
    if (dx != 0) {
      i = angleOfTangent(Math.abs((dy << 10) / dx));
      if (dy >= 0 && dx < 0) {
        i = 180 - i;
      }
      if (dy < 0 && dx < 0) {
        i += 180;
      }
      if (dy < 0 && dx >= 0) {
        i = 360 - i;
      }
    } else {
      i = dy > 0 ? 90 : 270;
    }
    return i;
  }

  /**
   * A parent of behavior 13 is always idle. Any other unit is idle only while its last queued step
   * has isFlipped false. Idle units are neither drawn nor able to hit.
   */
  public boolean isIdle() {
    if (getType().behavior != 13 || isChild) {
      Point2 step = nextStep;
      if (step == null || step.isFlipped) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns the right edge rather than the width: x plus half the width, or the sign's right edge
   * for a sign.
   */
  @Override
  public int getWidth() {
    if (this.sign) {
      return this.signRight();
    }
    return width / 2 + x;
  }

  /**
   * Returns 3 for signs and 1 for moving units.
   */
  @Override
  public int getSize() {
    if (this.sign) {
      return 3;
    }
    return 1;
  }

  /**
   * Maps angles between 91 and 269 to negative values so the sprite is drawn mirrored. For
   * example, 120 becomes -60 and 200 becomes -340; angles from 270 to 90 are returned unchanged.
   */
  public int MirrorAngle(int angle) {
    int mirrored;
    if (angle >= 91 && angle < 180) {
      mirrored = 180 - angle;
    } else {
      if (angle < 180 || angle >= 270) {
        return angle;
      }
      mirrored = 540 - angle;
    }
    angle = -mirrored;
    return angle;
  }

  // Offset of the held projectile from the anchor for the current facing angle
  public final int[] computeTurn(int fromX, int fromY, int previousAngle) {
    // Returns the held-unit offset from anchor for the direction from (fromX, fromY) to anchor,
    // and writes aimAngle as a side effect. Behaviors 14 and 18 look the offset up in 10-degree
    // bands, behavior 24 reads it from sourceOwner's parts, and all other behaviors get zero.
    Point3 base = anchor;
    int dx = base.x - fromX;
    short baseY = base.y;
    int dy = baseY - fromY;
    // When anchor is level with pathTarget (y within 5 and x within 30), dy is set to 0, which
    // also zeroes the returned y offset.
    if (MiscUtils.absDiff(baseY, pathTarget.getCenteredY()) < 5 && MiscUtils.absDiff(anchor.x, pathTarget.x) < 30) {
      dy = 0;
    }
    int angle = angleBetween(dx, dy);
    aimAngle = angle;
    int resultX;
    int resultY;
    // Behavior 14, for example, maps angle 200 to the offset (57, 22) with aimAngle 200. Angles
    // not covered by a band get (0, 0).
    if (getType().behavior == 14) {
      int offX;
      int offY;
      if (angle >= 355 || angle < 5) {
        offX = -58;
        offY = 5;
      } else if (angle >= 175 && angle < 185) {
        offX = 58;
        offY = 0;
      } else if (angle >= 185 && angle < 195) {
        offX = 59;
        offY = 10;
      } else if (angle >= 195 && angle < 205) {
        offX = 57;
        offY = 22;
      } else if (angle >= 205 && angle < 215) {
        offX = 53;
        offY = 32;
      } else if (angle >= 215 && angle < 225) {
        offX = 50;
        offY = 38;
      } else if (angle >= 225 && angle < 235) {
        offX = 46;
        offY = 43;
      } else if (angle >= 235 && angle < 245) {
        offX = 41;
        offY = 46;
      } else if (angle >= 245 && angle < 255) {
        offX = 37;
        offY = 49;
      } else if (angle >= 255 && angle < 265) {
        offX = 30;
        offY = 52;
      } else if (angle >= 265 && angle < 270) {
        offX = 25;
        offY = 52;
      } else if (angle >= 345 && angle < 355) {
        offX = -59;
        offY = 10;
      } else if (angle >= 335 && angle < 345) {
        offX = -57;
        offY = 22;
      } else if (angle >= 325 && angle < 335) {
        offX = -53;
        offY = 32;
      } else if (angle >= 315 && angle < 325) {
        offX = -50;
        offY = 38;
      } else if (angle >= 305 && angle < 315) {
        offX = -46;
        offY = 43;
      } else if (angle >= 295 && angle < 305) {
        offX = -41;
        offY = 46;
      } else if (angle >= 285 && angle < 295) {
        offX = -37;
        offY = 49;
      } else if (angle >= 275 && angle < 285) {
        offX = -30;
        offY = 52;
      } else if (angle > 270 && angle < 275) {
        offX = -25;
        offY = 52;
      } else if (angle >= 5 && angle < 15) {
        offX = -57;
        offY = -7;
      } else if (angle >= 15 && angle < 25) {
        offX = -54;
        offY = -16;
      } else if (angle >= 25 && angle < 35) {
        offX = -50;
        offY = -25;
      } else if (angle >= 35 && angle < 45) {
        offX = -48;
        offY = -28;
      } else if (angle >= 45 && angle < 55) {
        offX = -46;
        offY = -34;
      } else if (angle >= 55 && angle < 65) {
        offX = -41;
        offY = -38;
      } else if (angle >= 65 && angle < 75) {
        offX = -38;
        offY = -40;
      } else if (angle >= 75 && angle < 85) {
        offX = -36;
        offY = -42;
      } else if (angle >= 85 && angle < 90) {
        offX = -30;
        offY = -44;
      } else if (angle >= 165 && angle < 175) {
        offX = 57;
        offY = -7;
      } else if (angle >= 155 && angle < 165) {
        offX = 54;
        offY = -16;
      } else if (angle >= 145 && angle < 155) {
        offX = 50;
        offY = -25;
      } else if (angle >= 135 && angle < 145) {
        offX = 48;
        offY = -28;
      } else if (angle >= 125 && angle < 135) {
        offX = 46;
        offY = -34;
      } else if (angle >= 115 && angle < 125) {
        offX = 41;
        offY = -38;
      } else if (angle >= 105 && angle < 115) {
        offX = 38;
        offY = -40;
      } else if (angle >= 95 && angle < 105) {
        offX = 36;
        offY = -42;
      } else if (angle > 90 && angle < 95) {
        offX = 30;
        offY = -44;
      } else if (angle == 90) {
        if (previousAngle < 90) {
          angle--;
          offX = -30;
        } else {
          angle++;
          offX = 30;
        }
        offY = -44;
      } else if (angle == 270) {
        if (previousAngle < 270) {
          angle--;
          offX = -25;
        } else {
          angle++;
          offX = 25;
        }
        offY = 52;
      } else {
        offX = 0;
        offY = 0;
      }
      resultX = offX;
      resultY = offY;
      aimAngle = angle;
    } else if (getType().behavior == 18) {
      int offX;
      int offY;
      if (angle >= 355 || angle < 5) {
        offX = -60;
        offY = -2;
      } else if (angle >= 175 && angle < 185) {
        offX = 58;
        offY = -3;
      } else if (angle >= 185 && angle < 195) {
        offX = 59;
        offY = 9;
      } else if (angle >= 195 && angle < 205) {
        offX = 57;
        offY = 22;
      } else if (angle >= 205 && angle < 215) {
        offX = 55;
        offY = 30;
      } else if (angle >= 215 && angle < 225) {
        offX = 51;
        offY = 35;
      } else if (angle >= 225 && angle < 235) {
        offX = 48;
        offY = 39;
      } else if (angle >= 235 && angle < 245) {
        offX = 43;
        offY = 43;
      } else if (angle >= 245 && angle < 255) {
        offX = 39;
        offY = 46;
      } else if (angle >= 255 && angle < 265) {
        offX = 31;
        offY = 49;
      } else if (angle >= 265 && angle < 270) {
        offX = 25;
        offY = 51;
      } else if (angle >= 345 && angle < 355) {
        offX = -59;
        offY = 9;
      } else if (angle >= 335 && angle < 345) {
        offX = -57;
        offY = 22;
      } else if (angle >= 325 && angle < 335) {
        offX = -55;
        offY = 30;
      } else if (angle >= 315 && angle < 325) {
        offX = -51;
        offY = 35;
      } else if (angle >= 305 && angle < 315) {
        offX = -48;
        offY = 39;
      } else if (angle >= 295 && angle < 305) {
        offX = -43;
        offY = 43;
      } else if (angle >= 285 && angle < 295) {
        offX = -39;
        offY = 46;
      } else if (angle >= 275 && angle < 285) {
        offX = -31;
        offY = 49;
      } else if (angle > 270 && angle < 275) {
        offX = -25;
        offY = 51;
      } else if (angle >= 5 && angle < 15) {
        offX = -54;
        offY = -16;
      } else if (angle >= 15 && angle < 25) {
        offX = -54;
        offY = -18;
      } else if (angle >= 25 && angle < 35) {
        offX = -48;
        offY = -30;
      } else if (angle >= 35 && angle < 45) {
        offX = -44;
        offY = -34;
      } else if (angle >= 45 && angle < 55) {
        offX = -40;
        offY = -40;
      } else if (angle >= 55 && angle < 65) {
        offX = -36;
        offY = -43;
      } else if (angle >= 65 && angle < 75) {
        offX = -31;
        offY = -46;
      } else if (angle >= 75 && angle < 85) {
        offX = -24;
        offY = -49;
      } else if (angle >= 85 && angle < 90) {
        offX = -20;
        offY = -50;
      } else if (angle >= 165 && angle < 175) {
        offX = 54;
        offY = -13;
      } else if (angle >= 155 && angle < 165) {
        offX = 54;
        offY = -18;
      } else if (angle >= 145 && angle < 155) {
        offX = 48;
        offY = -30;
      } else if (angle >= 135 && angle < 145) {
        offX = 44;
        offY = -34;
      } else if (angle >= 125 && angle < 135) {
        offX = 40;
        offY = -40;
      } else if (angle >= 115 && angle < 125) {
        offX = 36;
        offY = -43;
      } else if (angle >= 105 && angle < 115) {
        offX = 31;
        offY = -46;
      } else if (angle >= 95 && angle < 105) {
        offX = 24;
        offY = -49;
      } else if (angle > 90 && angle < 95) {
        offX = 20;
        offY = -50;
      } else if (angle == 90) {
        if (previousAngle < 90) {
          offX = -20;
          angle--;
        } else {
          offX = 20;
          angle++;
        }
        offY = -50;
      } else if (angle == 270) {
        if (previousAngle < 270) {
          offX = -25;
          angle--;
        } else {
          offX = 25;
          angle++;
        }
        offY = 52;
      } else {
        offX = 0;
        offY = 0;
      }
      resultX = offX;
      resultY = offY;
      aimAngle = angle;
    } else {
      resultX = 0;
      resultY = 0;
      // Behavior 24 picks a part slot from 66 to 72 by angle; 66 is kept for angles 25 to 154. It
      // then takes the offset from the slot's score and count plus 17 in the last part with code
      // 3, mirroring x when facing right.
      if (getType().behavior == 24) {
        aimAngle = angle;
        Player source = sourceOwner;
        if (source != null) {
          int partIndex = 66;
          if (angle < 25 || angle >= 155) {
            if (angle >= 205 && angle < 335) {
              partIndex = 72;
            } else if (angle >= 165 && angle < 175 || angle >= 15 && angle < 25) {
              partIndex = 68;
            } else if (angle >= 155 && angle < 165 || angle >= 5 && angle < 15) {
              partIndex = 67;
            } else if (angle >= 345 && angle < 355 || angle >= 185 && angle < 195) {
              partIndex = 70;
            } else if (angle >= 335 && angle < 345 || angle >= 195 && angle < 205) {
              partIndex = 71;
            } else {
              partIndex = 69;
            }
          }
          Vector parts = source.visualEffects;
          int shiftX = 0;
          int shiftY = 0;
          for (int i = 0; i < parts.size(); i++) {
            Part part = (Part) parts.get(i);
            if (part.code == 3) {
              TileState[] states = part.tiles;
              int stateX = states[partIndex].score;
              int stateY = states[partIndex].count + 17;
              if (angle < 90 || angle >= 270) {
                stateX = -stateX;
              }
              shiftY = stateY;
              shiftX = stateX;
            }
          }
          resultX = shiftX;
          resultY = shiftY;
        }
      }
    }
    // A zero dy, whether real or forced above, always drops the vertical offset.
    return new int[]{resultX, dy == 0 ? 0 : resultY};
  }

  /**
   * Folds an angle onto the 0 to 90 table. The table value is used directly for 0 to 89, read
   * mirrored for 90 to 179, negated from 180 to 269, and negated and mirrored from 270 to 359. The
   * sign applies only to the second and fourth cases. For example, cosTable at 100 with sign 1
   * reads index 80, giving 984.
   */
  public final int lookupDelta(int[] table, int angle, int sign) {
    int normalized = normalizeAngle(angle);
    if (normalized >= 0 && normalized < 90) {
      return table[normalized];
    }
    int value;
    if (normalized >= 90 && normalized < 180) {
      value = table[180 - normalized];
    } else {
      if (normalized >= 180 && normalized < 270) {
        return -table[normalized - 180];
      }
      value = -table[360 - normalized];
    }
    return sign * value;
  }

  /**
   * Applies one wrap in each direction, so it only maps inputs from -360 to 719 into 0 to 359.
   */
  public final int normalizeAngle(int angle) {
    if (angle >= 360) {
      angle -= 360;
    }
    return angle < 0 ? angle + 360 : angle;
  }

  /**
   * Units draw no shadow.
   */
  @Override
  public void drawShadow(Graphics g) {
  }

  @Override
  public String getDisplayName() {
    return null;
  }

  /**
   * Returns the left edge: x minus half the width, or the sign's left edge.
   */
  @Override
  public int getX() {
    if (this.sign) {
      return this.signX();
    }
    return x - width / 2;
  }

  @Override
  public String getTooltip() {
    return null;
  }

  /**
   * True for behaviors 14, 18 and 24, which stay anchored near their owner and use the computeTurn
   * offsets.
   */
  public boolean isFired() {
    return getType().behavior == 14 || getType().behavior == 18 || getType().behavior == 24;
  }

  @Override
  public String getLabel() {
    return null;
  }

  /**
   * Returns the top edge: y minus half the height, or the sign's top edge.
   */
  @Override
  public int getY() {
    if (this.sign) {
      return this.signY();
    }
    return y - height / 2;
  }

  /**
   * Returns the bottom edge: y plus half the height, or the sign's bottom edge.
   */
  @Override
  public int getHeight() {
    if (this.sign) {
      return this.signBottom();
    }
    return height / 2 + y;
  }

  /**
   * An out-of-range typeId is rewritten to 0 before the lookup, so bad ids permanently fall back
   * to the first type.
   */
  public UnitType getType() {
    short id = typeId;
    if (id < 0 || id >= GameDataManager.getInstance().unitTypes.length) {
      typeId = 0;
    }
    return GameDataManager.getInstance().unitTypes[typeId];
  }

  /**
   * Creates a sign. It stores both arguments as position and as size. lines stays null until setup
   * supplies the label and overwrites position and size.
   */
  public Unit(int regionX, int regionY) {
    this.sign = true;
    this.lines = null;
    this.width = (short) regionX;
    this.height = (short) regionY;
    this.x = (short) regionX;
    this.y = (short) regionY;
  }

  /**
   * Draws the sign sprite, the shared animated sprite beside it, and one or two label rows above
   * it. While gameIndex is positive, the screen shakes on every other call and gameIndex counts
   * down to 0.
   */
  public void drawSign(Graphics g) {
    short offsetX = this.x;
    short offsetY = this.y;
    if (gameIndex > 0) {
      if (this.gameIndex % 2 == 0) {
        g.shake(1.2f, 0.5f);
      }
      gameIndex--;
    }
    textColor.setPosition(this.x - 6, this.y);
    textColor.advanceFrame();
    textColor.drawAt(g, 0, 0);

    SpriteRenderer.drawAnimated(g, 29, -360, this.x, this.y, 33);
    // Two rows are drawn 78 and 69 above the sign's base; a single row is drawn between them, at
    // 73.
    if (this.lines.length > 1) {
      TextDrawer.drawReturningWidth(TextDrawer.instance5, g, this.lines[0],
          offsetX, offsetY - 78, 2, -2560, 10526881);
      TextDrawer.drawReturningWidth(TextDrawer.instance5, g, this.lines[1],
          offsetX, offsetY - 69, 2, -2560, 10526881);
    } else {
      TextDrawer.drawReturningWidth(TextDrawer.instance5, g, this.lines[0],
          offsetX, offsetY - 73, 2, -2560, 10526881);
    }
  }

  /**
   * The sign's bounds form a box from x - 28 to x + 28 and from y - 61 to y - 46, sitting above
   * its base point.
   */
  public int signX() {
    return this.x - 28;
  }

  public int signY() {
    return this.y - 61;
  }

  public int signBottom() {
    return this.y - 46;
  }

  public int signRight() {
    return this.x + 28;
  }

  /**
   * Tests a 30 by 20 box centred on the position, which is smaller than the box the getX family
   * reports.
   */
  public boolean containsPoint(int x, int y) {
    short left = this.x;
    short top = this.y;
    return MiscUtils.rectContains(left - 15, top - 10, left + 15, top + 10, x, y);
  }

  /**
   * Places the sign centred horizontally between left and right, standing on bottom. For example,
   * left 100, right 200 and bottom 300 give the position (150, 300). Labels longer than 13
   * characters are split into two rows.
   */
  public void setup(short itemId, short itemIndex, short left, short top, short right, short bottom,
      short width, short height) {
    this.itemId = itemId;
    this.itemIndex = itemIndex;
    int centerX = (right - left) / 2 + left;
    this.setPosition(centerX, bottom);
    FieldRecord[] items = GameDataManager.getInstance().fieldRecords;
    String text = items[itemIndex].label;
    // Long labels are split over two lines
    this.lines = text.length() > 13 ?
        TextDrawer.splitColumns(text, 2) : new String[]{text};
    // width and height are assigned after setPosition, so they replace the values given to the
    // constructor.
    this.width = width;
    this.height = height;
  }
}

