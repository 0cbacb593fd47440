/*
 * Runs a BackgroundTask's doInBackground with the stored arguments at background thread priority.
 * It marks the task running first and cancelled on any throwable, and always posts the result,
 * which is null after a failure.
 */
package unnamed;

import android.os.Binder;

import java.util.concurrent.Callable;

public class PriorityTask implements Callable
{
	public final BackgroundTask runner;
	public Object[] arguments;
	
	public PriorityTask(BackgroundTask task)
	{
		runner = task;
	}
	
	@Override
	public Object call()
	{
		runner.running.set(true);
		Object result = null;
		 
		try
		{
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			result = runner.doInBackground(arguments);
			Binder.flushPendingCommands();
		}
		catch(Throwable tr)
		{
			runner.cancelled.set(true);
			throw tr;
		}
		finally
		{
			runner.post(result);
		}
		
		return result;
	}
}
