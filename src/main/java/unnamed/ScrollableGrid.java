package unnamed;

/**
 * Scroll bar variant that scrolls in whole cells.
 *
 * The pixel offset eases towards the cell-aligned target on each update.
 */
public class ScrollableGrid extends ScrollBar {

    /** Scroll position in whole cells. */
    public int cellPosition;
    /** Smallest scroll offset in pixels. */
    public int minScroll2;
    /** Largest scroll offset in pixels. */
    public int maxScroll2;
    /** Number of cells. */
    public int cellCount;
    /** Cell size in pixels. */
    public int cellSize;
    /** Target pixel offset, clamped to the scroll bounds. */
    public int clampedOffset;
    /** Current pixel offset, eased towards the target. */
    public int pixelOffset;
    /** Used to update fractional locations for fine-scroll. */
    public int subPixelRemainder;

    /** Creates the grid with no margin and nothing selected. */
    public ScrollableGrid(byte type, int scrollIndex, int height, int visibleCount, int itemSize, int cellWidth, int cellHeightPx) {
        // The superclass constructor runs first; the selection fields are set to -1 before layout
        // runs.
        super(type, scrollIndex, height, visibleCount, itemSize, cellWidth, cellHeightPx);
        selectedCell = -1;
        touchCell = -1;
        savedCell = -1;
        layout(0, cellWidth, cellHeightPx);
    }

    /** Cell selected on release, or -1. */
    public int selectedCell;
    /** Cell under the pointer when the drag began, or -1. */
    public int touchCell;
    /** Cell position when the drag began, or -1. */
    public int savedCell;

    /** Clears the drag state and tells whether the drag scrolled. */
    @Override
    public boolean consumeIndexChange() {
        // Returns true if scrollIndex or cellPosition moved since beginDrag; both paths reset all
        // four drag fields to -1.
        if (previousIndex == scrollIndex && savedCell == cellPosition) {
            pendingIndex = -1;
            previousIndex = -1;
            touchCell = -1;
            savedCell = -1;
            return false;
        }
        /* Changed since pressed. */
        pendingIndex = -1;
        previousIndex = -1;
        touchCell = -1;
        savedCell = -1;
        return true;
    }

    /** Clamps the cell position to the scroll bounds and eases the pixel offset towards it. */
    @Override
    public void clampScroll() {
        // If cellSize is 0, the first division below throws and the catch skips this class's
        // clamping and easing.
        try {
            super.clampScroll();
            /* Clamp to integer FULL cells. */
            if (cellPosition < minScroll2 / cellSize) {
                cellPosition = minScroll2 / cellSize;
            }
            if (cellPosition > maxScroll2 / cellSize) {
                cellPosition = maxScroll2 / cellSize;
            }
            /* Calculate pixel clamped offset. */
            clampedOffset = cellPosition * cellSize;
            if (clampedOffset < minScroll2) {
                clampedOffset = minScroll2;
            }
            if (clampedOffset > maxScroll2) {
                clampedOffset = maxScroll2;
            }
            /* Update pixel position to reach target. */
            if (pixelOffset != clampedOffset) {
                /* 4/16 = 1/4 (smooth scroll rate) factor. */
                subPixelRemainder += (clampedOffset - pixelOffset << 2);
                // The remainder counts sixteenths, so each update closes a quarter of the gap. A
                // gap of 64 adds 256, moves 16 and leaves 0. A gap of 3 adds 12, moves 0 and keeps
                // 12, so a next gap of 3 gives 24 and moves 1.
                pixelOffset += subPixelRemainder >> 4;
                // Keeps the low four bits as the carried fraction. With a negative gap the shift
                // rounds down and the mask still leaves 0 to 15.
                subPixelRemainder &= 0xf;
            }
        } catch (Exception e) {
        }
    }

    /** Sets the margin and lays out both axes for the orientation. */
    @Override
    public void layout(int margin, int cellWidth, int cellHeightPx) {
        leadPadding = margin;
        // Orientation 0 gets cellSize 0, so drags never move its cell axis. Orientations 1 and 2
        // use cellSize 1 with cellHeightPx as the cell count. Any other value only stores the
        // margin.
        if (orientation == 1) {
            layoutHorizontal(0, 0);
        } else if (orientation == 0) {
            layoutHorizontal(1, cellWidth);
            layoutVertical(0, 0);
            return;
        } else if (orientation == 2) {
            layoutHorizontal(1, cellWidth);
        } else {
            return;
        }
        layoutVertical(1, cellHeightPx);
    }

