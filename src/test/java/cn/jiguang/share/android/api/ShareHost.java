/*
 * Test fixture that mirrors ShareExample's host setup. start signs the app's package and resets
 * JShareInterface's static platformManager by reflection, so each test begins uninitialised. Given
 * a config, it then inits and polls until platforms appear. installClient adds a bare package
 * under the Wechat client's name, and text builds text params. Listener keeps every value from an
 * action's callback, so tests can assert kind, action, code, data or info after await.
 */
package cn.jiguang.share.android.api;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import cn.jiguang.share.android.model.BaseResponseInfo;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sets up the host app as the example does, and waits for the library's callbacks. */
public final class ShareHost {

    /** Signs the app, drops the manager of an earlier test and, given a config, initialises with it. */
    public static Application start(PlatformConfig config) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo self = packageManager.getPackageInfo(context.getPackageName(), 0);
        self.signatures = new Signature[] {new Signature("0a0b0c0d")};
        shadowOf(packageManager).installPackage(self);
        // Depends on the field name "platformManager"; if it is renamed, getDeclaredField throws
        // NoSuchFieldException and every test fails in setup.
        Field manager = JShareInterface.class.getDeclaredField("platformManager");
        manager.setAccessible(true);
        // null for both the instance and the value, since the field is static and is being
        // cleared.
        manager.set(null, null);
        if (config != null) {
            JShareInterface.init(context, config);
            // Polls every 10 ms and gives up after 200 tries, so it waits at most about 2 s.
            for (int i = 0; i < 200 && JShareInterface.getPlatformList().isEmpty(); i++) {
                Thread.sleep(10);
            }
        }
        return context;
    }

    public static PlatformConfig wechatConfig() {
        return new PlatformConfig().set("Wechat", "AppId", "wx-id");
    }

    public static void installClient(Context context) {
        PackageInfo client = new PackageInfo();
        // Only the package name is set; the client check passes without any further package
        // fields.
        client.packageName = "com.tencent.mm";
        shadowOf(context.getPackageManager()).installPackage(client);
    }

    public static ShareParams text(String text) {
        ShareParams params = new ShareParams();
        // Sets only the text and leaves the share type unset.
        params.setText(text);
        return params;
    }

    /** Records the one callback of an action. */
    public static class Listener implements PlatActionListener, AuthListener {
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * calls counts every callback, including any that arrive after the latch has already been
         * released.
         */
        public volatile int calls;
        public volatile String kind;
        public volatile int action;
        public volatile int errorCode;
        public volatile HashMap<String, Object> data;
        public volatile BaseResponseInfo info;

        /**
         * kind and action are written before countDown, so the thread released from await sees
         * them.
         */
        private void finish(String kind, int action) {
            this.kind = kind;
            this.action = action;
            calls++;
            done.countDown();
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            // The payload is stored before finish for the same ordering reason.
            this.data = data;
            finish("complete", action);
        }

        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo info) {
            this.info = info;
            finish("complete", action);
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            this.errorCode = errorCode;
            finish("error", action);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            finish("cancel", action);
        }

        public Listener await() throws InterruptedException {
            // A timeout fails the test with "no callback"; returning this lets callers chain reads
            // after await.
            assertTrue("no callback", done.await(5, TimeUnit.SECONDS));
            return this;
        }
    }
}
