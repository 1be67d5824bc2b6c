/*
 * Saves an image that the page passes as either a base64 data URL or a local file path, on the UI
 * thread where the bridge posts it. run() checks the storage-write permission first. When it is
 * granted, run() decodes the image, saves it through ImageSaveUtils and reports through the
 * bridge's callback toast. When it is not granted, run() shows a confirm dialog whose
 * SaveImageDialogCallback asks the bridge to request the permission, and a grant there posts a
 * fresh saver with the same string.
 */
package app.webbridge;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;

import com.jc.libs_login.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.login.dialog.DialogUtils;
import app.util2.ImageSaveUtils;

public class Base64ImageSaver implements Runnable {

    /**
     * Public so SaveImageDialogCallback can hand the same bridge and string back for the retry.
     */
    public final WebJsBridge bridge;
    public final String imgBase64;

    public Base64ImageSaver(final WebJsBridge bridge, final String imgBase64) {
        this.bridge = bridge;
        this.imgBase64 = imgBase64;
    }



    @Override
    public void run() {
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) bridge.getActivity2());
        rxPermissions.setLogging(true);
        boolean isGranted = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isGranted) {

            try {
                byte[] imageAsBytes;
                Bitmap mBitmap;
                // For a data URL, only the text after the first comma is decoded:
                // "data:image/png;base64,iVBO" decodes "iVBO". A string without a comma throws and
                // ends in the catch below.
                if (imgBase64.contains("data:image") && imgBase64.contains("base64")) {
                    imageAsBytes = Base64.decode(imgBase64.split(",")[1], Base64.DEFAULT);
                    mBitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                } else {
                    mBitmap = BitmapFactory.decodeFile(imgBase64);
                }

                if (null != mBitmap) {
                    String savePath = ImageSaveUtils.saveBitmap(bridge.getActivity2(), mBitmap);
                    // Success is reported only when the save returns a non-empty path; a failed
                    // save shows nothing.
                    if (bridge.callback != null && !TextUtils.isEmpty(savePath)) {
                        bridge.callback.showWebToast("图片保存成功");
                    }
                } else {
                    if (bridge.callback != null) {
                        bridge.callback.showWebToast("图片数据异常");
                    }
                }
            } catch (Exception e) {
                if (bridge.callback != null) {
                    bridge.callback.showWebToast("图片数据异常" + e.getMessage());
                }
            }

        } else {
            StringBuffer ipBuffer = new StringBuffer();
            // This repeats the check above, so in this branch the permission message is always
            // appended.
            if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ipBuffer.append(bridge.getActivity2().getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE));
            }
            DialogUtils.showConfirm(bridge.getActivity2(), "取消", "下一步", ipBuffer.toString(), new SaveImageDialogCallback(this));
        }

    }
}
