/*
 * Reports where storage lives and how much space it has. hasSdCard and the two SdCard size methods
 * check that primary external storage is mounted before measuring it with StatFs. getStoragePath
 * reads the volume list through StorageManager by reflection and returns the first mounted volume
 * whose removability matches. getDirectoryPath picks the app's external files folder for a type,
 * or an internal one when external storage is missing.
 */
package app.main.module.storage.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * 存储位置与空间: 手机存储(主外部存储)和可移除的 SD 卡. 大小单位为字节.
 */
public class StoragePathUtils {

    private StoragePathUtils() {
    }

    /** 主外部存储(手机存储)是否已挂载 */
    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 主外部存储的可用大小, 未挂载时为 0 */
    public static long getSdCardAvailableSize() {
        return hasSdCard() ? getAvailableSize(Environment.getExternalStorageDirectory().getPath()) : 0;
    }

    /** 主外部存储的总大小, 未挂载时为 0 */
    public static long getSdCardTotalSize() {
        return hasSdCard() ? getTotalSize(Environment.getExternalStorageDirectory().getPath()) : 0;
    }

    /** path 所在分区的可用大小, 路径无效时为 0 */
    public static long getAvailableSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            // Multiplies the blocks available to the app by the block size, so 1000 blocks of 4096
            // bytes give 4096000.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            // StatFs throws IllegalArgumentException for a bad path; any exception here gives 0.
            return 0;
        }
    }

    /** path 所在分区的总大小, 路径无效时为 0 */
    public static long getTotalSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 已挂载存储卷的根路径: removable 为 true 时取可移除的 SD 卡, 为 false 时取不可移除的存储; 没有时返回 null
     */
    public static String getStoragePath(Context context, boolean removable) {
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // Reflection reaches getVolumeList and, below, each volume's getPath, isRemovable and
            // getState; any failure along the way is caught and gives null.
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Object volumes = getVolumeList.invoke(storageManager);
            if (volumes == null) {
                return null;
            }
            for (int i = 0; i < Array.getLength(volumes); i++) {
                Object volume = Array.get(volumes, i);
                Class<?> volumeClass = volume.getClass();
                String path = (String) volumeClass.getMethod("getPath").invoke(volume);
                boolean isRemovable = (Boolean) volumeClass.getMethod("isRemovable").invoke(volume);
                String state = (String) volumeClass.getMethod("getState").invoke(volume);
                // Volumes are tested in list order and the first match wins; unmounted volumes and
                // volumes without a path are passed over.
                if (isRemovable == removable && Environment.MEDIA_MOUNTED.equals(state) && !TextUtils.isEmpty(path)) {
                    return path;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 应用专属目录中 type 类型(如 Environment.DIRECTORY_PICTURES)的目录路径, 外部存储不可用时用内部存储 */
    public static String getDirectoryPath(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            // The fallback is a subfolder named type under the internal files folder; it is not
            // created here.
            dir = new File(context.getFilesDir(), type);
        }
        return dir.getPath();
    }
}
