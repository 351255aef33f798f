/*
 * Callback that receives a progress value as a long.
 */
package cn.jiguang.share.android.net;

public interface ProgressListener {

	void onProgress(long progress);
}
