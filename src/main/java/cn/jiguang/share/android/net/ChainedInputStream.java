/*
 * Presents several input streams as one, reading each in the order appended and moving on when the
 * current one reports end of stream. The index field marks the current stream and only moves
 * forward, so a finished stream is never read again.
 */
package cn.jiguang.share.android.net;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ChainedInputStream extends InputStream {
	private ArrayList<InputStream> streams = new ArrayList<InputStream>();
	private int index;

	ChainedInputStream() {

	}

	public void append(InputStream input) {
		streams.add(input);
	}

	private boolean isEmpty() {
		return streams == null || streams.size() <= 0;
	}

	@Override
	public int available() throws IOException {
		// Only the current stream is asked, so the figure never includes bytes in later streams.
		if (isEmpty() || index >= streams.size()) {
			return 0;
		}
		return streams.get(index).available();
	}

	@Override
	public void close() throws IOException {
		// An exception from one stream stops the loop, so later streams are not reached.
		for (InputStream input : streams) {
			input.close();
		}
	}

	@Override
	public long skip(long nbytes) throws IOException {
		// Any skip fails with IOException, whatever the count.
		throw new IOException();
	}

	public int read() throws IOException {
		if (isEmpty() || index >= streams.size()) {
			return -1;
		}

		int n = streams.get(index).read();
		// A -1 from the current stream advances to the next one; when none remain, -1 is returned.
		// Example: with two streams and the first exhausted, this call reads from the second.
		while (n < 0) {
			index++;
			if (index >= streams.size()) {
				break;
			}
			n = streams.get(index).read();
		}
		return n;
	}

	public int read(byte[] buffer, int offset, int count) throws IOException {
		if (isEmpty() || index >= streams.size()) {
			return -1;
		}

		int n = streams.get(index).read(buffer, offset, count);
		// Same advance rule as the single-byte read, with the same buffer, offset and count passed
		// to each stream in turn.
		while (n < 0) {
			index++;
			if (index >= streams.size()) {
				break;
			}
			n = streams.get(index).read(buffer, offset, count);
		}
		return n;
	}
}
