/*
 * Draws and drives a drop-down selector over a Message model, whose labels and selectedIndex it
 * reads and writes. While closed it shows the selected label in a 20-pixel header, and getChildren
 * offers one hit area that opens it. An open hit sets scrollable, grows the widget and builds a
 * ScrollBar of rows drawn below or above the header by orientation. A pick in the rows starts a
 * 4-tick delay in update, after which the pick is copied to the model, the list closes, and the
 * listener may be told through process.
 */
package unnamed;

import java.util.Vector;

public class ListBox extends Widget
{
  /**
   * Row height in pixels; setModel uses it to derive listHeight, so it is set before that call.
   */
  public int itemHeight;
  public short topY;
  public Message model;
  public int width;
  /**
   * Widest label measure plus 30, never less than width; the open list grows to this width.
   */
  public int contentWidth;
  public int visibleRows;
  public int listHeight;
  /**
   * Ticks left before a picked row is committed; while above zero, onChildEvent ignores input.
   */
  public int scrollDelay;
  public ScrollBar itemList;
  /**
   * True while the list is open; resetScroll clears it.
   */
  public boolean scrollable;
  /**
   * Labels cut to fit the header, indexed like model.labels.
   */
  public String[] displayLabels;
  public boolean notifyOnChange;
  public int orientation;

  public ListBox(int x, int y, int width, int visibleRows, Message model, SchedulerBase listener, int orientation, boolean notifyOnChange)
  {
    this.itemHeight = 20;
    this.topY = 12;
    this.x = (short)x;
    this.y = (short)y;
    this.listener = listener;
    this.width = width;
    this.notifyOnChange = notifyOnChange;
    this.orientation = orientation;
    // Runs last because truncation in setModel reads width and listHeight reads itemHeight.
    this.setModel(model, visibleRows);
  }

