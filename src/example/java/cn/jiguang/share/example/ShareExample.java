/*
 * Drives the share library end to end under Robolectric, the way a host app would. It signs the
 * app's package info, initialises with a Wechat and a QQ config and polls until platforms appear.
 * It then runs share, sign-in, user info, sign-out and bad-name calls, printing the text each
 * callback leaves. Each action gets a fresh Listener, and await blocks until that action's
 * callback arrives or five seconds pass. The Wechat client package is installed midway, so the
 * same share runs once without the client and once with it, and the reports the core SDK collected
 * are printed at the end.
 */
package cn.jiguang.share.example;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.PlatformConfig;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jiguang.share.android.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part: configure two platforms, then share, sign in and check clients through the API.
 * Run under Robolectric by the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {

    @Test
    public void run() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        PackageManager packageManager = context.getPackageManager();
        // An installed app is signed; Robolectric's package info for this app is not, so the host signs it.
        PackageInfo self = packageManager.getPackageInfo(context.getPackageName(), 0);
        self.signatures = new Signature[] {new Signature("0a0b0c0d")};
        // Installing the changed package info through the shadow makes later package lookups for
        // this app return the signed copy.
        shadowOf(packageManager).installPackage(self);

        // set returns the same config, so the calls chain; the Wechat entry gets two fields and QQ
        // gets one.
        PlatformConfig config = new PlatformConfig()
                .set("Wechat", "AppId", "wx-example-app-id")
                .set("Wechat", "AppSecret", "example-secret")
                .set("QQ", "AppId", "1000");
        JShareInterface.init(context, config);
        // The platform list can still be empty right after init, so this polls every 50 ms and
        // stops at the first non-empty list or after 100 tries (at most 5 s); if it stays empty,
        // the run goes on and the later steps print errors.
        for (int i = 0; i < 100 && JShareInterface.getPlatformList().isEmpty(); i++) {
            Thread.sleep(50);
        }
        print("platforms", JShareInterface.getPlatformList());
        print("Wechat AppId", JShareInterface.getFieldByName("Wechat", "AppId"));

        // WechatMoments reads the same Wechat config entry (see PlatformType), and the client
        // check is false here because no client package has been installed yet.
        for (String name : new String[] {"Wechat", "WechatMoments"}) {
            print(name + " client valid", JShareInterface.isClientValid(name));
            print(name + " supports sign-in", JShareInterface.isSupportAuthorize(name));
        }

        ShareParams text = new ShareParams();
        text.setShareType(Platform.SHARE_TEXT);
        text.setText("Hello from the example");
        Listener listener = new Listener();
        // With no client package installed, the tests expect this share to end in NOT_INSTALL_APP
        // (40002).
        JShareInterface.share("Wechat", text, listener);
        print("share before the client is installed", listener.await());

        // A bare PackageInfo carrying only the client's package name is enough for the client
        // check to pass, as the tests also show.
        PackageInfo client = new PackageInfo();
        client.packageName = "com.tencent.mm";
        shadowOf(packageManager).installPackage(client);
        listener = new Listener();
        JShareInterface.share("Wechat", text, listener);
        print("share with the client installed", listener.await());

        listener = new Listener();
        // The first authorize issues a token, the following isAuthorize reports it, and
        // getUserInfo then returns the signed-in user.
        JShareInterface.authorize("Wechat", listener);
        print("authorize", listener.await());
        print("isAuthorize", JShareInterface.isAuthorize("Wechat"));
        listener = new Listener();
        JShareInterface.getUserInfo("Wechat", listener);
        print("getUserInfo", listener.await());
        listener = new Listener();
        // This second authorize returns the saved token rather than a new one, because the first
        // call left it stored and unexpired.
        JShareInterface.authorize("Wechat", listener);
        print("authorize again (saved token)", listener.await());
        listener = new Listener();
        // removeAuthorize clears the saved sign-in, so the next isAuthorize prints false.
        JShareInterface.removeAuthorize("Wechat", listener);
        print("removeAuthorize", listener.await());
        print("isAuthorize", JShareInterface.isAuthorize("Wechat"));
        listener = new Listener();
        // WechatMoments has no sign-in support, so this ends in UNSUPPORT_AUTHORIZE (40001) even
        // with the client installed.
        JShareInterface.authorize("WechatMoments", listener);
        print("authorize WechatMoments", listener.await());

        listener = new Listener();
        // An empty name gives MISS_PLATFORM (40004), and the unknown "Weibo" below gives
        // INVALID_PLATFORM (40005).
        JShareInterface.share("", text, listener);
        print("share with no platform name", listener.await());
        listener = new Listener();
        JShareInterface.share("Weibo", text, listener);
        print("share with an unknown platform", listener.await());

        // Prints each JSONObject that the core SDK holds from JCoreInterface.report calls made
        // during the run.
        for (JSONObject report : JCoreInterface.getReports()) {
            print("share report", report);
        }
    }

    /**
     * Every line carries an "[example]" prefix, so the output can be picked out of Robolectric's
     * own logging.
     */
    private static void print(String step, Object result) {
        System.out.println("[example] " + step + ": " + result);
    }

    /** Waits for the one callback that the library makes for an action. */
    static class Listener implements PlatActionListener, AuthListener {
        /**
         * The count of one means the first callback releases await; any later callback only
         * overwrites result.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        /**
         * This default is what await returns when no callback comes within the timeout.
         */
        private volatile String result = "no callback";

        /**
         * result is written before countDown, so the thread released from await reads the new
         * text.
         */
        private void finish(String text) {
            result = text;
            done.countDown();
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            finish("complete on " + platform.getName() + " with " + data);
        }

        /**
         * Picks the text by the concrete info type: a token gives token, openid and lifetime; a
         * UserInfo gives its openid; any other type gives only the platform name.
         */
        @Override
        public void onComplete(Platform platform, int action, BaseResponseInfo info) {
            if (info instanceof AccessTokenInfo) {
                AccessTokenInfo token = (AccessTokenInfo) info;
                finish("complete, token " + token.getToken() + " for user " + token.getOpenid()
                        + ", expires in " + token.getExpiresIn() + " s");
            } else if (info instanceof UserInfo) {
                finish("complete, user " + ((UserInfo) info).getOpenid());
            } else {
                finish("complete on " + platform.getName());
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            finish("error " + errorCode + ": " + error.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int action) {
            finish("cancel");
        }

        /**
         * The boolean from the timed await is ignored, so after five seconds this returns whatever
         * result holds, "no callback" if nothing arrived.
         */
        String await() throws InterruptedException {
            done.await(5, TimeUnit.SECONDS);
            return result;
        }
    }
}
