/*
 * Tracks which slot in an array of rectangles is being touched, across a press, move and release
 * sequence. findHitIndex takes the first slot containing the press point, records the start point,
 * and begins a drag on the slot's source if it has one. move reports the slot once the finger
 * travels at least 5 units on an axis, and drops the hold when the finger leaves the slot. release
 * returns the slot only if the finger lifts inside it. move and release read activeIndex and the
 * start point, so findHitIndex must run first.
 */
package unnamed;

public class TouchTracker {

    /**
     * Release
     */
    public Event release(int screenX, int screenY) {

        // Invalidate
        Event icon = null;

        // With no held slot activeIndex is -1, so slots[-1] throws and the catch returns null; a
        // null slots array ends the same way.
        try {
            if(slots[activeIndex] != null) {

                // Validate
                if(slots[activeIndex].source != null) {

                    // Action
                    updateSelection(screenX, screenY);
                }

                // Flag
                if(MiscUtils.rectContains(slots[activeIndex].left, slots[activeIndex].top,
                        slots[activeIndex].right, slots[activeIndex].bottom, screenX, screenY)) {

                    // Action
                    icon = slots[activeIndex];
                }

                // Reset
                slots[activeIndex].lastTouchTime = 0;
            }

            // Reset
            activeIndex = -1;

        } catch(Exception e) {/* Nothing */}

        // Result
        return icon;
    }

    /**
     * Tap
     */
    public short findHitIndex(int screenX, int screenY) {

        // Reset
        activeIndex = -1;
        // The press point is kept so move can measure the swipe threshold and drag delta from it.
        startX = screenX;
        startY = screenY;

        // Loop
        for (short i = 0; i < slots.length; i++) {

            // Validate
            if(slots[i] != null) {

                // Flag
                if (MiscUtils.rectContains(slots[i].left, slots[i].top,
                        slots[i].right, slots[i].bottom, screenX, screenY)) {

                    // Action
                    activeIndex = i;
                    // The hit slot gets the current time. Slots checked before it get 0, and slots
                    // after the break keep their old value.
                    slots[i].lastTouchTime = MiscUtils.currentTime();

                    // Validate
                    if(slots[i].source != null) {

                        // Flag
                        if(slots[i].right - slots[i].left == slots[i].source.width
                                && slots[i].bottom - slots[i].top == slots[i].source.height) {

                            // Action
                            slots[i].source.beginDrag(screenX - slots[i].left, screenY - slots[i].top);
                            // The slot is exactly the source's size, so coordinates are relative
                            // to its top-left corner, e.g. left 100 and screenX 130 give 30.
                            slots[i].source.inverted = false;

                        } else {

                            // Action
                            slots[i].source.beginDrag(screenX - (slots[i].left - slots[i].offsetX),
                                    screenY - (slots[i].top - slots[i].offsetY));
                            // Otherwise the slot's offset is added back: left 100, offsetX 20 and
                            // screenX 130 give 130 - (100 - 20) = 50.
                            slots[i].source.inverted = true;
                        }
                    }

                    // Only the first containing slot is taken, so overlapping slots resolve to the
                    // lowest index.
                    break;

                } else {

                    // Action
                    slots[i].lastTouchTime = 0;
                }
            }
        }

        // Result
        return activeIndex;
    }

    /**
     * Hands the point to the held slot's source, relative to the slot's left/top when the slot is
     * the source's size, with the slot's offset added back otherwise.
     */
    private void updateSelection(int screenX, int screenY) {

        // Flag
        if(slots[activeIndex].right - slots[activeIndex].left == slots[activeIndex].source.width
                && slots[activeIndex].bottom - slots[activeIndex].top == slots[activeIndex].source.height) {

            // Action
            slots[activeIndex].source.updateSelection(screenX - slots[activeIndex].left,
                    screenY - slots[activeIndex].top);

        } else {

            // Action
            slots[activeIndex].source.updateSelection(screenX - (slots[activeIndex].left - slots[activeIndex].offsetX),
                    screenY - (slots[activeIndex].top - slots[activeIndex].offsetY));
        }
    }

    /**
     * Swipe
     */
    public Event move(int screenX, int screenY) {

        // Invalidate
        Event icon = null;

        // As in release, a missing hold makes the index throw, and the catch returns null.
        try {

            // Validate
            if (slots[activeIndex] != null) {

                // Validate
                if (MiscUtils.rectContains(slots[activeIndex].left, slots[activeIndex].top,
                        slots[activeIndex].right, slots[activeIndex].bottom, screenX, screenY)) {
                    // Swiping

                    // Validate
                    if (MiscUtils.abs(screenX - startX) >= 5 || MiscUtils.abs(screenY - startY) >= 5) {

                        // Action
                        icon = slots[activeIndex];

                        // Validate
                        if(slots[activeIndex].source != null) {

                            // Action
                            slots[activeIndex].source.updateIndexFromDrag(screenX - startX, screenY - startY);
                        }
                    }

                } else {

                    // Validate
                    if(slots[activeIndex].source != null) {

                        // Action
                        updateSelection(screenX, screenY);
                    }

                    // Reset
                    slots[activeIndex].lastTouchTime = 0;
                    // Leaving the slot ends the hold, so later moves and the release return null
                    // until a new press.
                    activeIndex = -1;
                }
            }

        } catch(Exception e) {/* Nothing */}

        // Result
        return icon;
    }

    /**
     * Data
     */
    public Event[] slots;

    public Point3 auxFirst, auxSecond;

    /**
     * Press point set by findHitIndex and read by move.
     */
    public int startX, startY;

    /**
     * Index of the held slot, or -1 when none; reset at each press, on release and on a move out
     * of the slot.
     */
    public short activeIndex = -1;
}
