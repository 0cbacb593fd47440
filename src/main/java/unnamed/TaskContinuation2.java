/*
 * Task continuation that passes the finished task, a shared completion flag and a completion
 * source to one of two static Task$Companion helpers chosen by selector. The flag and source are
 * fixed at construction.
 */
package unnamed;

import com.facebook.bolts.Continuation;
import com.facebook.bolts.Task;
import com.facebook.bolts.Task$Companion;
import com.facebook.bolts.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskContinuation2 implements Continuation {
	public final int selector;
	public final AtomicBoolean completed;
	public final TaskCompletionSource completionSource;

	public TaskContinuation2(AtomicBoolean completed, TaskCompletionSource tcs, int selector) {
		this.selector = selector;
		this.completed = completed;
		this.completionSource = tcs;
	}

	@Override
	public final Object then(Task task) {
		// Selector 0 takes the first helper, and every other value, negative included, takes the
		// second.
		switch (this.selector) {
			case 0:
				return Task$Companion.HpwuPIz(this.completed, this.completionSource, task);
			default:
				return Task$Companion.Nvuq(this.completed, this.completionSource, task);
		}
	}
}
