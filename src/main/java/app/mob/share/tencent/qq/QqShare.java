/*
 * Shares content to QQ through ShareSDK. The constructor stores a ShareContent and a
 * PlatformActionListener. Each share method copies the fields its share type uses from that
 * content into a new Platform.ShareParams and hands them to share. share looks up the QQ platform,
 * attaches the listener and sends. shareImageView instead opens the OnekeyShare flow aimed at QQ
 * with a view to share.
 */
package app.mob.share.tencent.qq;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;

import com.mob.MobSDK;

import app.share.ShareContent;
import app.util2.AppUtils2;

/**
 * QQ好友分享（同微信朋友圈分享 WechatMomentsSharer 的写法）
 */
public class QqShare {

    private ShareContent shareConfig;
    private PlatformActionListener actionListener;

    public QqShare(PlatformActionListener mListener, ShareContent shareValueConfig) {
        this.shareConfig = shareValueConfig;
        this.actionListener = mListener;
        // Passes the QQ client package name to AppUtils2.checkInstalled when the sharer is built.
        AppUtils2.checkInstalled("com.tencent.mobileqq");
    }

    private void share(Platform.ShareParams sParams) {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        // The listener is set before each share so that this call's result reaches this sharer's
        // listener.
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
        // All three image sources are copied, whether or not they are null.
        sParams.setImageData(shareConfig.getImageBitmap());
        sParams.setShareType(Platform.SHARE_IMAGE);
        share(sParams);
    }

    /**
     * QQ的网页分享以 titleUrl 为点击链接，未设置时用 url
     */
    public void shareWebUrl() {
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setTitle(shareConfig.getTitle());
        // When titleUrl is null and url is set, url becomes the click link.
        sParams.setTitleUrl(shareConfig.getTitleUrl() != null ? shareConfig.getTitleUrl() : shareConfig.getUrl());
        sParams.setText(shareConfig.getText());
        sParams.setUrl(shareConfig.getUrl());
        sParams.setImageUrl(shareConfig.getImageUrl());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setShareType(Platform.SHARE_WEBPAGE);
        share(sParams);
    }

    public void shareMusic() {
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setTitle(shareConfig.getTitle());
        sParams.setTitleUrl(shareConfig.getTitleUrl() != null ? shareConfig.getTitleUrl() : shareConfig.getUrl());
        sParams.setText(shareConfig.getText());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setImageUrl(shareConfig.getImageUrl());
        // The music share adds the music URL but sets no plain url.
        sParams.setMusicUrl(shareConfig.getMusicUrl());
        sParams.setShareType(Platform.SHARE_MUSIC);
        share(sParams);
    }

    /**
     * 通过QQ客户端的分享页分享全部内容（标题、链接、文本、图片、来源）
     */
    public void shareWithActivity() {
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setTitle(shareConfig.getTitle());
        sParams.setTitleUrl(shareConfig.getTitleUrl() != null ? shareConfig.getTitleUrl() : shareConfig.getUrl());
        sParams.setText(shareConfig.getText());
        sParams.setUrl(shareConfig.getUrl());
        sParams.setImageUrl(shareConfig.getImageUrl());
        sParams.setImagePath(shareConfig.getImagePath());
        // On top of the webpage fields, adds the comment, site name and site URL.
        sParams.setComment(shareConfig.getComment());
        sParams.setSite(shareConfig.getSite());
        sParams.setSiteUrl(shareConfig.getSiteUrl());
        sParams.setShareType(Platform.SHARE_WEBPAGE);
        share(sParams);
    }

    /**
     * 分享View截图，内容由 callback 定制
     */
    public void shareImageView(View mView, ShareContentCustomizeCallback callback) {
        OnekeyShare oks = new OnekeyShare();
        // Names QQ as the target platform.
        oks.setPlatform(QQ.NAME);
        oks.setViewToShare(mView);
        oks.setShareContentCustomizeCallback(callback);
        // Shown with the MobSDK context, not an Activity from the caller.
        oks.show(MobSDK.getContext());
    }
}
