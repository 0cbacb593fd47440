/*
 * Keeps a scrollable list of fixed-size items along one axis, where orientation 1 uses height and
 * y and orientation 0 uses width and x, and turns touch drags into item-index scrolling. layout
 * derives the pixel scroll range from item size, count and leading padding. A gesture runs
 * beginDrag, then updateIndexFromDrag, then updateSelection and consumeIndexChange, all sharing
 * scrollIndex, previousIndex and pendingIndex. clampScroll turns scrollIndex into a target pixel
 * position and eases scrollPos toward it, and draw and drawIndicator use scrollPos to offset
 * content and place the thumb.
 */
package unnamed;

public class ScrollBar extends UiRenderer {
   public int minScroll;
   public int maxScroll;
   public int scrollPos;
   public int trackLength;
   public int scrollIndex;
   public int itemSize;
   public int visibleCount;
   public int leadPadding;
   public byte orientation;
   public int targetPos;
   public int scrollRemainder;
   public int selectedIndex = -1;
   public int pendingIndex = -1;
   public int previousIndex = -1;
   public int labelOffset;
   public int offsetY;
   public boolean visible;
   public boolean inverted;

   /**
    * Starts with one item of leading padding. trackLength is the height minus 20, the same offset
    * drawIndicator adds to the track's top.
    */
   public ScrollBar(byte orientation, int x, int y, int width, int height, int itemSize, int itemCount) {
      super();
      this.orientation = orientation;
      this.x = (short)x;
      this.y = (short)y;
      this.width = (short)width;
      this.height = (short)height;
      this.layout(1, itemSize, itemCount);
      this.trackLength = height - 20;
   }

   /**
    * Leaves the Graphics translated and clipped for the caller: the origin sits at the bar's
    * corner and is shifted back by scrollPos along the scroll axis, so items can be drawn at
    * unscrolled positions. Any other orientation gets no shift.
    */
   public void draw(Graphics g, int baseX, int baseY, int clipWidth, int clipHeight) {
      int drawX = baseX + (int)this.x;
      int drawY = baseY + (int)this.y;
      g.resetTransform();
      g.translate(drawX, drawY);
      g.clipRect(0, 0, clipWidth, clipHeight);
      if (this.orientation == 1) {
         g.translate(0, -this.scrollPos);
      } else if (this.orientation == 0) {
         g.translate(-this.scrollPos, 0);
      }
   }

   /**
    * The event's bounds are given as corner coordinates (x, y, x+width, y+height), not as a size.
    */
   public Event createItem(int id, UiElement handler) {
      return new Event(id, this.x, this.y, this.x + this.width, this.y + this.height, this, handler);
   }

   public Event createItemAt(int id, int dx, int dy, UiElement handler) {
      return new Event(id, this.x + dx, this.y + dy, this.x + dx + this.width, this.y + dy + this.height, this, handler);
   }

   public Event createItemWithData(int id, UiElement handler, Object data) {
      return new Event(id, this.x, this.y, this.x + this.width, this.y + this.height, this, handler, data);
   }

   public boolean isIndexVisible(int index) {
      // Counts the whole items that fit the span and allows one extra item before and after. For
      // example, height 150, itemSize 40 and scrollIndex 2 give 3 visible items and accept indices
      // 1 through 6.
      int span = this.orientation == 1 ? this.height : this.width;
      int visibleItems = span / this.itemSize;
      int first = this.scrollIndex - 1;
      int last = this.scrollIndex + 1 + visibleItems;
      return first <= index && index <= last;
   }

   public boolean isPositionVisible(int pos) {
      // Pixel test that allows one item of margin on each side of the visible span.
      int low = this.scrollPos - this.itemSize;
      int high = this.scrollPos + this.itemSize + (this.orientation == 1 ? this.height : this.width);
      return low <= pos && pos <= high;
   }

   public void setItemCount(int itemCount) {
      this.layout(this.leadPadding, this.itemSize, itemCount);
   }

