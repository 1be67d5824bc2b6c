// Stand-in for lzy imagepicker's ImagePicker: the shared settings of the image picker
// (ImageGridActivity reads them). The code calls its setters by short names, kept here:
// n = getInstance, K = multi mode, J = image loader, Q = show camera, D = crop, N = save the
// rectangle, O = selection limit, R = crop style, H / G = crop box width / height,
// L / M = output width / height in pixels.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {
    /** Result code of ImageGridActivity when images were picked. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Result extra: ArrayList of ImageItem. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /** Start extra: true opens the camera instead of the gallery. */
    public static final String EXTRA_TAKE = "TAKE";

    private static ImagePicker instance;

    public boolean multiMode = true;
    public int selectLimit = 9;
    public boolean crop = true;
    public boolean showCamera = true;
    public boolean saveRectangle = false;
    public int outPutX = 800;
    public int outPutY = 800;
    public int focusWidth = 280;
    public int focusHeight = 280;
    public CropImageView.Style style = CropImageView.Style.RECTANGLE;
    public ImageLoader imageLoader;

    private ImagePicker() {
    }

    public static ImagePicker n() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    public void K(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void J(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void Q(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void D(boolean crop) {
        this.crop = crop;
    }

    public void N(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void O(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void R(CropImageView.Style style) {
        this.style = style;
    }

    public void H(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void G(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void L(int outPutX) {
        this.outPutX = outPutX;
    }

    public void M(int outPutY) {
        this.outPutY = outPutY;
    }
}
