/*
 * Base for request bodies. Subclasses supply a fresh stream and its length, and getInputStream
 * wraps that stream in a CountingInputStream tied to the listener, skipping offset bytes first
 * when offset is positive.
 */
package cn.jiguang.share.android.net;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public abstract class RequestBody {

	private ProgressListener listener;
	private long offset;

	protected abstract InputStream openStream() throws FileNotFoundException,
			UnsupportedEncodingException;

	protected abstract long contentLength() throws UnsupportedEncodingException;

	public InputStream getInputStream() throws IOException {
		CountingInputStream input = new CountingInputStream(openStream());
		input.setListener(listener);
		if (offset > 0) {
			// The skip goes through the counting wrapper, which does not count skipped bytes, so
			// progress starts from zero after the offset.
			input.skip(offset);
		}
		return input;
	}
}