   /**
    * Orientations other than 0 or 1 only store the padding.
    */
   public void layout(int padding, int size, int count) {
      this.leadPadding = padding;
      if (this.orientation == 1) {
         this.layoutVertical(size, count);
      } else if (this.orientation == 0) {
         this.layoutHorizontal(size, count);
      }
   }

   public void layoutVertical(int size, int count) {
      this.itemSize = size;
      this.visibleCount = count;
      int totalLength = count * size;
      // Example: size 40, count 10, height 150 and padding 1 give a total of 400. The overflow of
      // 250 rounds up to 280, plus 40 gives maxScroll 320, and minScroll is -40.
      if (this.height < totalLength) {
         this.minScroll = -(size * this.leadPadding);
         this.maxScroll = totalLength - this.height;
         if (this.maxScroll % size != 0) {
            this.maxScroll = this.maxScroll / size * size + size;
         }

         this.maxScroll += size * this.leadPadding;
      } else {
         // The content fits, so the difference is zero or negative, is clamped to 0 below, and no
         // scrolling is possible.
         this.minScroll = 0;
         this.maxScroll = totalLength - this.height;
      }

      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }
   }

   /**
    * Same computation as layoutVertical, using width instead of height.
    */
   public void layoutHorizontal(int size, int count) {
      this.itemSize = size;
      this.visibleCount = count;
      int totalLength = count * size;
      if (this.width < totalLength) {
         this.minScroll = -(size * this.leadPadding);
         this.maxScroll = totalLength - this.width;
         if (this.maxScroll % size != 0) {
            this.maxScroll = this.maxScroll / size * size + size;
         }

         this.maxScroll += size * this.leadPadding;
      } else {
         this.minScroll = 0;
         this.maxScroll = totalLength - this.width;
      }

      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }
   }

   public void beginDrag(int touchX, int touchY) {
      this.selectedIndex = -1;
      this.clampIndex();
      this.previousIndex = this.scrollIndex;
      if (this.orientation == 1 && this.itemSize != 0) {
         // Takes the item under the touch. For example, scrollPos 80, touchY 50 and itemSize 40
         // give item 3.
         this.pendingIndex = (this.scrollPos + touchY) / this.itemSize;
      } else if (this.orientation == 0 && this.itemSize != 0) {
         this.pendingIndex = (this.scrollPos + touchX) / this.itemSize;
      }
   }

   public void updateIndexFromDrag(int dx, int dy) {
      // large items amplify the drag distance
      if (this.itemSize > 30) {
         int speedSize = this.itemSize;
         if (speedSize > 55) {
            speedSize = 55;
         }

         // Example: itemSize 40 gives divisor 25, so drags count 1.6 times. itemSize 55 or more
         // gives divisor 18, about 3 times.
         int divisor = 30 - (speedSize - 30) / 2;
         if (divisor < 1) {
            divisor = 1;
         }

         dx = dx * speedSize / divisor;
         dy = dy * speedSize / divisor;
      }

      if (this.orientation == 1 && this.itemSize != 0) {
         // A positive finger movement steps the index back by whole items. For example, a scaled
         // dy of 160 at itemSize 40 moves back 4 items.
         this.scrollIndex = this.previousIndex - dy / this.itemSize;
      } else if (this.orientation == 0 && this.itemSize != 0) {
         this.scrollIndex = this.previousIndex - dx / this.itemSize;
      }
   }

   public void updateSelection(int touchX, int touchY) {
      this.clampIndex();
      // A changed index means the gesture was a drag, so nothing is selected. Otherwise the
      // release must land on the same item as the press, and below visibleCount, which holds the
      // item count.
      if (this.previousIndex != this.scrollIndex) {
         this.selectedIndex = -1;
      } else {
         if (this.orientation == 1 && this.itemSize != 0 && this.pendingIndex < this.visibleCount && this.pendingIndex == (this.scrollPos + touchY) / this.itemSize) {
            this.selectedIndex = this.pendingIndex;
         }

         if (this.orientation == 0 && this.itemSize != 0 && this.pendingIndex < this.visibleCount && this.pendingIndex == (this.scrollPos + touchX) / this.itemSize) {
            this.selectedIndex = this.pendingIndex;
         }
      }

      if (this.selectedIndex >= 0) {
         AudioHub.getInstance().playClick();
      }
   }

   /**
    * Reports whether the drag moved the index since beginDrag, then clears the drag markers. It
    * must come after updateSelection, which still reads previousIndex.
    */
   public boolean consumeIndexChange() {
      int startIndex = this.previousIndex;
      int currentIndex = this.scrollIndex;
      this.pendingIndex = -1;
      this.previousIndex = -1;
      return startIndex != currentIndex;
   }

   public void clampIndex() {
      // With itemSize 0 the division throws ArithmeticException, which is swallowed and leaves the
      // index unchanged.
      try {
         // The upper bound is one below maxScroll/itemSize, e.g. 320/40 - 1 = 7. With maxScroll 0
         // the bound becomes -1, and the next check raises the index to 0.
         if (this.scrollIndex > this.maxScroll / this.itemSize - 1) {
            this.scrollIndex = this.maxScroll / this.itemSize - 1;
         }

         if (this.scrollIndex < 0) {
            this.scrollIndex = 0;
         }
      } catch (Exception e) {
      }
   }

   public void reset() {
      this.clampIndex();
      this.selectedIndex = -1;
      this.pendingIndex = -1;
   }

   public void setIndex(int index) {
      try {
         this.scrollIndex = index;
         this.clampIndex();
      } catch (Exception e) {
      }
   }

   public void clampScroll() {
      try {
         // Here the index range is minScroll/itemSize through maxScroll/itemSize, e.g. -1 to 8 for
         // the layout example.
         if (this.scrollIndex < this.minScroll / this.itemSize) {
            this.scrollIndex = this.minScroll / this.itemSize;
         }

         if (this.scrollIndex > this.maxScroll / this.itemSize) {
            this.scrollIndex = this.maxScroll / this.itemSize;
         }

         this.targetPos = this.scrollIndex * this.itemSize;
         if (this.targetPos < this.minScroll) {
            this.targetPos = this.minScroll;
         }

         if (this.targetPos > this.maxScroll) {
            this.targetPos = this.maxScroll;
         }

         if (this.scrollPos != this.targetPos) {
            // eases scrollPos toward targetPos, keeping the fraction in 4-bit fixed point
            this.scrollRemainder += this.targetPos - this.scrollPos << 4 - 2;
            this.scrollPos += this.scrollRemainder >> 4;
            this.scrollRemainder &= 15;
            System.currentTimeMillis();
         }
      } catch (Exception e) {
      }
   }

   public void drawIndicator(Graphics g) {
      if (this.orientation == 1 && this.visibleCount * this.itemSize > this.height) {
         // Fraction of the scroll range, clamped so that the thumb, itemSize pixels long, ends
         // inside the track. For example, itemSize 40 and trackLength 130 cap it near 0.69.
         float ratio = (float)this.scrollPos / (this.maxScroll - this.itemSize);
         if (ratio < 0.0F) {
            ratio = 0.0F;
         }

         if (ratio > 1.0F - (float)this.itemSize / this.trackLength) {
            ratio = 1.0F - (float)this.itemSize / this.trackLength;
         }

         int top = this.y;
         if (top < 0) {
            top = 0;
         }

         int thumbY = (int)(ratio * this.trackLength + top);
         if (thumbY < 0) {
            thumbY = 0;
         }

         // Track and thumb are 2-pixel-wide bars to the right of the list, shifted by labelOffset
         // and offsetY.
         g.setColor(-12369085);
         g.fillRect(
            this.x + this.width + 10 + this.labelOffset, top + 20 + this.offsetY, 2, this.trackLength
         );
         g.setColor(-201279);
         g.fillRect(
            this.x + this.width + 10 + this.labelOffset, thumbY + 20 + this.offsetY, 2, this.itemSize
         );
      }
   }
}
