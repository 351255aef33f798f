/*
 * Fetches one URL over HttpURLConnection into a file under saveDir and reports the outcome through
 * the DownloadCallback. run does the whole job on the calling thread. It connects, checks for HTTP
 * 200, reuses or recreates the local file, copies the body in 1 KB chunks, and closes the streams
 * and disconnects in finally. The callback gets true with the absolute path on success or reuse.
 * It gets false with an empty path on a non-200 response or on any thrown Exception or
 * AssertionError.
 */
package cn.jiguang.share.android.helper;

import android.os.Build;

import cn.jiguang.share.android.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程.
 */
@SuppressWarnings("deprecation")
final class DownloadTask implements Runnable {
	final String url;
	final String saveDir;
	final DownloadCallback callback;

	/**
	 * Arguments are stored unchecked; a malformed url only surfaces when run executes, as a
	 * MalformedURLException caught there and reported as failure.
	 */
	DownloadTask(String url, String saveDir, DownloadCallback callback) {
		this.url = url;
		this.saveDir = saveDir;
		this.callback = callback;
	}

	public void run() {
		HttpURLConnection conn = null;
		InputStream inStream = null;
		BufferedInputStream bIn = null;
		FileOutputStream fOut = null;
		try {
			URL netUrl = new URL(url);
			conn = (HttpURLConnection) netUrl.openConnection();
			// Shared request headers come from HttpManager before the extra property below is
			// added; both must be set before connect().
			HttpManager.addHttpURLConnectRequestProperty(conn, false);
			conn.setRequestProperty(strings[6], strings[3]);
			// platforms below SDK 8 get an extra system property
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
				System.setProperty(strings[1], strings[5]);
			}
			conn.connect();
			// getResponseCode sends the request if it has not gone yet and blocks until the status
			// line arrives.
			int resCode = conn.getResponseCode();
			Logger.v(strings[0], strings[2] + resCode);
			if (HttpURLConnection.HTTP_OK == resCode) {
				// getContentLength gives -1 when the server sends no length, so the reuse check
				// below then never matches and the file is fetched again.
				long fileLen = conn.getContentLength();
				Logger.v(strings[0], strings[4] + fileLen);

				/* reuse an existing file of the same non-zero length, otherwise recreate it */
				int index = url.lastIndexOf("");
				String fileName = url.substring(index + 1);
				File file = new File(saveDir, fileName);
				if (file.exists()) {
					long localSize = file.length();
					// Example: the server reports 2048 and the local file holds 2048 bytes, so the
					// callback fires at once without reading the body; the finally block still
					// disconnects.
					if ((localSize == fileLen) && (0 != fileLen)) {
						callback.onResult(true, file.getAbsolutePath());
						return;
					} else {
						// A stale file of another length is deleted and recreated empty before
						// writing.
						file.delete();
						file.createNewFile();
					}
				} else {
					// Missing parent directories are created first so createNewFile has a place to
					// put the file.
					File fileF = new File(saveDir);
					if (!fileF.exists()) {
						fileF.mkdirs();
					}
					file.createNewFile();
				}
				inStream = conn.getInputStream();
				bIn = new BufferedInputStream(inStream);
				fOut = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int len = 0;
				// read returns -1 at end of stream; only the len bytes actually read are written
				// on each pass.
				while ((len = bIn.read(buf)) != -1) {
					fOut.write(buf, 0, len);
				}
				fOut.flush();
				callback.onResult(true, file.getAbsolutePath());
				return;
			}
            // Any status other than 200 ends here as a failure, with no file touched.
            callback.onResult(false, "");
		} catch (Exception e) {
			Logger.d(strings[0], "", e);
            callback.onResult(false, "");
		} catch (AssertionError e) {
			Logger.d(strings[0], "", e);
            callback.onResult(false, "");
		} finally {
            // Each close is guarded on its own and its IOException ignored, so one failure does
            // not stop the other closes or the disconnect.
            if (null != fOut) {
	            try {
		            fOut.close();
	            } catch (IOException e) {}
            }
            if (null != bIn) {
	            try {
		            bIn.close();
	            } catch (IOException e) {}
            }
            if (null != inStream) {
	            try {
		            inStream.close();
	            } catch (IOException e) {}
            }
			if (null != conn) {
				conn.disconnect();
			}
		}
	}

	/* XOR-obfuscated string table, decoded once when the class is loaded */
    private static final String[] strings;
    static {
    	// Each entry's characters are XORed with one of five key values chosen by index mod 5 and
    	// then interned; this runs once at class load, before any run call reads strings.
    	String[] table = new String[] { "", "", "", "", "", "", "" };
    	for (int s = 0; s < table.length; ++s) {
    		char[] arr = table[s].toCharArray();
    		for (int m = 0; m < arr.length; ++m) {
    			arr[m] ^= m % 5 == 0 ? 0x45 : (m % 5 == 1 ? 0x78 : (m % 5 == 2 ? 0x29 : (m % 5 == 3 ? 0x70 : 0x58)));
    		}
    		table[s] = new String(arr).intern();
    	}
    	strings = table;
    }
}
