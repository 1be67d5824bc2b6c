/*
 * Routes a share request by its ShareSDK platform name. QQ, QZone, WeChat friends and WeChat
 * Moments go to dedicated sharer classes, and most other names get a generic Platform.ShareParams
 * share through ShareSDK. The one listener stored by setListener is read at dispatch time and
 * passed to whichever sharer or platform handles the call, so setListener must come first for a
 * call to report to it. Dispatch methods build a fresh sharer or ShareParams from the given
 * ShareContent and keep no other state.
 */
package app.share;

import android.app.Activity;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import app.mob.share.tencent.qq.QqShare;
import app.mob.share.tencent.qzone.QzoneShare;
import app.mob.share.wechat.friends.ShareExecutor;
import app.share.wechat.WechatMomentsSharer;

/**
 * 分享分发类，按平台名调用对应平台的分享实现。
 * 每个方法都需要传入ShareContent，用来传递分享的各项值。
 */

public class ShareDispatcher {

    /**
     * Null until setListener is called. Replacing it affects only shares dispatched afterwards.
     */
    private PlatformActionListener listener;

    /**
     * Shares already dispatched keep the listener they were given.
     */
    public void setListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * 仅创建微信好友分享对象，不执行分享
     *
     * @param platformName     分享平台
     * @param shareValueConfig 数据
     */
    public void initWechatShare(String platformName, ShareContent shareValueConfig) {
        // platformName must be non-null because equals is called on it. Only WeChat friends is
        // handled, and the ShareExecutor is built without calling a share method, so any effect
        // comes from its constructor; other names do nothing.
        if (platformName.equals(Wechat.NAME)) {
            new ShareExecutor(listener, shareValueConfig);
        }
    }

    //=====================================================ShareSdk自带分享部分==========================================================================

    /**
     * 分享调用
     *
     * @param platformName 分享平台
     * @param shareValueConfig 数据
     */
    public void shareText(String platformName, ShareContent shareValueConfig) {
        //分享文本
        if (platformName.equals(QQ.NAME)) {
            //QQ
            new QqShare(listener, shareValueConfig).shareText();
        } else if (platformName.equals(QZone.NAME)) {
            //QQ空间
            new QzoneShare(listener, shareValueConfig).shareText();
        } else if (platformName.equals(Wechat.NAME)) {
            //微信好友
            new ShareExecutor(listener, shareValueConfig).shareText();
        } else if (platformName.equals(WechatMoments.NAME)) {
            //微信朋友圈
            new WechatMomentsSharer(listener, shareValueConfig).shareText();
        } else {
            //其他
            Platform platform = ShareSDK.getPlatform(platformName);
            // Fallback for names not matched above: the platform is looked up by name and a
            // text-only share carrying the content's title and text is sent. The listener is
            // attached just before share so results reach it.
            Platform.ShareParams params = new Platform.ShareParams();
            params.setText(shareValueConfig.getText());
            params.setTitle(shareValueConfig.getTitle());
            params.setShareType(Platform.SHARE_TEXT);
            platform.setPlatformActionListener(listener);
            platform.share(params);
        }
    }

    /**
     * 图片分享方法1，分享View
     */
    public void shareImageView(String platformName, Activity mActivity, View mView, ShareContent shareValueConfig, ShareContentCustomizeCallback mListener) {
        // WeChat Moments goes through showOneKeyShare rather than a shareImageView method. The
        // generic fallback shares the image fields of ShareContent instead of mView, and mListener
        // is not used.
        if (platformName.equals(QQ.NAME)) {
            //QQ
            new QqShare(listener, shareValueConfig).shareImageView(mView, mListener);
        } else if (platformName.equals(QZone.NAME)) {
            //QQ空间
            new QzoneShare(listener, shareValueConfig).shareImageView(mView, mListener);
        } else if (platformName.equals(Wechat.NAME)) {
            //微信好友
            new ShareExecutor(listener, shareValueConfig).shareImageView(mView, mListener);
        } else if (platformName.equals(WechatMoments.NAME)) {
            //微信朋友圈
            new WechatMomentsSharer(listener, shareValueConfig).showOneKeyShare(mView, mListener);
        } else {
            //其他
            Platform platform = ShareSDK.getPlatform(platformName);
            // URL, local path and Bitmap are all copied from ShareContent, so whichever the
            // content holds can be used.
            Platform.ShareParams params = new Platform.ShareParams();
            params.setText(shareValueConfig.getText());
            params.setTitle(shareValueConfig.getTitle());
            params.setImageUrl(shareValueConfig.getImageUrl());//这里是URL
            params.setImagePath(shareValueConfig.getImagePath());//这里是本地SD
            params.setImageData(shareValueConfig.getImageBitmap());//这里是图片
            params.setShareType(Platform.SHARE_IMAGE);
            platform.setPlatformActionListener(listener);
            platform.share(params);
        }
    }

