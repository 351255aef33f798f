/*
 * Collects text in a StringBuilder through chained append calls and serves it as a request body,
 * encoded with a charset name fixed once in the static initializer. openStream and contentLength
 * each encode the current buffer again, so text appended between the two calls changes both
 * results.
 */
package cn.jiguang.share.android.net;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class StringBody extends RequestBody {
    /**
     * Grows with every append and is never cleared, so each openStream or toString reflects all
     * the text appended so far.
     */
    private StringBuilder buffer = new StringBuilder();
    private static final String textEncoding;

    static {
        // Reverses the XOR obfuscation applied to the charset name.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        textEncoding = new String(chars).intern();
    }


    public StringBody append(String text) {
        this.buffer.append(text);
        return this;
    }

    @Override
    protected InputStream openStream() throws UnsupportedEncodingException {
        // Each call builds a new stream over freshly encoded bytes, so the body can be opened
        // again.
        byte[] data = this.buffer.toString().getBytes(textEncoding);
        return new ByteArrayInputStream(data);
    }

    @Override
    public String toString() {
        return this.buffer.toString();
    }

    @Override
    protected long contentLength() throws UnsupportedEncodingException {
        // The length is counted in encoded bytes, not characters; with a multi-byte charset one
        // character can count as several bytes.
        return this.buffer.toString().getBytes(textEncoding).length;
    }
}
