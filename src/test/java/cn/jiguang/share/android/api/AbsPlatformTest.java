/*
 * Robolectric tests for per-platform behaviour. Each test starts from ShareHost with only the
 * Wechat AppId configured and no client package installed. They check that each action fails with
 * NOT_INSTALL_APP before the client exists and that WechatMoments reports missing sign-in support
 * for user info. They also check that a saved token counts only while it is present and unexpired,
 * and that followFriend reaches the platform's follow, which logs under the "Wechat" tag.
 */
package cn.jiguang.share.android.api;

import android.app.Application;

import cn.jiguang.share.android.api.ShareHost.Listener;
import cn.jiguang.share.wechat.Wechat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AbsPlatformTest {
    private Application context;

    @Before
    public void setUp() throws Exception {
        // start also drops the manager left by an earlier test, so each test begins from a fresh
        // init.
        context = ShareHost.start(ShareHost.wechatConfig());
    }

    @Test
    public void withoutTheClientEachActionFails() throws Exception {
        Listener share = new Listener();
        JShareInterface.share("Wechat", ShareHost.text("hello"), share);
        assertEquals(ErrorCodeEnum.NOT_INSTALL_APP.getCode(), share.await().errorCode);
        Listener auth = new Listener();
        JShareInterface.authorize("Wechat", auth);
        assertEquals(ErrorCodeEnum.NOT_INSTALL_APP.getCode(), auth.await().errorCode);
        Listener info = new Listener();
        JShareInterface.getUserInfo("Wechat", info);
        assertEquals(ErrorCodeEnum.NOT_INSTALL_APP.getCode(), info.await().errorCode);
        // The callback carries the action code of the failed call, here the user-info action.
        assertEquals(Platform.ACTION_USER_INFO, info.action);
    }

    @Test
    public void userInfoNeedsSignInSupport() throws Exception {
        // With the client installed, the only failure left is the missing sign-in support.
        ShareHost.installClient(context);
        Listener info = new Listener();
        JShareInterface.getUserInfo("WechatMoments", info);
        assertEquals(ErrorCodeEnum.UNSUPPORT_AUTHORIZE.getCode(), info.await().errorCode);
    }

    @Test
    public void aSavedTokenIsValidUntilItExpires() {
        Wechat wechat = new Wechat(context);
        PlatformDb db = wechat.getDb();
        // A lifetime with no token still reads as not authorized, since isValid checks the token
        // first.
        db.putExpiresIn(3600);
        assertFalse("no token", wechat.isAuthorize());
        db.putToken("token");
        assertTrue(wechat.isAuthorize());
        assertEquals(3600, db.getExpiresIn());
        // A lifetime of 0 puts expiry at the save time, so the current time is no longer before
        // it.
        db.putExpiresIn(0);
        assertFalse("expired", wechat.isAuthorize());
        db.putExpiresIn(3600);
        // Resetting the lifetime first shows that removeAccount alone ends the sign-in by clearing
        // the token.
        db.removeAccount();
        assertFalse("removed", wechat.isAuthorize());
    }

    @Test
    public void followFriendReachesThePlatformsFollow() {
        new Wechat(context).followFriend("some-account");
        // Reads the first entry logged under the "Wechat" tag, which the platform's follow writes.
        assertEquals("follow some-account", ShadowLog.getLogsForTag("Wechat").get(0).msg);
    }
}
