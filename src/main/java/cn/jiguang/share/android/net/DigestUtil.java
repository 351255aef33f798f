/*
 * Hashing and URL-encoding helpers. md5Hex turns a string into bytes in CHARSET, hashes them
 * through digest and digestStream with the algorithm named by ALGORITHM, and formats each result
 * byte with FORMAT. Hashing failures are logged and returned as null, while urlEncode rethrows its
 * failure unchecked.
 */
package cn.jiguang.share.android.net;

import android.text.TextUtils;

import cn.jiguang.share.android.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class DigestUtil {

	/**
	 * These constants are set once at class load from decrypt.
	 */
	private static final String TAG = decrypt("");
	private static final String CHARSET = decrypt("");
	private static final String FORMAT = decrypt("");
	private static final String REPLACEMENT = decrypt("");
	private static final String ALGORITHM = decrypt("");

	public static String md5Hex(String s) {
		if (s == null) {
			return null;
		}
		byte[] b = md5Bytes(s);
		return b == null ? null : toHex(b);
	}

	public static String urlEncode(String text, String encoding) {
		String result;
		try {
			result = URLEncoder.encode(text, encoding);
			if (!TextUtils.isEmpty(result)) {
				result = result.replace("", REPLACEMENT);
			}
			return result;
		} catch (Throwable e) {
			// sneakyThrow throws the original exception itself, so a checked exception reaches the
			// caller unwrapped without a throws clause; the throw keyword here only satisfies
			// Java's return rules.
			throw sneakyThrow(e);
		}
	}

	public static byte[] md5Bytes(String s) {
		if (s == null) {
			return null;
		}
		byte[] data = null;
		try {
			data = s.getBytes(CHARSET);
			// If getBytes throws, data stays null; digest catches its own failures and returns
			// null; either way the caller gets null.
			data = digest(data);
		} catch (Throwable e) {
			Logger.w(TAG, "" + e);
		}
		return data;
	}

	public static byte[] digest(byte[] data) {
		if (data == null) {
			return null;
		}
		byte[] result = null;
		try {
			ByteArrayInputStream input = new ByteArrayInputStream(data);
			result = digestStream(input);
			input.close();
		} catch (Throwable e) {
			Logger.w(TAG, "" + e);
		}
		return result;
	}

	public static byte[] digestStream(InputStream input) {
		if (input == null) {
			return null;
		}
		byte[] result = null;
		try {
			// Input is read in 1024-byte chunks, and only the count actually read is fed to the
			// digest. Example: 2500 bytes from a ByteArrayInputStream give updates of 1024, 1024
			// and 452.
			byte[] bytes = new byte[1024];
			MessageDigest digest = MessageDigest.getInstance(ALGORITHM);
			int index = input.read(bytes);
			while (index != -1) {
				digest.update(bytes, 0, index);
				index = input.read(bytes);
			}
			// Returns null if the algorithm lookup or any read fails.
			result = digest.digest();
		} catch (Throwable e) {
			Logger.w(TAG, "" + e);
		}
		return result;
	}

	private static String toHex(byte[] data) {
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < data.length; i++)
			result.append(String.format(FORMAT, data[i]));
		return result.toString();
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// Decodes an obfuscated string literal.
	private static String decrypt(String s) {
		// Each char is XORed with a key picked by its position mod 5, so applying the function
		// twice returns the input; the result is interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 30;
					break;
				default:
					key = 88;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
