/*
 * Checks that DeviceInfo.init fills in the package name, OS version, model and screen width from
 * the context and Build, and marks itself initialised. A second init keeps the same uuid. With no
 * device ids available, the sole id equals the uuid.
 */
package cn.jiguang.share.android.utils;

import android.app.Application;
import android.os.Build;

import cn.jiguang.share.android.api.ShareHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void initReadsTheAppAndDeviceAndKeepsItsUuid() throws Exception {
        Application context = ShareHost.start(null);
        DeviceInfo info = DeviceInfo.getInstance();
        // The instance is shared, so the flag is cleared to make init run again even if an earlier
        // test already ran it.
        info.setInit(false);
        info.init(context);
        assertTrue(info.isInit());
        assertEquals(context.getPackageName(), info.getPkgname());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), info.getOsVersion());
        assertEquals(Build.MODEL, info.getModel());
        assertEquals(context.getResources().getDisplayMetrics().widthPixels, info.getWidth());
        String uuid = info.getUuid();
        assertFalse(uuid.isEmpty());
        assertEquals("with no device ids, the uuid identifies", uuid, info.getSoleId());

        info.setInit(false);
        // Re-running init must reuse the stored uuid rather than make a new one.
        info.init(context);
        assertEquals(uuid, info.getUuid());
    }
}
