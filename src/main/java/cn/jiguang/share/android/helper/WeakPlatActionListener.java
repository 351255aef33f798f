/*
 * Relays share results to a PlatActionListener held only through a WeakReference and, for
 * AbsPlatform instances, reports each result through ShareReporter. Each callback first forwards
 * to the listener, clearing the reference before the call so later callbacks are not delivered. It
 * then reports COMPLETE, ERROR or CANCEL with the platform's context and share parameters.
 */
package cn.jiguang.share.android.helper;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.utils.ShareReporter;
import cn.jiguang.share.android.utils.ShareResult;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WeakPlatActionListener implements PlatActionListener {
	private WeakReference<PlatActionListener> listenerRef;

	/**
	 * Null is ignored, keeping any earlier listener.
	 */
	public void setListener(PlatActionListener platActionListener) {
		if (platActionListener != null) {
			listenerRef = new WeakReference<PlatActionListener>(platActionListener);
		}
	}

	public void onComplete(final Platform platform, final int action, final HashMap<String, Object> hashMap) {
		// Listener delivery is skipped when none is set, it was collected, or a result was already
		// delivered.
		PlatActionListener listener = listenerRef != null ? listenerRef.get() : null;
		if (listener != null) {
			listenerRef.clear();
			listenerRef = null;
			listener.onComplete(platform, action, hashMap);
		}
		
		if (platform instanceof AbsPlatform) {		//回调之后再上报
			// The report runs on every call with an AbsPlatform, even when the listener was
			// missing or already notified, so repeated callbacks produce repeated reports;
			// platforms not extending AbsPlatform are never reported.
			ShareReporter.report(((AbsPlatform)platform).getContext(), (AbsPlatform)platform, ShareResult.COMPLETE, ((AbsPlatform)platform).getShareParams());
		}
	}

	public void onError(final Platform platform, final int action, final int errorCode, final Throwable error) {
		PlatActionListener listener = listenerRef != null ? listenerRef.get() : null;
		if (listener != null) {
			listenerRef.clear();
			listenerRef = null;
			listener.onError(platform, action, errorCode, error);
		}
		
		if (platform instanceof AbsPlatform) {		//回调之后再上报
			// Same reporting as onComplete, tagged ERROR; errorCode and error reach only the
			// listener, not the report.
			ShareReporter.report(((AbsPlatform)platform).getContext(), (AbsPlatform)platform, ShareResult.ERROR, ((AbsPlatform)platform).getShareParams());
		}
	}

	public void onCancel(final Platform platform, final int action) {
		PlatActionListener listener = listenerRef != null ? listenerRef.get() : null;
		if (listener != null) {
			listenerRef.clear();
			listenerRef = null;
			listener.onCancel(platform, action);
		}
		
		if (platform instanceof AbsPlatform) {		//回调之后再上报
			// Reports CANCEL under the same rules as the other two callbacks.
			ShareReporter.report(((AbsPlatform)platform).getContext(), (AbsPlatform)platform, ShareResult.CANCEL, ((AbsPlatform)platform).getShareParams());
		}
	}
}
