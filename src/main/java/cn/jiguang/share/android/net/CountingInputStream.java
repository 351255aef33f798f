/*
 * Wraps a stream and counts the bytes read through it, passing the running total to an optional
 * listener after each read that returns data. All other calls go straight to the wrapped stream.
 */
package cn.jiguang.share.android.net;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream {

	private InputStream stream;
	private ProgressListener listener;
	private long count;

	public CountingInputStream(InputStream stream) {
		this.stream = stream;
	}

	@Override
	public int read() throws IOException {
		int b = stream.read();
		// A negative result is end of stream and is not counted.
		if (b >= 0) {
			count ++;
			if (listener != null) {
				listener.onProgress(count);
			}
		}
		return b;
	}

	@Override
	public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
		int readlen = stream.read(buffer, byteOffset, byteCount);
		// Only positive lengths are counted, so end of stream and zero-length reads leave the
		// total and the listener untouched. Example: reads of 100 and then 50 report 100, then
		// 150.
		if (readlen > 0) {
			count += readlen;
			if (listener != null) {
				listener.onProgress(count);
			}
		}
		return readlen;
	}

	@Override
	public void mark(int readlimit) {
		stream.mark(readlimit);
	}

	@Override
	public boolean markSupported() {
		return stream.markSupported();
	}

	@Override
	public synchronized void reset() throws IOException {
		stream.reset();
		// The count restarts at zero, not at its value when mark was called.
		count = 0;
	}

	@Override
	public long skip(long byteCount) throws IOException {
		// Skipped bytes are not added to the count.
		return stream.skip(byteCount);
	}

	@Override
	public int available() throws IOException {
		return stream.available();
	}

	@Override
	public void close() throws IOException {
		stream.close();
	}

	/**
	 * May be set at any time; null stops notifications.
	 */
	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}
}