  @Override
  public void draw(Graphics canvas)
  {
    if (this.hidden) return;

    short topY = this.topY;
    SpriteRenderer.drawClientIcon(canvas, -2, -1, this.getVisibleWidth() - 14, 22);

    if (this.isPressed(0)) canvas.applyTint(30);

    if (orientation == 0)
      SpriteRenderer.drawAnimated(canvas, topY, 0, this.getVisibleWidth(), 2, 24);
    else if (orientation == 1)
      SpriteRenderer.drawAnimated(canvas, topY, 180, this.getVisibleWidth(), 2, 24);
    canvas.resetTint();
    // Guards a selectedIndex of -1 or one past the labels, which would overflow displayLabels.
    if (model.selectedIndex >= 0 && model.selectedIndex < model.labels.length)
    {
      if (this.disabled)
      {
        TextDrawer.drawAt(TextDrawer.instance0, canvas, displayLabels[model.selectedIndex], 5, 9, 0, -3089954, 0);
      }
      else
      {
        TextDrawer.drawAt(TextDrawer.instance0, canvas, displayLabels[model.selectedIndex], 5, 9, 0, -459530, -16777216);
      }
    }
    if (this.scrollable)
    {
      short startX = this.itemList.x;
      short startY = this.itemList.y;

      drawSprite(canvas, startX, startY, this.itemList.width, this.itemList.height, -11, 84, 5, 1, 1);
      beginClip(canvas, this.itemList);

      for (int i = 0; i < model.labels.length; ++i)
      {
        if (this.itemList.isIndexVisible(i))
        {
          if (i == this.itemList.selectedIndex)
          {
            PixmapHelper.drawTileScaled(canvas, -26, 0, 2, i * this.itemList.itemSize + 1, this.itemList.width - 4, this.itemList.itemSize - 2);
          }
          String label = model.labels[i];
          TextDrawer renderer = TextDrawer.instance0;
          int textX = 5;
          int halfItem = this.itemList.itemSize / 2;
          int textY = i * this.itemList.itemSize + halfItem;
          int fg = -459530;
          int shadow = 10526881;
          // The pending row's text shifts one pixel right and down, as if pressed.
          if (i == this.itemList.pendingIndex)
          {
            textX = 6;
            textY = halfItem + i * this.itemList.itemSize + 1;
          }
          TextDrawer.drawAt(renderer, canvas, label, textX, textY, 0, fg, shadow);
        }
      }

      ScrollBar list = this.itemList;

      int savedX = canvas.translateX;
      int savedY = canvas.translateY;
      // The thumb is drawn only for a vertical list whose rows are taller than its viewport.
      if (list.orientation == 1 && list.visibleCount * list.itemSize > list.height)
      {
        SchedulerBase parent = this.listener;
        int absX = parent.x + this.x;
        int absY = parent.y + this.y;

        // Drawing uses absolute coordinates from the parent's origin, so translation is cleared
        // here and restored after the thumb.
        resetAndMove(canvas, 0, 0);

        // Scrollbar thumb position from the scroll ratio, clamped to the track
        float ratio = list.scrollPos / (float)(list.maxScroll - list.itemSize);
        if (ratio < 0.0f) ratio = 0.0f;
        float maxRatio = 1.0f - list.itemSize / (float)list.trackLength;
        if (ratio > maxRatio) ratio = maxRatio;
        // For example scrollPos 40, maxScroll 200, itemSize 20 and trackLength 100 give ratio
        // 40/180 ≈ 0.22, under the 0.8 cap, so the thumb sits 22 pixels down.
        int thumbOffset = (int)(ratio * list.trackLength);
        if (thumbOffset < 0) thumbOffset = 0;

        canvas.setColor(-12369085);
        canvas.fillRect(absX + super.width - 5, absY + 10 + list.offsetY + list.y, 2, list.trackLength);
        canvas.setColor(-201279);
        canvas.fillRect(absX + super.width - 5, IntMath.sum(absY, list.y, thumbOffset, 10) + list.offsetY, 2, list.itemSize);
        canvas.resetClip();
        canvas.setTranslation(savedX, savedY);
      }

      // Pairs with beginClip above, and so runs whether or not the thumb was drawn.
      endClip(canvas);
    }
  }

  /**
   * Closes the list and shrinks the widget back to its 20-pixel header.
   */
  public void resetScroll()
  {
    this.scrollable = false;
    this.setSize(this.getVisibleWidth(), 20);
  }

  public void setModel(Message model, int visibleRows)
  {
    this.visibleRows = visibleRows;
    this.listHeight = IntMath.linearIndex(visibleRows, this.itemHeight, this.itemHeight, 1);
    this.model = model;
    this.displayLabels = new String[model.labels.length];

    for (int i = 0; i < model.labels.length; ++i)
    {
      // The value returned is treated as a pixel width and compared against the header's space.
      int width = TextDrawer.countWrappedLines(TextDrawer.instance0, model.labels[i]);
      int result = width + 30;
      if (result > this.contentWidth) this.contentWidth = result;

      // Labels wider than width minus 30 keep only the first wrapped line plus "..."; with width
      // 150 the cutoff is 120.
      if (width > this.width - 30)
      {
        this.displayLabels[i] = TextDrawer.splitLines(TextDrawer.instance0, model.labels[i], this.width - 30)[0].toString() + "...";
      } else {
        this.displayLabels[i] = model.labels[i];
      }
    }

    if (this.contentWidth < this.width) this.contentWidth = this.width;

    this.resetScroll();

    // An existing list is rebuilt for the new row count, keeping its selected index, then
    // collapsed.
    if (this.itemList != null)
    {
      int index = this.itemList.selectedIndex;
      this.setSize(this.contentWidth, this.listHeight);

      if (this.orientation == 0)
        this.itemList = new ScrollBar((byte)1, 0, 21, super.width, this.height - this.itemHeight - 1, this.itemHeight, model.labels.length);
      else if (this.orientation == 1)
        this.itemList = new ScrollBar((byte)1, 0, 21 - this.height, super.width, this.height - this.itemHeight - 1, this.itemHeight, model.labels.length);

      model.selectedIndex = index;
      this.itemList.setIndex(index);
      this.itemList.selectedIndex = model.selectedIndex;
      this.setSize(this.getVisibleWidth(), 20);
    }
  }

