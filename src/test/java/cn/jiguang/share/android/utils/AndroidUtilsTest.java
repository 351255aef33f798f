/*
 * Checks the Android helpers under Robolectric. Resource ids are looked up by type and name in the
 * context's package, bundles become maps, and streams are read in full. Activities and content
 * providers are found only once registered with the shadow package manager. Sizes in dp are scaled
 * to px by screen density, and a colour state list uses the pressed colour for the pressed,
 * selected and focused states.
 */
package cn.jiguang.share.android.utils;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.pm.ProviderInfo;
import android.content.res.ColorStateList;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void getResIdLooksUpTheContextsPackageAndRetriesInLowerCase() {
        // Reporting the package as android makes getResId search the framework's resources, where
        // a real id, android.R.string.ok, exists.
        ContextWrapper framework = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "android";
            }
        };
        // The name is given as OK in upper case, so this match comes only from the retry with the
        // lower-cased name.
        assertEquals(android.R.string.ok, AndroidUtils.getResId(framework, "string", "OK"));
        // A missing name, an empty type and a null context each give 0 rather than an exception.
        assertEquals(0, AndroidUtils.getResId(framework, "string", "no_such_name"));
        assertEquals(0, AndroidUtils.getResId(framework, "", "ok"));
        assertEquals(0, AndroidUtils.getResId(null, "string", "ok"));
    }

    @Test
    public void bundlesAndStreamsAreRead() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("s", "v");
        bundle.putInt("i", 2);
        HashMap<String, Object> map = AndroidUtils.bundleToMap(bundle);
        assertEquals("v", map.get("s"));
        // The int stays an Integer in the map rather than being turned into text.
        assertEquals(2, map.get("i"));
        assertEquals(null, AndroidUtils.bundleToMap(null));

        // The last byte is non-zero, so the comparison shows that the tail of the 3000 bytes is
        // neither dropped nor left zero.
        byte[] data = new byte[3000];
        data[2999] = 9;
        assertArrayEquals(data, AndroidUtils.readInputStream(new ByteArrayInputStream(data)));
    }

    @Test
    public void activitiesAndProvidersAreFoundInTheManifest() {
        ComponentName main = new ComponentName(context.getPackageName(), "host.MainActivity");
        // The lookup fails before registration, which shows that the check asks the package
        // manager rather than always answering yes.
        assertFalse(AndroidUtils.hasActivity(context, main.getClassName()));
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        assertTrue(AndroidUtils.hasActivity(context, main.getClassName()));

        assertFalse(AndroidUtils.hasContentProvider(context, "host.files"));
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "host.files";
        provider.packageName = context.getPackageName();
        provider.name = "host.FilesProvider";
        // The provider is later looked up by its authority string, not by its class name.
        shadowOf(context.getPackageManager()).addOrUpdateProvider(provider);
        assertTrue(AndroidUtils.hasContentProvider(context, "host.files"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dp2pxScalesByDensity() {
        // xhdpi is density 2.0, so 10 dp gives 20 px.
        assertEquals(20, AndroidUtils.dp2px(context, 10));
    }

    @Test
    public void colorStateListUsesThePressedColorForPressedSelectedAndFocused() {
        ColorStateList colors = AndroidUtils.createColorStateList(0xff000000, 0xffff0000);
        assertEquals(0xffff0000, colors.getColorForState(new int[] {android.R.attr.state_pressed}, 0));
        assertEquals(0xffff0000, colors.getColorForState(new int[] {android.R.attr.state_selected}, 0));
        assertEquals(0xffff0000, colors.getColorForState(new int[] {android.R.attr.state_focused}, 0));
        // An empty state set falls back to the normal colour, the first argument.
        assertEquals(0xff000000, colors.getColorForState(new int[0], 0));
    }
}
