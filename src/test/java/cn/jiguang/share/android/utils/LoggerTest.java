/*
 * Counts what Logger sends to the Android log under each tag. With debug mode on, all nine calls
 * are logged; with it off, only three are. setDebugModel must turn on the same mode as
 * setDebugMode.
 */
package cn.jiguang.share.android.utils;

import cn.jiguang.share.android.api.JShareInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    private static void logAll(String tag) {
        Logger.v(tag, "v");
        Logger.d(tag, "d");
        Logger.d(tag, "d", new Throwable());
        Logger.i(tag, "i");
        Logger.w(tag, "w");
        Logger.e(tag, "e");
        Logger.dd(tag, "dd");
        Logger.ww(tag, "ww");
        Logger.ee(tag, "ee");
    }

    @After
    public void tearDown() {
        // Debug mode is global, so it is switched back off to keep it from leaking into other
        // tests.
        JShareInterface.setDebugMode(false);
    }

    @Test
    public void debugModeSwitchesTheDebugOnlyLevels() {
        JShareInterface.setDebugMode(true);
        logAll("on");
        // A fresh tag for each phase keeps the counts of earlier phases out of each assertion.
        assertEquals(9, ShadowLog.getLogsForTag("on").size());

        JShareInterface.setDebugMode(false);
        logAll("off");
        assertEquals(3, ShadowLog.getLogsForTag("off").size());

        JShareInterface.setDebugModel(true);
        logAll("model");
        assertEquals(9, ShadowLog.getLogsForTag("model").size());
    }
}
