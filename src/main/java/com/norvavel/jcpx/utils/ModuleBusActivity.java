/*
 * Performs a one-shot action chosen by the BusType intent extra and then finishes at once. Only
 * BusType 1 does any work: if WeChat is installed, it initialises the WeChat share config and
 * sends the image, title and text from the extras to WeChat through ShareSDK. shareToPlatform
 * turns a platform code into a ShareSDK platform name, fills a ShareContent and hands it to
 * ShareTypeManager. Whether the share completes, fails or is cancelled, the listener deletes the
 * image file.
 */
package com.norvavel.jcpx.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.norvavel.jcpx.R;

import java.util.HashMap;

import app.base.media.bitmap.BitmapUtils;
import app.share.ShareContent;
import app.share.ShareSdkConfig;
import app.share.ShareTypeManager;
import app.util2.AppUtils2;
import app.avatar.FileUtils;

public class ModuleBusActivity extends Activity {

    /**
     * A missing extra gives 0. Any value other than 1 skips all work and only finishes.
     */
    private int busType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mabusiness = getIntent();
        busType = mabusiness.getIntExtra("BusType", 0);
        if (busType == 1) {//wx分享
            if (!AppUtils2.isAppInstalled(this, AppUtils2.WECHAT_PACKAGE)) {
                // If WeChat is missing, the user sees a toast and the activity closes before any
                // share setup.
                Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            ShareSdkConfig.initWechat();
            mabusiness.getIntExtra("ShareType", 2);
            String imagePath = mabusiness.getStringExtra("ImageData");
            String title = mabusiness.getStringExtra("Title");
            String description = mabusiness.getStringExtra("TitleText");
            // Platform code 1 (WeChat) is fixed here. The empty URL means no URL fields are set on
            // the share.
            shareToPlatform(1, BitmapUtils.decodeFile(imagePath), imagePath, "", title, description);
        }

        // Finishing right after starting the share means this activity never stays on screen.
        // Share results arrive only through the listener.
        finish();
    }

    private Activity asActivity() {
        return this;
    }

    /**
     * platType 1 maps to WeChat, 2 to WeChat Moments and 3 to QQ. Any other value returns without
     * sharing.
     */
    private void shareToPlatform(int platType, final Bitmap shareImgBitmap, final String imagePath, String urlTemp, String title, String titleText) {
        String platForm = "";
        switch (platType) {
            case 1:
                platForm = Wechat.NAME;
                break;
            case 2:
                platForm = WechatMoments.NAME;
                break;
            case 3:
                platForm = QQ.NAME;
                break;
            default:
                return;
        }

        String shareDescription = "";

        if (TextUtils.isEmpty("邀请有礼, 我在《" + asActivity().getResources().getString(R.string.JC_app_name) + "》学习课程快来参加吧")) {
            String shareTitle = "[仅差一人]我在用《" + asActivity().getResources().getString(R.string.JC_app_name) + "》学课程";
        }

        // shareDescription is never assigned above, so the site field is always set to the app
        // name.
        if (TextUtils.isEmpty(shareDescription)) {
            shareDescription = asActivity().getResources().getString(R.string.JC_app_name);
        }

        ShareContent shareContent = new ShareContent();
        shareContent.setText(titleText);//文字内容
        shareContent.setTitle(title);//标题
        shareContent.setSite(shareDescription);//网站
        shareContent.setImageBitmap(shareImgBitmap);//图片
        // The three URL fields are set only for a non-empty urlTemp. The call from onCreate passes
        // "", so they stay unset there.
        if (!TextUtils.isEmpty(urlTemp)) {
            shareContent.setUrl(urlTemp);
            shareContent.setTitleUrl(urlTemp);
            shareContent.setSiteUrl(urlTemp);
        }
        // The same local path fills both the image path and the image URL.
        if (!TextUtils.isEmpty(imagePath)) {
            shareContent.setImagePath(imagePath);
            shareContent.setImageUrl(imagePath);
        }

        // Every callback deletes imagePath, so the file passed in ImageData is used by a single
        // share attempt, however it ends.
        ShareTypeManager shareTypeManager = new ShareTypeManager(asActivity(), platForm, shareContent,
                new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        FileUtils.deleteFile(imagePath);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        throwable.printStackTrace();
                        FileUtils.deleteFile(imagePath);

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        try {
                            FileUtils.deleteFile(imagePath);
                        } catch (Throwable e) {
                            // Only the cancel path guards the deletion, logging any throwable
                            // instead of letting it propagate.
                            Log.i("QQQ", " ShareTypeManager  onCancel===> " + e);
                        }
                    }
                });
        // Mode 2 is used only when a path was given and it decoded to a non-null bitmap. Otherwise
        // mode 4 is used.
        if (!TextUtils.isEmpty(imagePath) && shareImgBitmap != null) {
            shareTypeManager.shareByType(2, asActivity());
        } else {
            shareTypeManager.shareByType(4, asActivity());
        }
    }
}
