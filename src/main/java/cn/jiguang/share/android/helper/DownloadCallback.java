/*
 * Callback that receives a download's outcome, a success flag plus the local file path.
 */
package cn.jiguang.share.android.helper;

public interface DownloadCallback {
	void onResult(boolean result, String path);
}
