/*
 * Builds black-and-white QR code bitmaps with ZXing and can show them in an ImageView. showQrCode
 * takes its size from the view, or 400 px per side before layout, and passes it to createQrCode.
 * createQrCode encodes the text into a bit matrix of the requested size and paints one pixel per
 * matrix entry.
 */
package app.base.media.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码图片生成(编码用 com.google.zxing:core).
 */
public class QrCodeUtils {

    private static final int DEFAULT_SIZE = 400;

    private QrCodeUtils() {
    }

    /** 生成内容为 content 的黑白二维码, 内容为空或编码失败时返回 null */
    public static Bitmap createQrCode(String content, int width, int height) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // MARGIN 1 keeps the white border around the code one module wide.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The buffer is row-major, so pixel (x, y) sits at y * width + x; at 400 x 400 the
            // last pixel is index 159999.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 生成二维码并显示在 imageView 上(按控件大小, 尚未布局时用默认大小) */
    public static void showQrCode(String content, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        int width = imageView.getWidth() > 0 ? imageView.getWidth() : DEFAULT_SIZE;
        int height = imageView.getHeight() > 0 ? imageView.getHeight() : DEFAULT_SIZE;
        // When createQrCode returns null, for example for empty content, the image is cleared.
        imageView.setImageBitmap(createQrCode(content, width, height));
    }
}