    /**
     * 图片分享方法2
     *
     * @param platformName     分享平台
     * @param mActivity        Activity
     * @param shareValueConfig 数据
     */
    public void shareImage(String platformName, Activity mActivity, ShareContent shareValueConfig) {
        // Same routing as shareImageView, but every sharer uses its own image fields and no view
        // is captured.
        if (platformName.equals(QQ.NAME)) {
            //QQ
            new QqShare(listener, shareValueConfig).shareImage();
        } else if (platformName.equals(QZone.NAME)) {
            //QQ空间
            new QzoneShare(listener, shareValueConfig).shareImage();
        } else if (platformName.equals(Wechat.NAME)) {
            //微信好友
            new ShareExecutor(listener, shareValueConfig).shareImage();
        } else if (platformName.equals(WechatMoments.NAME)) {
            //微信朋友圈
            new WechatMomentsSharer(listener, shareValueConfig).shareImage();
        } else {
            //其他
            Platform platform = ShareSDK.getPlatform(platformName);
            // Generic image share with the same three image sources as shareImageView's fallback.
            Platform.ShareParams params = new Platform.ShareParams();
            params.setText(shareValueConfig.getText());
            params.setTitle(shareValueConfig.getTitle());
            params.setImageUrl(shareValueConfig.getImageUrl());//这里是URL
            params.setImagePath(shareValueConfig.getImagePath());//这里是本地SD
            params.setImageData(shareValueConfig.getImageBitmap());//这里是图片
            params.setShareType(Platform.SHARE_IMAGE);
            platform.setPlatformActionListener(listener);
            platform.share(params);
        }
    }

    /**
     * 不执行任何操作
     *
     * @param platformName     platformName
     * @param shareValueConfig 分享值
     */
    public void noOp(String platformName, ShareContent shareValueConfig) {

    }

    /**
     * 网页链接
     *
     * @param platformName     分享平台
     * @param mActivity        Activity
     * @param shareValueConfig 数据
     */
    public void shareWebUrl(String platformName, Activity mActivity, ShareContent shareValueConfig) {
        // WeChat Moments uses shareWebpage, while the other dedicated sharers use shareWebUrl.
        if (platformName.equals(QQ.NAME)) {
            //QQ
            new QqShare(listener, shareValueConfig).shareWebUrl();
        } else if (platformName.equals(QZone.NAME)) {
            //QQ空间
            new QzoneShare(listener, shareValueConfig).shareWebUrl();
        } else if (platformName.equals(Wechat.NAME)) {
            //微信好友
            new ShareExecutor(listener, shareValueConfig).shareWebUrl();
        } else if (platformName.equals(WechatMoments.NAME)) {
            //微信朋友圈
            new WechatMomentsSharer(listener, shareValueConfig).shareWebpage();
        } else {
            //其他
            Platform platform = ShareSDK.getPlatform(platformName);
            // Generic webpage share with title, text, image URL and link; no local image path or
            // Bitmap is passed.
            Platform.ShareParams params = new Platform.ShareParams();
            params.setText(shareValueConfig.getText());
            params.setTitle(shareValueConfig.getTitle());
            params.setImageUrl(shareValueConfig.getImageUrl());
            params.setUrl(shareValueConfig.getUrl());
            params.setShareType(Platform.SHARE_WEBPAGE);
            platform.setPlatformActionListener(listener);
            platform.share(params);

        }
    }

