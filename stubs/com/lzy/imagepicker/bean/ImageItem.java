// Stand-in for lzy imagepicker's ImageItem: one picked image, handed back in the picker's result
// intent (Serializable list under ImagePicker.EXTRA_RESULT_ITEMS).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Absolute path of the image file. */
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
