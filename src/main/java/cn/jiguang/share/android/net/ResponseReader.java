/*
 * Reads an HTTP response from a connection into the result map shared with the caller. For a 2xx
 * status, it reads the body line by line in CHARSET and stores it under RESULT_KEY. For any other
 * status, it reads the error stream the same way, puts the body and status code into a new map,
 * and throws a Throwable built from that map as converted by HashHelper.
 */
package cn.jiguang.share.android.net;

import cn.jiguang.share.android.helper.HashHelper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;

class ResponseReader implements ConnectionConfigurator {
	private static final String RESULT_KEY = decrypt("");
	private static final String ERROR_CODE_KEY = decrypt("");
	private static final String ERROR_BODY_KEY = decrypt("");
	private static final String CHARSET = decrypt("");

	final HttpRequester requester;
	final HashMap result;
	
	ResponseReader(HttpRequester requester, HashMap result) {
		this.requester = requester;
		this.result = result;
	}

	public void configure(HttpURLConnection conn) throws Throwable {
		// getResponseCode sends the request if it has not been sent yet, so connection errors
		// surface here.
		final int code = conn.getResponseCode();
		if (code >= 200 && code < 300) {
			StringBuilder sb = new StringBuilder();
			InputStream in = conn.getInputStream();
			InputStreamReader isr = new InputStreamReader(in, Charset.forName(CHARSET));
			BufferedReader br = new BufferedReader(isr);
			// readLine drops line terminators, so lines are rejoined with a single newline; a
			// trailing newline and any carriage return are lost. Example: "a\r\nb\n" becomes
			// "a\nb".
			String s = br.readLine();
			while (s != null) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(s);
				s = br.readLine();
			}
			br.close();
			result.put(RESULT_KEY, sb.toString());
			return;
		}

		StringBuilder sb = new StringBuilder();
		InputStream in = conn.getErrorStream();
		// getErrorStream returns null when there is no error body, so an empty stream is read
		// instead and the body becomes an empty string.
		if (in == null) {
			in = new ByteArrayInputStream(new byte[0]);
		}
		InputStreamReader isr = new InputStreamReader(in, Charset.forName(CHARSET));
		BufferedReader br = new BufferedReader(isr);
		String s = br.readLine();
		while (s != null) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(s);
			s = br.readLine();
		}
		br.close();
		HashMap errResult = new HashMap();
		errResult.put(ERROR_BODY_KEY, sb.toString());
		// The status code is stored boxed as an Integer beside the body text.
		errResult.put(ERROR_CODE_KEY, code);
		throw new Throwable(new HashHelper().fromHashMap(errResult));
	}

	// Decodes an obfuscated string literal.
	private static String decrypt(String s) {
		// Position-keyed XOR with this class's own five keys, applied per char and interned.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 32;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 48;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
