/*
 * Request body whose content comes from an in-memory byte array or, when none is set, from a file
 * path. The bytes take priority in every method, so once bytes are set, the file is ignored for
 * streaming, length and text form alike.
 */
package cn.jiguang.share.android.net;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileRequestBody extends RequestBody {
	private static final String BYTES_LABEL = decrypt("");

	private File file;
	private byte[] bytes;
	
	public void setFile(String file) {
		// Stores only the path; whether the file exists is found out when the stream is opened.
		this.file = new File(file);
	}
	
	public void setBytes(byte[] bytes) {
		this.bytes = bytes;
	}
	
	@Override
	protected InputStream openStream() throws FileNotFoundException {
		if (bytes != null) {
			return new ByteArrayInputStream(bytes);
		}
		// A fresh stream is opened on each call, so the body can be read more than once.
		return new FileInputStream(file);
	}
	
	@Override
	public String toString() {
		if (bytes != null) {
			return BYTES_LABEL;
		}
		return file.toString();
	}

	@Override
	protected long contentLength() {
		if (bytes != null) {
			return bytes.length;
		}
		// File.length gives 0 for a missing file, so the length can be 0 while opening the stream
		// fails.
		return file.length();
	}

	// Decodes an obfuscated string literal.
	private static String decrypt(String s) {
		// Position-keyed XOR with this class's own five keys, applied per char and interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 56;
					break;
				case 1:
					key = 51;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 55;
					break;
				default:
					key = 56;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
