/*
 * Forwards authorization results to an AuthListener held only through a WeakReference, so this
 * wrapper does not keep that listener alive. Each of the three callbacks reads the reference,
 * clears it, and then forwards. After setListener, at most one result reaches the listener.
 */
package cn.jiguang.share.android.helper;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.model.BaseResponseInfo;

import java.lang.ref.WeakReference;

/**
 * 防止authListener导致内存泄漏
 *<br>Prevent authListener from memory leakage
 */
public class WeakAuthListener implements AuthListener {
	private WeakReference<AuthListener> listenerRef;

	/**
	 * A null argument is ignored and keeps any earlier reference.
	 */
	public void setListener(AuthListener authListener) {
		if (authListener != null) {
			listenerRef = new WeakReference<AuthListener>(authListener);
		}
	}

	public void onComplete(final Platform platform, final int action, final BaseResponseInfo authInfo) {
		// If no listener was set, it was collected, or a result was already forwarded, the
		// callback is dropped silently.
		AuthListener listener = listenerRef != null ? listenerRef.get() : null;
		if (listener != null) {
			// The reference is cleared before forwarding, so a re-entrant or later callback finds
			// nothing to call.
			listenerRef.clear();
			listenerRef = null;
			listener.onComplete(platform, action, authInfo);
		}
	}

	public void onError(Platform platform, int action, int errorCode, final Throwable error) {
		AuthListener listener = listenerRef != null ? listenerRef.get() : null;
		if (listener != null) {
			listenerRef.clear();
			listenerRef = null;
			listener.onError(platform, action, errorCode, error);
		}
	}

	public void onCancel(Platform platform, int action) {
		AuthListener listener = listenerRef != null ? listenerRef.get() : null;
		if (listener != null) {
			listenerRef.clear();
			listenerRef = null;
			listener.onCancel(platform, action);
		}
	}
}
