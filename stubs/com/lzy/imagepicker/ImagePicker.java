// Stand-in for lzy imagepicker's ImagePicker: the shared settings of the image picker
// (ImageGridActivity reads them), set through the library's setters.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

/**
 * Holds only the picker settings, whereas the library's ImagePicker also keeps the list of
 * selected images and the selection listeners.
 */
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

    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
