/*
 * Checks that a PlatformManager built from a config with a Wechat entry plus a QQ AppId makes
 * platform objects only for the Wechat entry. It expects exactly two, Wechat and WechatMoments,
 * and no QQ platform. The config values of both entries stay readable through the manager.
 */
package cn.jiguang.share.android.helper;

import cn.jiguang.share.android.api.AbsPlatform;
import cn.jiguang.share.android.api.PlatformConfig;
import cn.jiguang.share.android.api.ShareHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class PlatformManagerTest {

    @Test
    public void buildsEveryTypeOfAConfigEntryAndSkipsAMissingModule() throws Exception {
        PlatformConfig config = ShareHost.wechatConfig().set("QQ", "AppId", "1000");
        PlatformManager manager = new PlatformManager(ShareHost.start(null), "", config);
        // The platforms can appear after the constructor returns, so this polls up to 200 times at
        // 10 ms, about two seconds, until the list is non-empty; if it never fills, the size
        // assertion below fails.
        for (int i = 0; i < 200 && manager.getPlatforms().isEmpty(); i++) {
            Thread.sleep(10);
        }
        // The two are the Wechat and WechatMoments platforms checked next; QQ adds none.
        assertEquals(2, manager.getPlatforms().size());
        assertEquals(PlatformType.Wechat.getType(), ((AbsPlatform) manager.getPlatform("Wechat")).getType());
        assertEquals(PlatformType.WechatMoments.getType(), ((AbsPlatform) manager.getPlatform("WechatMoments")).getType());
        // QQ gets no platform, yet its AppId is still returned below, so getConfigValue answers
        // from the config and not from the built platforms.
        assertNull(manager.getPlatform("QQ"));
        assertEquals("1000", manager.getConfigValue("QQ", "AppId"));
        assertEquals("wx-id", manager.getConfigValue("Wechat", "AppId"));
    }
}
