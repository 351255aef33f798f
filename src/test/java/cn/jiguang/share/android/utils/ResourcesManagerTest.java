/*
 * Checks loading images from the app's assets. An existing image yields a Bitmap and a
 * BitmapDrawable, and a missing path yields null from both methods. isFileExisted tells an
 * existing path from a missing or empty one.
 */
package cn.jiguang.share.android.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResourcesManagerTest {
    // An image among the assets that the framework gives every app.
    private static final String IMAGE = "images/android-logo-mask.png";

    @Test
    public void imagesAreLoadedFromAssets() {
        Application context = RuntimeEnvironment.getApplication();
        Bitmap bitmap = ResourcesManager.getBitmapFromAssest(context, IMAGE);
        assertTrue(bitmap.getWidth() > 0);
        // Only the false value of the flag is exercised here.
        Drawable drawable = ResourcesManager.getDrawableFromAssest(context, IMAGE, false);
        assertTrue(drawable instanceof BitmapDrawable);
        assertNull(ResourcesManager.getBitmapFromAssest(context, "missing.png"));
        assertNull(ResourcesManager.getDrawableFromAssest(context, "missing.png", false));
        assertTrue(ResourcesManager.isFileExisted(context, IMAGE));
        assertFalse(ResourcesManager.isFileExisted(context, "missing.png"));
        // An empty path is reported as not existing.
        assertFalse(ResourcesManager.isFileExisted(context, ""));
    }
}
