/*
 * Checks the reports that shares through JShareInterface leave with the core stub. Each share
 * gives a share event and then its result code: an error before the app client is installed, a
 * completion after. A cancel sent straight to a weak share listener reports only a cancel. New
 * reports are counted from the mark held in seen, so earlier ones do not count.
 */
package cn.jiguang.share.android.utils;

import android.app.Application;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareHost;
import cn.jiguang.share.android.api.ShareHost.Listener;
import cn.jiguang.share.android.helper.WeakPlatActionListener;
import cn.jiguang.share.wechat.Wechat;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShareReporterTest {
    private Application context;
    private int seen;

    @Before
    public void setUp() throws Exception {
        context = ShareHost.start(ShareHost.wechatConfig());
        // The pause lets work started by start-up report before the mark is taken, so newCodes
        // counts only this test's reports.
        Thread.sleep(100);
        seen = JCoreInterface.getReports().size();
    }

    /** The codes of the reports since the last call, once there are {@code count} of them. */
    private List<Integer> newCodes(int count) throws Exception {
        List<JSONObject> reports = JCoreInterface.getReports();
        // Polls up to 200 times at 10 ms for the expected number of new reports. If they never
        // come, the list returned is short and the caller's equality check fails.
        for (int i = 0; i < 200 && reports.size() < seen + count; i++) {
            Thread.sleep(10);
            reports = JCoreInterface.getReports();
        }
        List<Integer> codes = new ArrayList<Integer>();
        for (JSONObject report : reports.subList(seen, reports.size())) {
            assertEquals("Wechat", report.getString("platform"));
            codes.add(report.getInt("code"));
        }
        // Moving the mark past these reports makes the next call see only later ones.
        seen = reports.size();
        return codes;
    }

    @Test
    public void aShareIsReportedWithItsResult() throws Exception {
        Listener failed = new Listener();
        JShareInterface.share("Wechat", ShareHost.text("hello"), failed);
        failed.await();
        // With no client installed the share fails, leaving a SHARE_EVENT report followed by
        // ERROR.
        assertEquals(Arrays.asList(ShareConstants.SHARE_EVENT, ShareResult.ERROR), newCodes(2));

        // Once the client is installed, the same share completes.
        ShareHost.installClient(context);
        Listener listener = new Listener();
        JShareInterface.share("Wechat", ShareHost.text("hello"), listener);
        listener.await();
        assertEquals(Arrays.asList(ShareConstants.SHARE_EVENT, ShareResult.COMPLETE), newCodes(2));
        // The last report taken, the COMPLETE result, carries type 1.
        assertEquals(1, JCoreInterface.getReports().get(seen - 1).getInt("type"));

        // Calling onCancel on a fresh listener with no listener set still reports a CANCEL, and no
        // SHARE_EVENT comes before it.
        new WeakPlatActionListener().onCancel(new Wechat(context), Platform.ACTION_SHARE);
        assertEquals(Arrays.asList(ShareResult.CANCEL), newCodes(1));
    }
}
