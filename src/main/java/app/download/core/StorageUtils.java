/*
 * Static file and directory helpers built on java.io.File and the app's Context directories. The
 * path-based variants convert their string with toFile, so a null or empty path behaves like a
 * null File.
 */
package app.download.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class StorageUtils {

    public static boolean deleteFile(File file) {
        // True when the target does not exist, or is a plain file that was deleted. A null File
        // gives false, and a directory gives false without being deleted.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    public static boolean deleteFileByPath(String srcFilePath) {
        return deleteFile(toFile(srcFilePath));
    }

    public static File getSystemCacheDir(Context context) {
        File dataDir = context.getCacheDir();
        if(dataDir == null) {
            Log.w("StorageUtils", "Can\'t define system cache directory! The app should be re-installed.");
        }
        return dataDir;
    }

    public static File getUpdateFileDir(Context context){
        // Creates update_file under the external cache directory when it is missing. If mkdirs
        // fails, the external cache directory itself is returned instead.
        File file = new File(context.getExternalCacheDir(),"update_file");
        if (!file.exists()){
            if (!file.mkdirs()){
                return context.getExternalCacheDir();
            }
        }
        return file;
    }

    public static File getExternalCacheDir(Context context) {
        File appCacheDir = context.getExternalCacheDir();
        if(appCacheDir == null) {
            Log.w("StorageUtils", "Can\'t define system cache directory! The app should be re-installed.");
        }
        return appCacheDir;
    }

    public static File toFile(String filePath) {
        return TextUtils.isEmpty(filePath)?null:new File(filePath);
    }

    public static boolean fileExists(File srcFile) {
        return srcFile != null && srcFile.exists();
    }

    public static boolean filePathExists(String srcFilePath) {
        return fileExists(toFile(srcFilePath));
    }
}