    public void shareMusic(String platformName, ShareContent shareValueConfig) {
        // There is no QZone branch, so a QZone name falls through to the generic SHARE_MUSIC path.
        if (platformName.equals(QQ.NAME)) {
            //QQ
            new QqShare(listener, shareValueConfig).shareMusic();
        } else if (platformName.equals(Wechat.NAME)) {
            //微信好友
            new ShareExecutor(listener, shareValueConfig).shareMusic();
        } else if (platformName.equals(WechatMoments.NAME)) {
            //微信朋友圈
            new WechatMomentsSharer(listener, shareValueConfig).shareMusic();
        } else {
            //其他
            Platform platform = ShareSDK.getPlatform(platformName);
            Platform.ShareParams params = new Platform.ShareParams();
            params.setText(shareValueConfig.getText());
            params.setTitle(shareValueConfig.getTitle());
            params.setImageUrl(shareValueConfig.getImageUrl());//这里是URL
            params.setImagePath(shareValueConfig.getImagePath());//这里是本地SD
            params.setImageData(shareValueConfig.getImageBitmap());//这里是图片
            // The music URL is the only field that sets this apart from the generic image share.
            params.setMusicUrl(shareValueConfig.getMusicUrl());
            //分享音乐
            params.setShareType(Platform.SHARE_MUSIC);
            platform.setPlatformActionListener(listener);
            platform.share(params);
        }
    }

    /**
     * 分享本地文件
     */
    public void shareFile(String platformName, Activity mActivity, ShareContent shareValueConfig) {
        // Only QZone and WeChat friends have dedicated handlers. QQ, WeChat Moments and any other
        // name get a generic SHARE_FILE share of the content's file path.
        if (platformName.equals(QZone.NAME)) {
            //QQ空间
            new QzoneShare(listener, shareValueConfig).shareFile();
        } else if (platformName.equals(Wechat.NAME)) {
            //微信好友
            new ShareExecutor(listener, shareValueConfig).shareFile();
        } else {
            Platform platform = ShareSDK.getPlatform(platformName);
            Platform.ShareParams params = new Platform.ShareParams();
            params.setText(shareValueConfig.getText());
            params.setTitle(shareValueConfig.getTitle());
            params.setFilePath(shareValueConfig.getFilePath());
            params.setShareType(Platform.SHARE_FILE);
            platform.setPlatformActionListener(listener);
            platform.share(params);
        }
    }

    /**
     * 分享视频（本地文件路径）
     */
    public void shareDocument(String platformName, Activity mActivity, ShareContent shareValueConfig) {
        // Sends the content as a video: WeChat friends and WeChat Moments call shareVideo, QZone
        // reuses QzoneShare.shareFile, and the fallback shares the file path as SHARE_VIDEO. QQ
        // has no branch and uses the fallback.
        if (platformName.equals(QZone.NAME)) {
            //QQ空间
            new QzoneShare(listener, shareValueConfig).shareFile();
        } else if (platformName.equals(Wechat.NAME)) {
            //微信好友
            new ShareExecutor(listener, shareValueConfig).shareVideo();
        } else if (platformName.equals(WechatMoments.NAME)) {
            //微信朋友圈
            new WechatMomentsSharer(listener, shareValueConfig).shareVideo();
        } else {
            Platform platform = ShareSDK.getPlatform(platformName);
            Platform.ShareParams params = new Platform.ShareParams();
            params.setText(shareValueConfig.getText());
            params.setTitle(shareValueConfig.getTitle());
            params.setFilePath(shareValueConfig.getFilePath());
            params.setShareType(Platform.SHARE_VIDEO);
            platform.setPlatformActionListener(listener);
            platform.share(params);
        }
    }

    /**
     * The two checks are separate ifs with no else and no generic fallback, so only QQ and QZone
     * names do anything. Only the QZone sharer receives the Activity.
     */
    public void shareWithActivity(String platformName, Activity mActivity, ShareContent shareValueConfig) {
        if (platformName.equals(QQ.NAME)) {
            //QQ
            new QqShare(listener, shareValueConfig).shareWithActivity();
        }
        if (platformName.equals(QZone.NAME)) {
            //QQ空间
            new QzoneShare(listener, shareValueConfig).shareWithActivity(mActivity);
        }
    }


}
