/*
 * Drag handle tied to a board. updateIndexFromDrag adds the drag offset to the handle's starting
 * point and keeps the result inside the screen. Once the handle is more than 33 px from the board
 * centre, it either drags the board along or snaps back onto the 33 px circle, and angle is then
 * recomputed. beginDrag starts a drag from a board-local point, and updateSelection turns a
 * release into a selected index.
 */
package unnamed;

/**
 * Handle that stays within 33 pixels of a board's centre: dragging it further
 * moves either the board or the handle, depending on option 12.
 */
public class OrbitMover extends ScrollBar {
  public Board board;
  /**
   * Direction of the handle from the board centre, recomputed after each drag.
   */
  public int angle;
  public short baseX;
  public short baseY;

  public OrbitMover(byte orientation, int x, int y, int width, int height, int itemSize, int visibleCount, Board board) {
    super(orientation, x, y, width, height, itemSize, visibleCount);
    // The starting position is the origin that every drag offset is added to.
    this.baseX = this.x;
    this.baseY = this.y;
    this.board = board;
  }

  @Override
  public void updateIndexFromDrag(int dragX, int dragY) {
    x = (short) (baseX + dragX);
    y = (short) (baseY + dragY);
    // The handle is kept 10 px inside each screen edge, offset by the board's posX and posY.
    if (x < 10 - board.posX) x = (short) (10 - board.posX);
    if (x > GameDataManager.getInstance().screenWidth - board.posX - 10) {
      x = (short) (GameDataManager.getInstance().screenWidth - board.posX - 10);
    }
    if (y < 10 - board.posY) y = (short) (10 - board.posY);
    if (y > GameDataManager.getInstance().screenHeight - board.posY - 10) {
      y = (short) (GameDataManager.getInstance().screenHeight - board.posY - 10);
    }
    Point3 center = Point3.of(board.boardX + board.width / 2, board.boardY + board.height / 2);
    // Screen y grows downward, so subtracting y from the centre makes upward positive for the
    // angle.
    int adjCenterY = center.y - y;
    if (MiscUtils.euclideanDistance(x, y, center.x, center.y) > 33) {
      int angleDeg = Unit.angleBetween(x - center.x, adjCenterY);
      int stepY;
      int stepX;
      // Above 270 degrees the handle is right of and below the centre. The angle within the
      // quadrant splits the 33 px into stepX and stepY, and table values are divided by 1000, so a
      // value of 1000 gives the full 33. Example: 300 degrees leaves 30, so stepX uses
      // sinTable[60] and stepY uses sinTable[30].
      if (angleDeg > 270) {
        angleDeg -= 270;
        stepX = Unit.sinTable[90 - angleDeg] * 33 / 1000;
        stepY = Unit.sinTable[angleDeg] * 33 / 1000;

        // With flag 12 the board moves so that its centre sits 33 px behind the handle; otherwise
        // the handle is put on the circle around the unmoved centre.
        if (Settings.getInstance().getFlag(12)) {
          board.boardX = (short) (x - stepX - board.width / 2);
          board.boardY = (short) (y - stepY - board.height / 2);
        } else {
          x = (short) (board.boardX + stepX + board.width / 2);
          y = (short) (board.boardY + stepY + board.height / 2);
        }
      } else if (angleDeg > 180) {
        angleDeg -= 180;
        stepX = Unit.sinTable[angleDeg] * 33 / 1000;
        stepY = Unit.sinTable[90 - angleDeg] * 33 / 1000;

        if (Settings.getInstance().getFlag(12)) {
          board.boardX = (short) (x + stepX - board.width / 2);
          board.boardY = (short) (y - stepY - board.height / 2);
        } else {
          x = (short) (board.boardX - stepX + board.width / 2);
          y = (short) (board.boardY + stepY + board.height / 2);
        }
      } else if (angleDeg > 90) {
        angleDeg -= 90;
        stepX = Unit.sinTable[90 - angleDeg] * 33 / 1000;
        stepY = Unit.sinTable[angleDeg] * 33 / 1000;

        if (Settings.getInstance().getFlag(12)) {
          board.boardX = (short) (x + stepX - board.width / 2);
          board.boardY = (short) (y + stepY - board.height / 2);
        } else {
          x = (short) (board.boardX - stepX + board.width / 2);
          y = (short) (board.boardY - stepY + board.height / 2);
        }
      } else {
        stepX = Unit.sinTable[angleDeg] * 33 / 1000;
        stepY = Unit.sinTable[90 - angleDeg] * 33 / 1000;

        if (Settings.getInstance().getFlag(12)) {
          board.boardX = (short) (x - stepX - board.width / 2);
          board.boardY = (short) (y + stepY - board.height / 2);
        } else {
          x = (short) (board.boardX + stepX + board.width / 2);
          y = (short) (board.boardY - stepY + board.height / 2);
        }
      }

      // The board's layout is repositioned even when only the handle moved.
      board.layout.setPosition(board.boardX, board.boardY);
    }

    // angle is measured from the centre after any board move.
    Point3 center2 = Point3.of(board.boardX + board.width / 2, board.boardY + board.height / 2);
    adjCenterY = center2.y - y;
    angle = Unit.angleBetween(x - center2.x, adjCenterY);
  }

  @Override
  public void updateSelection(int tappedX, int tappedY) {
    super.updateSelection(tappedX, tappedY);
    clampIndex();
    // A release outside the handle's bounds cancels both the selection and the pending index.
    if (!MiscUtils.rectContains(0, 0, width, height, tappedX, tappedY)) {
      selectedIndex = -1;
      pendingIndex = -1;
    } else if (previousIndex != scrollIndex) {
      selectedIndex = -1;
    } else if (orientation != 1 || itemSize == 0 || pendingIndex >= visibleCount || pendingIndex != (scrollPos + tappedY) / itemSize) {
      if (orientation == 0 && itemSize != 0 && pendingIndex < visibleCount && pendingIndex == (scrollPos + tappedX) / itemSize) {
        selectedIndex = pendingIndex;
      }
    } else {
      selectedIndex = pendingIndex;
    }

    if (selectedIndex >= 0) {
      AudioHub.getInstance().playSound();
    }
  }

  @Override
  public void beginDrag(int localX, int localY) {
    Board target = this.board;
    // Subtracting half the board size measures the drag offset from the board's centre.
    this.updateIndexFromDrag(localX - target.width / 2, localY - target.height / 2);
  }
}
