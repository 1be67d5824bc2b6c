package com.norvavel.libs_bean.home;

/**
 * 应用广告位（getAppAdList 返回其列表）
 */
public class BannerInfoBean {
}
