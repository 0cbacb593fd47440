/*
 * Holds one AtomicState in a volatile field and passes reads, clears and adds through to it. When
 * the current state cannot serve a call, a compare-and-set installs cur.nextState() and the loop
 * retries on whatever state is installed then.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class AtomicRefHolder {

    public static final AtomicReferenceFieldUpdater CUR_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(AtomicRefHolder.class, Object.class, "_cur");

    private volatile Object _cur;

    public AtomicRefHolder(boolean countCheck) {
        _cur = new AtomicState(8, countCheck);
    }

    public final Object peekValue() {
        while (true) {
            final AtomicState cur = (AtomicState)_cur;
            final Object value = cur.getValue();
            if (value != AtomicState.EMPTY) {
                return value;
            }
            // A failed compare-and-set means another thread already replaced the state, so the
            // loop just re-reads _cur.
            CUR_UPDATER.compareAndSet(this, cur, cur.nextState());
        }
    }

    public final int sizeOf() {
        return ((AtomicState)_cur).size();
    }

    public final void makeEmpty() {
        while (true) {
            final AtomicState cur = (AtomicState)_cur;
            if (cur.tryClear()) {
                return;
            }
            CUR_UPDATER.compareAndSet(this, cur, cur.nextState());
        }
    }

    public final boolean tryAdd(final Object value) {
        while (true) {
            final AtomicState cur = (AtomicState)_cur;
            // Only result 1 loops; results 0 and 2 end the call, returning true and false.
            switch (cur.tryAddValue(value)) {
            case 0:
                return true;
            case 1:
                CUR_UPDATER.compareAndSet(this, cur, cur.nextState());
                continue;
            case 2:
                return false;
            }
        }
    }
}
