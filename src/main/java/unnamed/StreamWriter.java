/*
 * Runs on its own thread in one of two roles chosen by mode. Mode 0 waits on owner.readLock for up
 * to 20 seconds, or until notified, and then disconnects the session if its closing flag is set.
 * Other modes repeatedly write every queued byte array to the DataOutputStream in
 * owner.inConnection.secondary and then sleep on owner.queueLock until notified or an hour passes.
 */
package unnamed;

import java.io.DataOutputStream;
import java.util.Random;

/**
 * Mode 0 is a one-shot watchdog. Any other mode is the sending loop that drains
 * owner.queue.
 */
public class StreamWriter implements Runnable {
	public final NetworkSession owner;
	public final int mode;
	
	public StreamWriter (NetworkSession owner, int pMode) {
		this.mode = pMode;
		
		switch (pMode) {
		case 1:
			this.owner = owner;
			break;
		default:
			this.owner = owner;
			break;
		}
   	}

   	@Override
   	public void run () {
		switch (this.mode) {
		case 0:
			{
				try {
					synchronized (this.owner.readLock) {
						try {
							// Returns early when readLock is notified, otherwise after 20000 ms.
							this.owner.readLock.wait(20000);
						} catch (Exception _ex) { Random _rnd = MiscUtils.random; }
					}
					
               		if (this.owner.closing) this.owner.disconnect();
         		} catch (Exception _ex) {
         			Thread.currentThread().interrupt();
         		}

         		return;
      		}
      	default:
      		{
         		while (this.owner.isRunning) {
            		try {
               			this.owner.paused = false;
               			
               			// Buffers go out in queue order, each one flushed whole, and clientSequence
               			// advances by its byte count.
               			while (this.owner.queue.size() > 0) {
                  			byte[] _buf = (byte[])this.owner.queue.firstElement();
                  			this.owner.queue.removeElement(_buf);
                  			
                  			TaggedHolder _dst = this.owner.inConnection;
                     		for (int _idx = 0; _idx < _buf.length; ++_idx) {
                     		   ((DataOutputStream)_dst.secondary).writeByte(_buf[_idx]);
                     		}
                     		((DataOutputStream)this.owner.inConnection.secondary).flush();
                     		// clientSequence counts all bytes sent; two 10 byte buffers add 20.
                     		this.owner.clientSequence += _buf.length;
                  		}

               			synchronized (this.owner.queueLock) {
                  			try {
                  		   		// Testing the queue under queueLock means a producer that enqueues
                  		   		// and notifies while holding the lock cannot slip in between the
                  		   		// test and the wait; without a notify the next batch waits up to
                  		   		// 3600000 ms, one hour.
                  		   		if (this.owner.queue.size() == 0) this.owner.queueLock.wait(3600000);
                  			} catch (Exception _ex) { Random _rnd = MiscUtils.random; }
               			}
            		} catch (Exception _ex) {
               			// A failed write or wait disconnects the session and sets this thread's
               			// interrupt flag; the loop then tests isRunning again before going on.
               			this.owner.disconnect();
               			Thread.currentThread().interrupt();
            		}
         		}

         		return;
      		}
      	}
   }
}
