/*
 * While the session's isRunning flag holds, this thread clears isReady and reads a message from
 * dataInput. When dataInput is null it sleeps 500 ms instead, and any exception disconnects the
 * session.
 */
package unnamed;


public class PollingThread extends Thread {
		public final NetworkSession queue;
	public PollingThread(NetworkSession q)
	{
		this.queue=q;
	}
	@Override
	public void run() {
		while (this.queue.isRunning) {
			try {

				TaggedValue channel = this.queue.dataInput;
				if (channel != null) {
					this.queue.isReady = false;
					this.queue.readMessage(channel,false);
				} else {


					try {
						sleep(500);
					} catch(InterruptedException e) {
					}


				}
			} catch (Exception e) {
				queue.disconnect();
				Thread.currentThread().interrupt();
			}
		}
	}
}
