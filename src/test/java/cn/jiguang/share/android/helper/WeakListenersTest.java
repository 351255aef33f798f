/*
 * Checks the weak auth and share listener wrappers. Whichever callback comes first reaches the
 * wrapped listener, and any later callback is dropped. A listener set from inside a callback
 * replaces the old one and receives the next callback.
 */
package cn.jiguang.share.android.helper;

import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareHost.Listener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WeakListenersTest {

    @Test
    public void eachListenerIsCalledOnce() {
        WeakAuthListener auth = new WeakAuthListener();
        Listener authListener = new Listener();
        auth.setListener(authListener);
        // After onComplete, the onError and onCancel that follow must not reach the listener, so
        // calls stays at 1 and kind records the complete.
        auth.onComplete(null, Platform.ACTION_AUTHORIZING, null);
        auth.onError(null, Platform.ACTION_AUTHORIZING, 1, new Throwable());
        auth.onCancel(null, Platform.ACTION_AUTHORIZING);
        assertEquals(1, authListener.calls);
        assertEquals("complete", authListener.kind);

        WeakPlatActionListener share = new WeakPlatActionListener();
        Listener shareListener = new Listener();
        share.setListener(shareListener);
        // Here the error comes first, so the later onComplete is dropped and the recorded error
        // code is the 7 passed here.
        share.onError(null, Platform.ACTION_SHARE, 7, new Throwable());
        share.onComplete(null, Platform.ACTION_SHARE, new HashMap<String, Object>());
        assertEquals(1, shareListener.calls);
        assertEquals(7, shareListener.errorCode);
    }

    @Test
    public void aListenerSetFromTheCallbackIsKept() {
        final WeakAuthListener auth = new WeakAuthListener();
        final Listener next = new Listener();
        // This listener swaps in next while it handles the first cancel. A wrapper that cleared
        // its listener after the callback returned would wipe out next and leave next.calls at 0.
        auth.setListener(new Listener() {
            @Override
            public void onCancel(Platform platform, int action) {
                auth.setListener(next);
            }
        });
        auth.onCancel(null, Platform.ACTION_AUTHORIZING);
        // The second cancel must go to next, giving it exactly one call.
        auth.onCancel(null, Platform.ACTION_AUTHORIZING);
        assertEquals(1, next.calls);
    }
}
