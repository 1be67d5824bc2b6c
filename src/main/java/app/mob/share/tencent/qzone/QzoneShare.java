/*
 * Shares the content held in one ShareContent to QZone through ShareSDK. Each public share method
 * copies the fields it needs from shareConfig into a fresh Platform.ShareParams, sets the share
 * type and hands it to the private share. That method looks up the QZone platform and attaches the
 * listener given at construction. Values are read at call time, so edits to the ShareContent
 * between calls show up in later shares. shareImageView works differently: it goes through
 * OnekeyShare with a view snapshot and a customize callback, and the stored listener is not
 * attached there.
 */
package app.mob.share.tencent.qzone;

import android.app.Activity;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qzone.QZone;

import com.mob.MobSDK;

import app.share.ShareContent;
import app.util2.AppUtils2;

/**
 * QQ空间分享（同微信朋友圈分享 WechatMomentsSharer 的写法）
 */
public class QzoneShare {

    private ShareContent shareConfig;
    private PlatformActionListener actionListener;

    public QzoneShare(PlatformActionListener mListener, ShareContent shareValueConfig) {
        this.shareConfig = shareValueConfig;
        this.actionListener = mListener;
        // Runs at construction with the QQ client package name; its return value is not kept, so
        // the object is built whatever the check reports.
        AppUtils2.checkInstalled("com.tencent.mobileqq");
    }

    private void share(Platform.ShareParams sParams) {
        // The platform is fetched and the listener set again on every share, so the result
        // callbacks of each share go to this object's listener.
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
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
        sParams.setImageData(shareConfig.getImageBitmap());
        sParams.setShareType(Platform.SHARE_IMAGE);
        share(sParams);
    }

    /**
     * QQ空间的网页分享带来源站点 site/siteUrl
     */
    public void shareWebUrl() {
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setTitle(shareConfig.getTitle());
        // A missing titleUrl falls back to url: with titleUrl null and url set, both fields carry
        // the same link.
        sParams.setTitleUrl(shareConfig.getTitleUrl() != null ? shareConfig.getTitleUrl() : shareConfig.getUrl());
        sParams.setText(shareConfig.getText());
        sParams.setUrl(shareConfig.getUrl());
        sParams.setImageUrl(shareConfig.getImageUrl());
        sParams.setImagePath(shareConfig.getImagePath());
        sParams.setSite(shareConfig.getSite());
        sParams.setSiteUrl(shareConfig.getSiteUrl());
        sParams.setShareType(Platform.SHARE_WEBPAGE);
        share(sParams);
    }

    public void shareFile() {
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setText(shareConfig.getText());
        sParams.setTitle(shareConfig.getTitle());
        sParams.setFilePath(shareConfig.getFilePath());
        sParams.setShareType(Platform.SHARE_FILE);
        share(sParams);
    }

    /**
     * 由给定的 Activity 打开QQ空间客户端分享全部内容
     */
    public void shareWithActivity(Activity activity) {
        // Set before the params are built and shared, so ShareSDK has this Activity when share
        // runs; unlike shareWebUrl, this path also passes the comment field.
        ShareSDK.setActivity(activity);
        Platform.ShareParams sParams = new Platform.ShareParams();
        sParams.setTitle(shareConfig.getTitle());
        sParams.setTitleUrl(shareConfig.getTitleUrl() != null ? shareConfig.getTitleUrl() : shareConfig.getUrl());
        sParams.setText(shareConfig.getText());
        sParams.setUrl(shareConfig.getUrl());
        sParams.setImageUrl(shareConfig.getImageUrl());
        sParams.setImagePath(shareConfig.getImagePath());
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
        oks.setPlatform(QZone.NAME);
        oks.setViewToShare(mView);
        oks.setShareContentCustomizeCallback(callback);
        // Shown with the MobSDK context rather than an Activity; results go through OnekeyShare
        // and the callback, not through actionListener.
        oks.show(MobSDK.getContext());
    }
}
