/*
 * Joins several request bodies into one, in the order they were added. Its stream chains each
 * part's stream through ChainedInputStream, its length is the sum of the parts' lengths, and its
 * text form concatenates their text forms.
 */
package cn.jiguang.share.android.net;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CompositeRequestBody extends RequestBody {
	private ArrayList<RequestBody> parts = new ArrayList<RequestBody>();
	
	public CompositeRequestBody add(RequestBody part) {
		parts.add(part);
		return this;
	}

	@Override
	protected InputStream openStream() throws FileNotFoundException,
			UnsupportedEncodingException {
		ChainedInputStream input = new ChainedInputStream();
		// Each part's stream is opened here, before any byte is read, so an open failure in any
		// part surfaces at this call.
		for (RequestBody part : parts) {
			input.append(part.openStream());
		}
		return input;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (RequestBody part : parts) {
			sb.append(part.toString());
		}
		return sb.toString();
	}

	@Override
	protected long contentLength() throws UnsupportedEncodingException {
		long contentLength = 0;
		// Example: parts of 10 and 32 bytes give a length of 42; with no parts the length is 0.
		for (RequestBody part : parts) {
			contentLength += part.contentLength();
		}
		return contentLength;
	}
}
