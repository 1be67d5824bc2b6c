/*
 * Shares content to WeChat Moments through ShareSDK. Each share method looks up the platform by
 * WechatMoments.NAME and copies a set of fields from the ShareContent given at construction into a
 * new ShareParams. It then sets a share type, attaches a listener and calls share. The plain
 * methods report to the listener from the constructor, while the WithListener methods take one per
 * call. showOneKeyShare instead uses the OnekeyShare panel, where content comes from a view and a
 * customize callback, not from shareConfig.
 */
package app.share.wechat;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

import app.util2.AppUtils2;
import app.share.ShareContent;

/**
 * 微信朋友圈分享
 */

public class WechatMomentsSharer {
    /**
     * Its getters are read at each share call, so later changes to this object show up in later
     * shares.
     */
    private ShareContent shareConfig;
    /**
     * Receives results for the six share methods that take no listener argument.
     */
    private PlatformActionListener actionListener;

    public WechatMomentsSharer(PlatformActionListener mListener, ShareContent shareValueConfig) {
        this.shareConfig = shareValueConfig;
        this.actionListener = mListener;
        // Runs AppUtils2.checkInstalled for the com.tencent.mm package once, when the sharer is
        // created.
        AppUtils2.checkInstalled("com.tencent.mm");
    }

    /**
     * Sends the text with three image sources: local path, URL and bitmap. Type codes here are
     * literals, while shareVideo uses the named Platform.SHARE_VIDEO.
     */
    public void shareImage() {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setText(shareConfig.getText());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setImageUrl(shareConfig.getImageUrl());
        sParams.setImageData(shareConfig.getImageBitmap());
        sParams.setShareType(2);
        // The listener is attached before share so the platform's result callbacks reach it.
        platform.setPlatformActionListener(this.actionListener);
        platform.share(sParams);
    }

    /**
     * Adds title, page URL and music URL to the text and image path and URL; no bitmap is sent.
     */
    public void shareMusic() {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setText(shareConfig.getText());
        sParams.setTitle(shareConfig.getTitle());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setImageUrl(shareConfig.getImageUrl());
        sParams.setUrl(shareConfig.getUrl());
        sParams.setMusicUrl(shareConfig.getMusicUrl());
        sParams.setShareType(5);
        platform.setPlatformActionListener(actionListener);
        platform.share(sParams);
    }

    /**
     * Sends only text and title, with no image or link fields.
     */
    public void shareText() {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setText(shareConfig.getText());
        sParams.setTitle(shareConfig.getTitle());
        sParams.setShareType(1);
        platform.setPlatformActionListener(actionListener);
        platform.share(sParams);
    }

    /**
     * Sends text, title, link, image URL and image path, without a bitmap.
     */
    public void shareWebpage() {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setText(shareConfig.getText());
        sParams.setTitle(shareConfig.getTitle());
        sParams.setUrl(shareConfig.getUrl());
        sParams.setImageUrl(shareConfig.getImageUrl());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setShareType(6);
        platform.setPlatformActionListener(actionListener);
        platform.share(sParams);
    }

    /**
     * Sends the file path with text, title, URL, bitmap and image path, but no image URL.
     */
    public void shareFile() {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setFilePath(shareConfig.getFilePath());
        sParams.setText(shareConfig.getText());
        sParams.setTitle(shareConfig.getTitle());
        sParams.setUrl(shareConfig.getUrl());
        sParams.setImageData(shareConfig.getImageBitmap());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setShareType(4);
        platform.setPlatformActionListener(actionListener);
        platform.share(sParams);
    }

    /**
     * Video shares send the local file path with text, title, url and image path.
     */
    public void shareVideo() {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setFilePath(shareConfig.getFilePath());
        sParams.setText(shareConfig.getText());
        sParams.setTitle(shareConfig.getTitle());
        sParams.setUrl(shareConfig.getUrl());
        sParams.setImagePath(shareConfig.getImagePath());
        // Uses the named constant from Platform rather than a literal code.
        sParams.setShareType(Platform.SHARE_VIDEO);
        platform.setPlatformActionListener(actionListener);
        platform.share(sParams);
    }

    ///////////////////////////////////////////////
    /// 可自定义 PlatformActionListener 的分享方法 ///
    ///////////////////////////////////////////////

    public void shareImageWithListener(PlatformActionListener mListener) {
        // Copies the same fields and type as shareImage; only the listener differs, taken from
        // mListener instead of the constructor.
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setText(shareConfig.getText());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setImageUrl(shareConfig.getImageUrl());
        sParams.setImageData(shareConfig.getImageBitmap());
        sParams.setShareType(2);
        platform.setPlatformActionListener(mListener);
        platform.share(sParams);
    }

    /**
     * Same fields and type as shareMusic, reporting to the listener given for this call.
     */
    public void shareMusicWithListener(PlatformActionListener mListener) {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setText(shareConfig.getText());
        sParams.setTitle(shareConfig.getTitle());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setImageUrl(shareConfig.getImageUrl());
        sParams.setUrl(shareConfig.getUrl());
        sParams.setMusicUrl(shareConfig.getMusicUrl());
        sParams.setShareType(5);
        platform.setPlatformActionListener(mListener);
        platform.share(sParams);
    }

    /**
     * Same fields and type as shareText, reporting to the listener given for this call.
     */
    public void shareTextWithListener(PlatformActionListener mListener) {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setText(shareConfig.getText());
        sParams.setTitle(shareConfig.getTitle());
        sParams.setShareType(1);
        platform.setPlatformActionListener(mListener);
        platform.share(sParams);
    }

    /**
     * Same fields and type as shareWebpage, reporting to the listener given for this call.
     */
    public void shareWebpageWithListener(PlatformActionListener mListener) {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setText(shareConfig.getText());
        sParams.setTitle(shareConfig.getTitle());
        sParams.setUrl(shareConfig.getUrl());
        sParams.setImageUrl(shareConfig.getImageUrl());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setShareType(6);
        platform.setPlatformActionListener(mListener);
        platform.share(sParams);
    }

    /**
     * Same fields and type as shareFile, reporting to the listener given for this call.
     */
    public void shareFileWithListener(PlatformActionListener mListener) {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setFilePath(shareConfig.getFilePath());
        sParams.setText(shareConfig.getText());
        sParams.setTitle(shareConfig.getTitle());
        sParams.setUrl(shareConfig.getUrl());
        sParams.setImageData(shareConfig.getImageBitmap());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setShareType(4);
        platform.setPlatformActionListener(mListener);
        platform.share(sParams);
    }

    //////////////////////////////////////
    /// OneKeyShare 自定义分享内容的方法 ///
    //////////////////////////////////////

    public void showOneKeyShare(View mView, ShareContentCustomizeCallback callback) {
        // Builds a fresh OnekeyShare set to WechatMoments that shares mView, and lets the callback
        // adjust the content before sending.
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(WechatMoments.NAME);
        oks.setViewToShare(mView);
        oks.setShareContentCustomizeCallback(callback);
        // Shown with the context held by MobSDK, so the caller passes no context of its own.
        oks.show(MobSDK.getContext());
    }

}
