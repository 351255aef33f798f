/*
 * Checks the cache folder helpers. getCachePath creates a folder under the app's files directory.
 * copyFile creates missing folders and leaves an existing copy alone. deleteFilesInFolder removes
 * files but keeps subfolders, while deleteFileAndFolder removes the whole tree and clearCache
 * deletes the cache root even when it holds a file.
 */
package cn.jiguang.share.android.utils;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private static File write(File file, String text) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void cacheFoldersAreMadeFilledAndCleared() throws IOException {
        Application context = RuntimeEnvironment.getApplication();
        File cache = new File(FileUtils.getCachePath(context, "img"));
        assertTrue(cache.isDirectory());
        assertTrue(cache.getPath().startsWith(context.getFilesDir().getPath()));
        assertTrue(new File(FileUtils.getCacheRoot(context)).isDirectory());

        File source = write(new File(context.getFilesDir(), "a.txt"), "first");
        // The sub folder does not exist yet, so copyFile has to create it.
        FileUtils.copyFile(source.getPath(), cache.getPath() + "/sub", "copy.txt");
        File copy = new File(cache, "sub/copy.txt");
        assertEquals("first", read(copy));
        write(source, "second");
        // The source now holds "second", but the copy still reads "first" because copyFile does
        // not overwrite an existing target.
        FileUtils.copyFile(source.getPath(), cache.getPath() + "/sub", "copy.txt");
        assertEquals("an existing copy is kept", "first", read(copy));

        FileUtils.deleteFilesInFolder(cache);
        assertFalse(copy.exists());
        // Only files are removed; the emptied sub folder stays.
        assertTrue(new File(cache, "sub").isDirectory());
        FileUtils.deleteFileAndFolder(cache);
        assertFalse(cache.exists());

        // A null sub name gives the root cache folder itself.
        File root = new File(FileUtils.getCachePath(context, null));
        write(new File(root, "b.txt"), "b");
        FileUtils.clearCache(context);
        assertFalse(root.exists());
    }
}