    /** Keeps the cell position within the grid. */
    @Override
    public void clampIndex() {
        try {
            // If cellSize is 0, the upper check throws, and the catch ends the method there.
            super.clampIndex();
            if (cellPosition > (maxScroll2 / cellSize) - 1) {
                cellPosition = (maxScroll2 / cellSize) - 1;
            }
            if (cellPosition < 0) { cellPosition = 0; }
        } catch (Exception e) {
        }
    }

    /** Scrolls by whole items and cells relative to the drag origin. */
    @Override
    public void updateIndexFromDrag(int dx, int dy) {
        if (itemSize != 0) {
            // Positions are recomputed from the drag origin each call, so they do not compound.
            // Division truncates toward zero: dx 45 with itemSize 20 moves back 2 items.
            scrollIndex = previousIndex - dx / itemSize;
        }
        if (cellSize != 0) {
            // A downward drag (positive dy) lowers the cell position.
            cellPosition = savedCell - dy / cellSize;
        }
    }

    /** Compute vertical bounds for grid cells. */
    @Override
    public void layoutVertical(int cellSize, int cellCount) {
        this.cellSize = cellSize;
        this.cellCount = cellCount;
        // With height 100, 10 cells of 30 and margin 1, min is -30. Max is 300 - 100 = 200,
        // rounded up to 210, plus 30 gives 240.
        if (height < cellCount * cellSize) {
            /* Compute virtual negative bounds for pre-scroll area. */
            minScroll2 = -(cellSize * leadPadding);
            /* View smaller than grid (scrollable). */
            maxScroll2 = cellCount * cellSize - height;
            /* Round up to a whole cell. */
            if (maxScroll2 % cellSize != 0) {
                maxScroll2 = (maxScroll2 / cellSize) * cellSize + cellSize;
            }
            /* Offset for pre area. */
            maxScroll2 += (cellSize * leadPadding);
        } else {
            minScroll2 = 0;
            /* View larger (or equal) grid (non-scrollable). */
            maxScroll2 = cellCount * cellSize - height;
        }
        // When the grid is smaller than the view, the else branch gives a negative value, which
        // this clamps to 0.
        if (maxScroll2 < 0) {
            maxScroll2 = 0;
        }
    }

    /** Draws the bar and shifts the origin by the scroll offsets. */
    @Override
    public void draw(Graphics g, int left, int top, int width, int height) {
        super.draw(g, left, top, width, height);
        // Only orientation 2 shifts the origin, by both offsets.
        if (orientation == 2) {
            g.translate(-scrollPos, -pixelOffset);
        }
    }

    /** Selects the item and cell under the pointer if the drag did not scroll. */
    @Override
    public void updateSelection(int localX, int localY) {
        clampIndex();
        if (!MiscUtils.rectContains(0, 0, width, height, localX, localY)) {
            pendingIndex = -1;
            selectedIndex = -1;
            touchCell = -1;
            selectedCell = -1;
        } else if (previousIndex == scrollIndex && savedCell == cellPosition) {
            // Selects when the pointer still lies on the pressed item along either axis. An axis
            // with size 0, or a pressed index at or past its count, never matches.
            if ((itemSize == 0 || pendingIndex >= visibleCount || pendingIndex != (scrollPos + localX) / itemSize) && (cellSize == 0 || touchCell >= cellCount || touchCell != (pixelOffset + localY) / cellSize)) { }
            else {
                /* Over same col/row item. */
                selectedIndex = pendingIndex;
                selectedCell = touchCell;
            }
        } else {
            // A scrolled drag clears the selection but keeps pendingIndex and touchCell.
            selectedCell = -1;
            selectedIndex = -1;
        }
        // Sound plays only when both axes have a selection.
        if (selectedIndex >= 0 && selectedCell >= 0) {
            AudioHub.getInstance().playSound();
        }
    }

    /** Records the drag origin and the item and cell under the pointer. */
    @Override
    public void beginDrag(int localX, int localY) {
        selectedCell = -1;
        selectedIndex = -1;
        // Clamped before caching, so the origin is inside the grid.
        clampIndex();
        /* Cache drag origin (integer-only scrolling). */
        previousIndex = scrollIndex;
        savedCell = cellPosition;
        // With a zero size, the earlier pendingIndex or touchCell is kept.
        if (itemSize != 0) {
            pendingIndex = (scrollPos + localX) / itemSize;
        }
        if (cellSize != 0) {
            touchCell = (pixelOffset + localY) / cellSize;
        }
    }
}
