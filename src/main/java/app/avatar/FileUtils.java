package app.avatar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static final String MNT_SDCARD_PATH = "/mnt/sdcard";
    public static final String SDCARD_PATH = "/sdcard";

    /**
     * Returns "" when there is no cursor or no row. getColumnIndexOrThrow throws if the DATA
     * column is missing.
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
        // The URI is decoded first, so percent-encoded characters still match the prefixes and end
        // up plain in the result.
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
        // Falls back to internal storage when the external Pictures directory is missing or the
        // storage is not mounted. Only the File object is built, and nothing is created on disk.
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
            // A fixed path is used only when reading the directories throws.
            path = "/storage/emulated/0/Android/data/" + context.getPackageName() + "/files/jcFiles";
        }

        // The result always ends with a separator. For example, folderName "img" gives ".../img/".
        path = path + File.separator + folderName + File.separator;
        return path;
    }

    // 파일 확장자 가져오기
    public static String getFileExtension(String filename) {
        if (TextUtils.isEmpty(filename)) return "";
        // "a.tar.gz" gives "gz". A name with no dot gives the whole name, because lastIndexOf
        // returns -1 and substring starts at 0.
        int dotPosition = filename.lastIndexOf('.');
        return filename.substring(dotPosition + 1);
    }

    public static String readAssetAsString(Context context, String filename) {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        try {
            AssetManager am = context.getAssets();
            InputStream in = am.open(filename);
            BufferedInputStream bin = new BufferedInputStream(in);
            int basicSize = 1024;
            byte[] b = new byte[basicSize];
            int n;
            while ((n = bin.read(b)) != -1) {
                bao.write(b, 0, n);
            }
        } catch (IOException e) {
            // On a read error the text read so far is returned, which may be "".
            e.printStackTrace();
        } finally {
            try {
                bao.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The bytes are decoded with the platform default charset.
        return bao.toString();
    }
}
