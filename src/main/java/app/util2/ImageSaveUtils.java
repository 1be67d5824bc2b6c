/*
 * Writes a bitmap as a JPEG into the app's own Pictures directory and returns its path, or "" on
 * any failure. captureView renders a view into a new bitmap and saves it through saveBitmap. Saved
 * files are passed to the media scanner.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把 Bitmap 或控件的画面保存为 JPEG 文件(应用专属图片目录), 返回文件路径; 失败时返回空串.
 */
public class ImageSaveUtils {

    private ImageSaveUtils() {
    }

    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return "";
        }
        // getExternalFilesDir returns null when external storage is unavailable; files then go to
        // a Pictures folder under the internal files directory.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90. If compress reports failure the method returns "", and the
            // finally block still closes the stream.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return "";
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only after a successful write, so the media scanner can index the new file; no
        // completion callback is passed.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
        return file.getPath();
    }

    /** 把控件当前的画面保存为图片, 返回文件路径 */
    public static String captureView(Context context, View view) {
        if (context == null || view == null) {
            return "";
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that has not been laid out reports a size of 0. It is then measured UNSPECIFIED,
        // at the size its content asks for, and laid out at 0,0 so that draw has bounds.
        if (width <= 0 || height <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        if (width <= 0 || height <= 0) {
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG keeps no alpha, so this white fill decides how transparent parts of the view look
        // in the file.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        String path = saveBitmap(context, bitmap);
        // Recycled whether or not saving worked; only the path leaves this method.
        bitmap.recycle();
        return path;
    }
}
