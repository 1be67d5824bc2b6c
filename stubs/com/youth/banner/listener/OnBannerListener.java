// Stand-in for the youth Banner library (com.youth.banner.listener.OnBannerListener): told the
// position (0-based, in the images list) of the page the user tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
