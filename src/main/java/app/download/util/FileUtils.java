/*
 * Null-tolerant helpers for file paths. They turn a path into a File, check existence, delete
 * single files and locate cache directories, including an update_file subfolder for downloaded
 * updates.
 */
package app.download.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class FileUtils {

    public static boolean deleteFile(final File file) {
        // A missing file counts as deleted, while a null file or a directory yields false.
        if (file == null) return false;
        // 不存在视为已删除
        if (!file.exists()) return true;
        if (file.isFile()) return file.delete();
        return false;
    }

    public static boolean deleteFileByPath(final String srcFilePath) {
        return deleteFile(toFile(srcFilePath));
    }

    /**
     * 获取系统缓存目录（/data/data/包名/cache/）
     */
    public static File getSystemCacheDir(final Context context) {
        File cacheDir = context.getCacheDir();
        // Logs a warning when the platform gives no cache directory, then returns the null anyway.
        if (cacheDir == null) {
            Log.w("StorageUtils", "Can't define system cache directory! The app should be re-installed.");
        }
        return cacheDir;
    }

    public static File getUpdateFileDir(final Context context) {
        // Creates update_file under the external cache; if creation fails, the external cache
        // directory itself is returned.
        File cacheDir = new File(context.getExternalCacheDir(), "update_file");
        if (!cacheDir.exists()) {
            if (cacheDir.mkdirs()) {
                return cacheDir;
            } else {
                return context.getExternalCacheDir();
            }
        }
        return cacheDir;
    }

    /**
     * 获取外部缓存目录（/mnt/sdcard/Android/data/包名/cache/）
     */
    public static File getExternalCacheDir(final Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            Log.w("StorageUtils", "Can't define system cache directory! The app should be re-installed.");
        }
        return cacheDir;
    }

    public static File toFile(final String filePath) {
        // Empty or null paths become null, so the existence and delete helpers built on this
        // return false for them.
        return TextUtils.isEmpty(filePath) ? null : new File(filePath);
    }

    public static boolean fileExists(final File file) {
        return file != null && file.exists();
    }

    /**
     * Return whether the file exists.
     *
     * @param filePath The path of file.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean fileExistsByPath(final String filePath) {
        return fileExists(toFile(filePath));
    }
}
