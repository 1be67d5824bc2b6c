// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (the one-key share panel). With a
// platform set it shares straight to it; else it shows a plain list of the platforms not hidden and
// the app's own entries (setCustomerLogo) and shares to the one picked. The content goes through the
// ShareContentCustomizeCallback, then to Platform.share (see cn.sharesdk.framework.Platform).
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

    private static final String TAG = "OnekeyShare";
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};

    private final Set<String> hidden = new HashSet<>();
    private final List<String> logoLabels = new ArrayList<>();
    private final List<View.OnClickListener> logoListeners = new ArrayList<>();
    private String platform;
    private String title, titleUrl, text, imageUrl, imagePath, url, comment, site, siteUrl;
    private Bitmap imageData;
    private View viewToShare;
    private ShareContentCustomizeCallback customizeCallback;

    /** Sign-in from the panel goes through the web page; the stand-in treats both alike. */
    public void disableSSOWhenAuthorize() {
    }

    public void addHiddenPlatform(String name) {
        hidden.add(name);
    }

    public void setPlatform(String name) {
        platform = name;
    }

    public void setTitle(String title) { this.title = title; }

    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }

    public void setText(String text) { this.text = text; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public void setImagePath(String imagePath) { this.imagePath = imagePath; }

    public void setImageData(Bitmap imageData) { this.imageData = imageData; }

    public void setUrl(String url) { this.url = url; }

    public void setComment(String comment) { this.comment = comment; }

    public void setSite(String site) { this.site = site; }

    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }

    public void setViewToShare(View view) { this.viewToShare = view; }

    /** Adds an entry of the app's own to the panel; the logo is not drawn by the stand-in's plain list. */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        logoLabels.add(label);
        logoListeners.add(listener);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        if (platform != null) {
            shareTo(platform);
            return;
        }
        if (!(context instanceof Activity)) {
            Log.w(TAG, "no platform set and no activity to show the panel in");
            return;
        }
        final List<String> names = new ArrayList<>();
        for (String name : PLATFORMS) {
            if (!hidden.contains(name)) {
                names.add(name);
            }
        }
        List<String> items = new ArrayList<>(names);
        items.addAll(logoLabels);
        new AlertDialog.Builder(context)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < names.size()) {
                            shareTo(names.get(which));
                        } else {
                            View.OnClickListener l = logoListeners.get(which - names.size());
                            if (l != null) {
                                l.onClick(((AlertDialog) dialog).getListView());
                            }
                        }
                    }
                })
                .show();
    }

    private void shareTo(String name) {
        Platform target = ShareSDK.getPlatform(name);
        if (target == null) {
            Log.w(TAG, "unknown platform " + name);
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setTitleUrl(titleUrl);
        params.setText(text);
        params.setImageUrl(imageUrl);
        params.setImagePath(imagePath);
        params.setImageData(viewToShare != null ? capture(viewToShare) : imageData);
        params.setUrl(url);
        params.setComment(comment);
        params.setSite(site);
        params.setSiteUrl(siteUrl);
        if (customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        // Results only reach the log here, and nothing is shown to the user; ShareSDK's own
        // one-key share by default also shows a toast when a share completes, fails or is
        // cancelled.
        target.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                Log.i(TAG, p.getName() + " share complete");
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                Log.w(TAG, p.getName() + " share failed: " + t.getMessage());
            }

            @Override
            public void onCancel(Platform p, int action) {
                Log.i(TAG, p.getName() + " share cancelled");
            }
        });
        target.share(params);
    }

    private static Bitmap capture(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