  @Override
  public void update()
  {
    if (this.disabled) return;

    if (this.scrollable) this.itemList.clampScroll();
    // After an item is picked, wait 4 ticks before committing it as the selection
    if (scrollDelay > 0)
    {
      scrollDelay--;
      // A pick of -1 is dropped: the delay ends but the model keeps its old selection.
      if (scrollDelay == 0 && itemList.selectedIndex >= 0)
      {
        model.selectedIndex = itemList.selectedIndex;
        this.resetScroll();
        if (notifyOnChange) listener.process(model.id, model, this);
      }
    }
  }

  @Override
  public void onChildEvent(Event event, int x, int y)
  {
    if (this.disabled || this.hidden) return;

    // Blocks a second pick or a toggle while a pick is waiting to be committed.
    if (scrollDelay > 0) return;

    try {
      switch (event.id)
      {
        case -1002:
          if (event.source.selectedIndex >= 0) scrollDelay = 4;
          break;
        case -1001:
          this.resetScroll();
          break;
        case -1000:
          this.scrollable = true;
          this.setSize(contentWidth, listHeight);

          if (this.itemList == null)
          {
            if (this.orientation == 0)
              this.itemList = new ScrollBar((byte)1, 0, 21, super.width, this.height - this.itemHeight - 1, this.itemHeight, model.labels.length);
            else if (this.orientation == 1)
              this.itemList = new ScrollBar((byte)1, 0, 21 - this.height - 1, super.width, this.height - this.itemHeight - 1, this.itemHeight, model.labels.length);
          }

          // A scroll index outside the labels re-centres on the selection.
          if (this.itemList.scrollIndex < 0 || this.itemList.scrollIndex >= this.model.labels.length)
          {
            this.itemList.setIndex(this.model.selectedIndex);
          } else {
            // Otherwise it re-centres only when the selection lies beyond half the visible rows
            // plus one; with visibleRows 5, selection 10 and scrollIndex 14, 14 > 13 so it
            // re-centres.
            if (this.itemList.scrollIndex > this.model.selectedIndex + (this.visibleRows / 2) + 1 || this.itemList.scrollIndex < this.model.selectedIndex - (this.visibleRows / 2 + 1))
              this.itemList.setIndex(this.model.selectedIndex);
          }
          this.itemList.selectedIndex = this.model.selectedIndex;
          AudioHub.getInstance().play();
      } } catch (Exception e) {}
  }

  @Override
  public Vector getChildren()
  {
    // Hidden or disabled widgets return null rather than an empty Vector.
    if (this.disabled || this.hidden) return null;

    Vector events = new Vector();
    Event event;

    // Closed: one event that opens the list; open: one that closes it and one for the items
    if (!this.scrollable)
    {
      event = new Event(-1000, 0, 0, this.getVisibleWidth(), 20, null, this);
    } else {
      Event scrollEvent = new Event(-1001, 0, 0, this.getVisibleWidth(), 20, null, this);
      events.addElement(scrollEvent);
      // This hit area spans the rows and carries itemList as its source, which case -1002 reads.
      event = new Event(-1002, this.itemList.x, this.itemList.y, this.itemList.x + this.itemList.width, this.itemList.y + this.itemList.height, this.itemList, this);
    }
    events.addElement(event);
    return events;
  }

  /**
   * The header never grows past width, even when labels are wider.
   */
  public int getVisibleWidth()
  {
    return this.contentWidth > this.width ? this.width : this.contentWidth;
  }
}
