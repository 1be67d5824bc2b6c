/*
 * Maps Uris and sdcard-style strings to file system paths, and chooses app-specific storage
 * locations, falling back to internal storage when external storage is missing or not mounted. It
 * also reads assets into strings, deletes or measures files and directory trees recursively, and
 * empties cache directories. getPathFromUri tries a direct path first and hands off to copyToCache
 * when the provider gives no readable file. getUriForFile builds shareable Uris, switching between
 * FileProvider and file Uris by SDK level.
 */
package app.avatar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static final String MNT_SDCARD_PATH = "/mnt/sdcard";
    public static final String SDCARD_PATH = "/sdcard";

    /**
     * Returns "" when the query yields no cursor or no rows; getColumnIndexOrThrow throws if the
     * DATA column is absent. The cursor comes from managedQuery, which ties it to the activity, so
     * it is not closed here.
     */
    public static String getRealPathFromUri(Activity context, Uri contentUri) {
        String res = "";
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.managedQuery(contentUri, filePathColumn, null,
                null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                res = cursor.getString(columnIndex);
            }
        }
        return res;
    }

    public static String getPathFromSdcardUri(Uri uri) {
        String formatUri = Uri.decode(uri.toString());

        String sdcardPath = SDCARD_PATH + File.separator;
        String sdcardPath1 = "file://" + sdcardPath;
        String mntSdcardPath = MNT_SDCARD_PATH + File.separator;
        String mntSdcardPath1 = "file://" + mntSdcardPath;

        if (formatUri.startsWith(sdcardPath1)) {
            return Environment.getExternalStorageDirectory().getPath()
                    + File.separator + formatUri.substring(sdcardPath1.length());
        } else if (formatUri.startsWith(mntSdcardPath1)) {
            return Environment.getExternalStorageDirectory().getPath()
                    + File.separator + formatUri.substring(mntSdcardPath1.length());
        }
        return null;
    }

    @SuppressLint("NewApi")
    public static File getDownloadFile(Context context, String fileName) {
        // Only builds the File object; the downloadCourse folder is not created, so callers must
        // create parent directories before writing.
        File extDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (null == extDir) {
            return new File(context.getFilesDir().getPath() + File.separator + "downloadCourse" + File.separator + fileName);
        } else {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return new File(extDir.getPath() + File.separator +  "downloadCourse" + File.separator +fileName);
            } else {
                return new File(context.getFilesDir().getPath()+ File.separator +  "downloadCourse"
                        + File.separator+ fileName);
            }
        }
    }

    /**
     * Chooses the same base as getDownloadFile, but always appends a trailing separator:
     * folderName "img" gives "<base>/img/". If looking up the directory throws, a fixed external
     * path under the package name is used instead.
     */
    public static String getFolderPath(Context context, String folderName) {
        String path = "";
        try {
            if (null == context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)) {
                path = context.getFilesDir().getPath();
            } else {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
                } else {
                    path = context.getFilesDir().getPath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            path = "/storage/emulated/0/Android/data/" + context.getPackageName() + "/files/jcFiles";
        }

        path = path + File.separator + folderName + File.separator;
        return path;
    }

    // 파일 확장자 가져오기
    public static String getFileExtension(String filename) {
        if (TextUtils.isEmpty(filename)) return "";
        // Without a dot, lastIndexOf is -1 and substring(0) returns the whole name: "README" gives
        // "README", "a.tar.gz" gives "gz", and "name." gives "".
        int dotPosition = filename.lastIndexOf('.');
        return filename.substring(dotPosition + 1);
    }

    /**
     * Copies the asset in 1024-byte chunks. On an IOException, the bytes read so far are returned,
     * which may be "". toString decodes the bytes with the platform default charset.
     */
    public static String readAssetAsString(Context context, String filename) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        BufferedInputStream bin = null;
        try {
            AssetManager am = context.getAssets();
            InputStream in = am.open(filename);
            bin = new BufferedInputStream(in);
            int basicSize = 1024;
            byte[] b = new byte[basicSize];
            int n;
            while ((n = bin.read(b)) != -1) {
                bao.write(b, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bin != null) bin.close();
                bao.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bao.toString();
    }

    /**
     * 删除文件; 目录连同其中内容一起删除. 路径为空或不存在时返回false
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    /**
     * Children are removed first because File.delete fails on a non-empty directory. The result
     * reports only whether this top-level file or directory was removed; a child that cannot be
     * deleted leaves its parent in place and makes this return false.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 文件或目录(含子目录)的总字节数
     */
    public static long getFolderSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return getFolderSize(new File(path));
    }

    /**
     * Only regular files add bytes; directories themselves count as 0, and an unreadable directory
     * (listFiles null) adds nothing.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 应用专属目录下名为 name 的文件夹(外部存储不可用时放在内部存储), 不存在时创建
     */
    public static File getDir(Context context, String name) {
        // getExternalFilesDir returns null when external storage is unavailable, which sends the
        // folder to internal storage under the same name.
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Falls back to the internal cache directory when the external one is unavailable.
     */
    public static File getExternalCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /** 清空内部缓存目录中的内容 */
    public static void clearInternalCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    /** 清空外部缓存目录中的内容 */
    public static void clearExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    /**
     * Removes only the contents, so the cache directory itself stays; a null or non-directory
     * argument is a no-op.
     */
    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    /**
     * Uri 对应的本地文件路径: file 直接取路径, content 先查 DATA 列, 查不到时复制到缓存目录后返回副本路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // File Uris give their path directly, and schemes other than file and content give null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    // The DATA value is trusted only when it is non-empty and readable; otherwise,
                    // and when the query throws, control falls through to copying the stream.
                    if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                        return path;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor even on the early return above.
            if (cursor != null) {
                cursor.close();
            }
        }
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        // Separators are replaced so the segment is a single file name: "image:42" becomes
        // "image_42", written as "uri_<millis>_image_42" in the cache directory. Each call makes a
        // new copy; clearExternalCache or clearInternalCache removes them, depending on which
        // directory was used.
        name = name.replace('/', '_').replace(':', '_');
        File out = new File(getExternalCacheDirectory(context), "uri_" + System.currentTimeMillis() + "_" + name);
        InputStream in = null;
        FileOutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                // A provider that returns no stream yields null, the same as an I/O failure.
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 文件的 Uri: Android 7.0 起用 FileProvider(authority 为包名 + suffix), 之前用 file Uri
     */
    public static Uri getUriForFile(Context context, String authoritySuffix, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + authoritySuffix, file);
        }
        return Uri.fromFile(file);
    }

    public static Uri getUriForFile(Context context, File file) {
        // With the default suffix the authority is the package name plus ".provider", which must
        // match a FileProvider authority declared for the app.
        return getUriForFile(context, ".provider", file);
    }
}
