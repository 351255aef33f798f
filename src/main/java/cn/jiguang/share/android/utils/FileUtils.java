/*
 * Builds cache directory paths, creates those directories, deletes cache trees recursively and
 * copies single files. The cache root sits under the app's internal files directory, or under the
 * SD card path when DeviceInfo reports the SD card as available, and the directory is created
 * before its path is returned. getCachePath is the shared base: getImageCachePath adds a fixed sub
 * directory to it, and clearCache deletes everything under its root, root included. copyFile
 * streams one file into a target folder in 1 KB chunks and never overwrites an existing target.
 */
package cn.jiguang.share.android.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static final String CACHE_ROOT_FILE = "$";

    /**
     * Cache root directory, on the SD card when available; created if missing.
     **/
    public static String getCacheRoot(Context appContext) {
        // The internal files path is the default and is replaced only when the SD card state check
        // returns true.
        String rootPath = appContext.getFilesDir().getAbsolutePath() + "$";
        if (DeviceInfo.getInstance().getSdcardState()) {
            rootPath = DeviceInfo.getInstance().getSdcardPath() + "$";
        }
        File cacheFile = new File(rootPath);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        return rootPath;
    }

    /**
     * Cache path under the external storage directory.
     **/
    public static String getSdCachePath() {
        // Unlike the other path helpers, this one creates nothing and does not consult DeviceInfo.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + CACHE_ROOT_FILE;
    }

    /**
     * Cache path for this package, on the SD card when available, optionally
     * with a sub directory; created if missing.
     *
     * @param context
     * @param subDir
     * @return
     */
    public static String getCachePath(Context context, String subDir) {
        String rootPath = context.getFilesDir().getAbsolutePath()
                + CACHE_ROOT_FILE;
        // Any Throwable from the DeviceInfo lookups is logged and the internal path is kept, so a
        // failing SD card query falls back instead of propagating.
        try {
            if (DeviceInfo.getInstance().getSdcardState()) {
                rootPath = DeviceInfo.getInstance().getSdcardPath() + "$" + ""
                        + DeviceInfo.getInstance().getPkgname() + "$";
            }

        } catch (Throwable e) {
            Logger.dd("$", "$" + e.getMessage());
        }

        // A null or empty subDir leaves the root unchanged, which is how clearCache gets the bare
        // root by passing null.
        if (!TextUtils.isEmpty(subDir)) {
            rootPath += subDir + "";
        }
        File cacheFile = new File(rootPath);

        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        return rootPath;
    }

    public static String getImageCachePath(Context context) {
        return getCachePath(context, "$");
    }

    public static void clearCache(Context context) {
        // The root directory itself is deleted, not just its contents; the next getCachePath call
        // recreates it.
        String rootPath = getCachePath(context, null);
        File file = new File(rootPath);
        deleteFileAndFolder(file);
    }

    /**
     * Deletes the contents of a folder, keeping the folders themselves.
     *
     * @param file fileDir
     */
    public static void deleteFilesInFolder(File file) {
        // A plain file passed in is deleted itself, and a null or nonexistent argument does
        // nothing.
        if (file != null && file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else {
                String[] fileList = file.list();
                if (fileList != null && fileList.length > 0) {
                    for (String fileItem : fileList) {
                        File tempFile = new File(file, fileItem);
                        // Recursion only empties subdirectories, so every folder in the tree
                        // survives.
                        if (tempFile.isDirectory()) {
                            deleteFilesInFolder(tempFile);
                        } else {
                            tempFile.delete();
                        }
                    }
                }

            }
        }
    }

    /**
     * Deletes a file, or a folder with all its contents.
     *
     * @param file fileDir
     */
    public static void deleteFileAndFolder(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else {
                // Children are removed before the folder because File.delete only removes an empty
                // directory; the folder is deleted in both branches.
                String[] fileList = file.list();
                if (fileList != null && fileList.length > 0) {
                    for (String fileItem : fileList) {
                        File tempFile = new File(file, fileItem);
                        if (tempFile.isDirectory()) {
                            deleteFileAndFolder(tempFile);
                        } else {
                            tempFile.delete();
                        }
                    }
                    file.delete();
                } else {
                    file.delete();
                }


            }
        }
    }

    /**
     * copy file; does nothing if the target file already exists
     *
     * @param oldPath     old path
     * @param tarFolder   target folder
     * @param newFileName target file name
     */

    public static void copyFile(String oldPath, String tarFolder, String newFileName) {

        Logger.d("$", "$" + oldPath + "$" + tarFolder + "$" + newFileName);
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            // The source is opened first, so a missing source throws FileNotFoundException into
            // the catch before any target folder is created.
            inStream = new FileInputStream(oldPath);
            File path = new File(tarFolder);
            // mkdir creates only the last path level; the parent mkdirs below covers deeper
            // missing levels.
            if (!path.exists()) {
                path.mkdir();
            }

            File file = new File(tarFolder, newFileName);
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
            } else {
                // Returning from inside try still runs finally, so the already opened input stream
                // is closed.
                return;
            }

            fs = new FileOutputStream(file);
            // For a 2500-byte source the loop reads 1024, 1024 and 452 bytes, then read returns -1
            // and the loop ends.
            byte[] buffer = new byte[1024];
            int byteread;
            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            fs.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // The target is removed only once the output stream exists, so an exception before
            // that point, such as a missing source, leaves the target folder untouched.
            if (fs != null) {
                new File(tarFolder, newFileName).delete();
            }
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (fs != null) {
                    fs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }
}
