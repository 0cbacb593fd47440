/*
 * One-shot cancellation flag whose listener is always called outside the lock. cancel() marks it
 * cancelled and busy, calls the listener, then clears busy and wakes waiters, while setListener
 * waits for that callback to finish.
 */
package unnamed;

public final class CancelSignal {

	public boolean cancelled;
	public boolean cancelling;
	public CancelListener listener;

	public void setListener(CancelListener listener) {
		Object lock = this;
		synchronized(lock) {
			while(this.cancelling) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
			if (this.listener == listener) {
				return;
			}
			this.listener = listener;
			if (!this.cancelled || listener == null) {
				return;
			}
		}

		// A new listener set after cancellation fires at once, outside the lock.
		listener.onCancel();
	}

	public void cancel() {
		Object lock = this;
		CancelListener l;
		synchronized(this) {
			if (this.cancelled) {
				return;
			}
			this.cancelled = true;
			this.cancelling = true;
			l = this.listener;
		}

		try {
			if (l != null) {
				l.onCancel();
			}
		} finally {
			synchronized(lock) {
				this.cancelling = false;
				lock.notifyAll();
			}
		}
	}
}
