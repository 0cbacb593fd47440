/*
 * Writer that gathers characters into a line buffer and sends each finished line to the Android
 * debug log under a fixed tag.
 */
package unnamed;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
	public final String tag;
	public StringBuilder buffer;

	public LogWriter(String tag) {
		this.buffer = new StringBuilder(128);
		this.tag = tag;
	}

	@Override
	public void close() {
		this.flushLine();
	}

	@Override
	public void flush() {
		this.flushLine();
	}

	/**
	 * Logs and empties the buffer, but an empty buffer logs nothing, so blank lines are dropped.
	 */
	public final void flushLine() {
		if (this.buffer.length() > 0) {
			Log.d(this.tag, this.buffer.toString());
			this.buffer.delete(0, this.buffer.length());
		}

	}

	@Override
	public void write(char[] cbuf, int off, int len) {
		for (int i = 0; i < len; ++i) {
			char c = cbuf[off + i];
			// Character 10 is newline and is never appended, so logged lines carry no line break,
			// and a trailing partial line waits for flush or close.
			if (c == 10) {
				this.flushLine();
			} else {
				this.buffer.append(c);
			}
		}

	}
}
