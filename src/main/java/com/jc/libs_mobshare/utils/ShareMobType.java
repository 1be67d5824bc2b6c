package com.jc.libs_mobshare.utils;

/**
 * 分享类型
 *         <p>
 * QQ 分享---QZone
 * WECHAT 分享---Wechat
 * WECHAT_MOMENTS 微信朋友圈分享--
 * --WechatMoments
 * SINA_WEIBO 新浪微薄分享---SinaWeibo
 */
public enum ShareMobType {
    /**
     * These constants define name() and ordinal(). Renaming or reordering them changes both.
     */
    QQ,
    //QZone 是QQ空间
    QZone,
    SinaWeibo,
    Wechat,
    WechatMoments
}
