/*
 * Reads an image file into a Bitmap after checking that the path names an existing regular file.
 */
package app.base.media.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * 图片文件读取.
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /** 读取图片文件, 路径为空、文件不存在或无法解码时返回 null */
    public static Bitmap decodeFile(String path) {
        // A directory fails isFile and also gives null.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
