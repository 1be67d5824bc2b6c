/*
 * Shares one ShareContent to WeChat friends through ShareSDK, with one public method per share
 * type. Every method builds a new Platform.ShareParams from the ShareContent at call time, sets a
 * share type and passes it to the private share. That method fetches the Wechat platform and
 * attaches the constructor's listener before sharing. execute and executeSilently use the two
 * numeric types declared here instead of Platform constants. shareImageView takes a different
 * route through OnekeyShare, where the stored listener plays no part.
 */
package app.mob.share.wechat.friends;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;

import app.share.ShareContent;
import app.util2.AppUtils2;

/**
 * 微信好友分享（同微信朋友圈分享 WechatMomentsSharer 的写法）；
 * execute() 分享表情，executeSilently() 分享小程序（仅微信好友支持）
 */
public class ShareExecutor {

    /** ShareSDK 的表情、小程序分享类型 */
    private static final int SHARE_EMOJI = 9;
    /**
     * Passed straight to setShareType, which takes a plain int, so these sit beside the
     * Platform.SHARE_* constants used by the other methods.
     */
    private static final int SHARE_MINI_PROGRAM = 11;

    private ShareContent shareConfig;
    private PlatformActionListener actionListener;

    public ShareExecutor(PlatformActionListener mListener, ShareContent shareValueConfig) {
        this.shareConfig = shareValueConfig;
        this.actionListener = mListener;
        // Called with the WeChat package name; the result is discarded, and construction completes
        // unless the call throws.
        AppUtils2.checkInstalled("com.tencent.mm");
    }

    private void share(Platform.ShareParams sParams) {
        // The listener is reattached on every share, so each share's callbacks reach this object's
        // listener.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(actionListener);
        platform.share(sParams);
    }

    public void shareText() {
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setText(shareConfig.getText());
        sParams.setTitle(shareConfig.getTitle());
        sParams.setShareType(Platform.SHARE_TEXT);
        share(sParams);
    }

    public void shareImage() {
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setText(shareConfig.getText());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setImageUrl(shareConfig.getImageUrl());
        // All three image sources are passed, and any of them may be null; ShareSDK receives them
        // side by side.
        sParams.setImageData(shareConfig.getImageBitmap());
        sParams.setShareType(Platform.SHARE_IMAGE);
        share(sParams);
    }

    public void shareWebUrl() {
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setText(shareConfig.getText());
        sParams.setTitle(shareConfig.getTitle());
        sParams.setUrl(shareConfig.getUrl());
        sParams.setImageUrl(shareConfig.getImageUrl());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setImageData(shareConfig.getImageBitmap());
        sParams.setShareType(Platform.SHARE_WEBPAGE);
        share(sParams);
    }

    public void shareMusic() {
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setText(shareConfig.getText());
        sParams.setTitle(shareConfig.getTitle());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setImageUrl(shareConfig.getImageUrl());
        sParams.setUrl(shareConfig.getUrl());
        sParams.setMusicUrl(shareConfig.getMusicUrl());
        sParams.setShareType(Platform.SHARE_MUSIC);
        share(sParams);
    }

    public void shareFile() {
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setText(shareConfig.getText());
        sParams.setTitle(shareConfig.getTitle());
        sParams.setFilePath(shareConfig.getFilePath());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setImageData(shareConfig.getImageBitmap());
        sParams.setShareType(Platform.SHARE_FILE);
        share(sParams);
    }

    /**
     * 本地视频文件（filePath）
     */
    public void shareVideo() {
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setText(shareConfig.getText());
        sParams.setTitle(shareConfig.getTitle());
        // Relies on a local video file in filePath; url and imagePath go along with it.
        sParams.setFilePath(shareConfig.getFilePath());
        sParams.setUrl(shareConfig.getUrl());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setShareType(Platform.SHARE_VIDEO);
        share(sParams);
    }

    /**
     * 表情分享：图片来自本地路径、网络地址或 Bitmap
     */
    public void execute() {
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setTitle(shareConfig.getTitle());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setImageUrl(shareConfig.getImageUrl());
        sParams.setImageData(shareConfig.getImageBitmap());
        // Emoji share: only the title and the three image sources are set, while text and url are
        // left out.
        sParams.setShareType(SHARE_EMOJI);
        share(sParams);
    }

    /**
     * 小程序分享：小程序的 path 与类型随微信参数注册（ShareSdkConfig.initWechat），url 为低版本微信打开的网页
     */
    public void executeSilently() {
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setTitle(shareConfig.getTitle());
        sParams.setText(shareConfig.getText());
        sParams.setUrl(shareConfig.getUrl());
        sParams.setImageUrl(shareConfig.getImageUrl());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setImageData(shareConfig.getImageBitmap());
        // Sets the same six fields as shareWebUrl; only this share type sets the two methods
        // apart.
        sParams.setShareType(SHARE_MINI_PROGRAM);
        share(sParams);
    }

    /**
     * 分享View截图，内容由 callback 定制
     */
    public void shareImageView(View mView, ShareContentCustomizeCallback callback) {
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(Wechat.NAME);
        oks.setViewToShare(mView);
        oks.setShareContentCustomizeCallback(callback);
        // Uses the MobSDK context; actionListener is not attached to this share.
        oks.show(MobSDK.getContext());
    }
}
