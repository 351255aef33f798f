/*
 * Robolectric tests of the public JShareInterface calls, each starting with only the Wechat AppId
 * configured through ShareHost. They cover platform listing, config lookup, client and sign-in
 * checks, and the params a share hands back. They also cover validation errors before and after
 * init, token issue and reuse, sign-out and user info. Asynchronous calls are awaited through
 * ShareHost.Listener, whose await fails the test if no callback comes within 5 seconds.
 */
package cn.jiguang.share.android.api;

import android.app.Application;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.SdkType;
import cn.jiguang.share.android.api.ShareHost.Listener;
import cn.jiguang.share.android.helper.ShareActionHandler;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JShareInterfaceTest {
    private Application context;

    @Before
    public void setUp() throws Exception {
        context = ShareHost.start(ShareHost.wechatConfig());
    }

    /**
     * Returns the listener after its callback, so callers can read kind, errorCode or info.
     */
    private static Listener authorize(String plat) throws InterruptedException {
        Listener listener = new Listener();
        JShareInterface.authorize(plat, listener);
        return listener.await();
    }

    @Test
    public void initBuildsTheConfiguredPlatforms() {
        List<String> names = JShareInterface.getPlatformList();
        Collections.sort(names);
        // One Wechat entry yields both Wechat and WechatMoments, and QQ is absent because it has
        // no config; sorting removes any dependence on list order.
        assertEquals(Arrays.asList("Wechat", "WechatMoments"), names);
    }

    @Test
    public void getFieldByNameReadsTheConfig() {
        assertEquals("wx-id", JShareInterface.getFieldByName("Wechat", "AppId"));
        // wechatConfig sets only AppId, so any other field reads as null.
        assertNull(JShareInterface.getFieldByName("Wechat", "AppSecret"));
    }

    @Test
    public void clientAndSignInChecks() {
        assertFalse(JShareInterface.isClientValid("Wechat"));
        ShareHost.installClient(context);
        assertTrue(JShareInterface.isClientValid("Wechat"));
        assertTrue(JShareInterface.isSupportAuthorize("Wechat"));
        assertFalse(JShareInterface.isSupportAuthorize("WechatMoments"));
        // An empty name, null and an unknown name all return false instead of throwing.
        for (String name : new String[] {"", null, "Weibo"}) {
            assertFalse(JShareInterface.isClientValid(name));
            assertFalse(JShareInterface.isSupportAuthorize(name));
        }
    }

    @Test
    public void shareCompletesWithTheParams() throws Exception {
        ShareHost.installClient(context);
        ShareParams params = ShareHost.text("hello");
        Listener listener = new Listener();
        JShareInterface.share("Wechat", params, listener);
        listener.await();
        assertEquals("complete", listener.kind);
        assertEquals(Platform.ACTION_SHARE, listener.action);
        // The share hands back the same entries as the params' map form.
        assertEquals(params.toMap(), listener.data);
    }

    @Test
    public void validationErrors() throws Exception {
        // Each row is a platform name and the name of the error constant it should cause; QQ is a
        // known type but unconfigured, so it is disabled rather than invalid.
        String[][] cases = {{"", "MISS_PLATFORM"}, {"Weibo", "INVALID_PLATFORM"}, {"QQ", "DISABLED_PLATFORM"}};
        for (String[] c : cases) {
            Listener share = new Listener();
            JShareInterface.share(c[0], ShareHost.text("hello"), share);
            // The name is the assertion message, so a failure shows which row broke.
            assertEquals(c[0], ErrorCodeEnum.valueOf(c[1]).getCode(), share.await().errorCode);
            assertEquals(Platform.ACTION_SHARE, share.action);
            Listener auth = new Listener();
            JShareInterface.getUserInfo(c[0], auth);
            assertEquals(c[0], ErrorCodeEnum.valueOf(c[1]).getCode(), auth.await().errorCode);
            // For these bad names, isAuthorize answers false rather than reporting an error.
            assertFalse(JShareInterface.isAuthorize(c[0]));
        }

        // Starting with no config clears the manager and skips init, so the calls below see the
        // uninitialised state.
        ShareHost.start(null);
        Listener share = new Listener();
        JShareInterface.share("Wechat", ShareHost.text("hello"), share);
        assertEquals(ErrorCodeEnum.UNFINISHED_INIT.getCode(), share.await().errorCode);
        Listener auth = new Listener();
        JShareInterface.authorize("Wechat", auth);
        assertEquals(ErrorCodeEnum.UNFINISHED_INIT.getCode(), auth.await().errorCode);
        assertTrue(JShareInterface.getPlatformList().isEmpty());
        assertNull(JShareInterface.getFieldByName("Wechat", "AppId"));
    }

    @Test
    public void authorizeIssuesATokenThenReturnsTheSavedOne() throws Exception {
        ShareHost.installClient(context);
        AccessTokenInfo first = (AccessTokenInfo) authorize("Wechat").info;
        assertNotNull(first.getToken());
        assertTrue(first.getExpiresIn() > 0);
        // The second authorize finds the unexpired saved token and returns the same token, openid
        // and lifetime.
        AccessTokenInfo again = (AccessTokenInfo) authorize("Wechat").info;
        assertEquals(first.getToken(), again.getToken());
        assertEquals(first.getOpenid(), again.getOpenid());
        assertEquals(first.getExpiresIn(), again.getExpiresIn());

        // WechatMoments errors with UNSUPPORT_AUTHORIZE even though the client is installed.
        Listener moments = authorize("WechatMoments");
        assertEquals("error", moments.kind);
        assertEquals(ErrorCodeEnum.UNSUPPORT_AUTHORIZE.getCode(), moments.errorCode);
    }

    @Test
    public void isAuthorizeFollowsTheSignIn() throws Exception {
        ShareHost.installClient(context);
        assertFalse(JShareInterface.isAuthorize("Wechat"));
        authorize("Wechat");
        assertTrue(JShareInterface.isAuthorize("Wechat"));
    }

    @Test
    public void removeAuthorizeSignsOut() throws Exception {
        ShareHost.installClient(context);
        String token = ((AccessTokenInfo) authorize("Wechat").info).getToken();
        Listener removed = new Listener();
        JShareInterface.removeAuthorize("Wechat", removed);
        assertEquals("complete", removed.await().kind);
        // Sign-out completes with its own action code, ACTION_REMOVE_AUTHORIZING.
        assertEquals(Platform.ACTION_REMOVE_AUTHORIZING, removed.action);
        assertFalse(JShareInterface.isAuthorize("Wechat"));
        // A fresh authorize now issues a different token, which shows the old one was dropped.
        assertNotEquals(token, ((AccessTokenInfo) authorize("Wechat").info).getToken());
    }

    @Test
    public void getUserInfoGivesTheSignedInUser() throws Exception {
        ShareHost.installClient(context);
        String openid = ((AccessTokenInfo) authorize("Wechat").info).getOpenid();
        Listener listener = new Listener();
        JShareInterface.getUserInfo("Wechat", listener);
        listener.await();
        assertEquals(Platform.ACTION_USER_INFO, listener.action);
        // User info names the same openid that the sign-in returned.
        assertEquals(openid, ((UserInfo) listener.info).getOpenid());
    }

    @Test
    public void theShareActionHandlerIsRegisteredWithTheCoreSdk() {
        // The core SDK's action registry maps the JSHARE type's name to the ShareActionHandler
        // class.
        assertEquals(ShareActionHandler.class, JCoreInterface.getAction(SdkType.JSHARE.name()));
    }
}
