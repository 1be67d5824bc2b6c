/*
 * Builds request parameter maps for SMS login, verification and registration, reports network
 * state and version, picks storage folders, and formats time and HTML. navigateHomeAndFinish
 * routes to the home screen or a pending route, then finishes every Activity in activityStack and
 * clears the pending LoginAppConfig fields, so it must run after those fields are set. share turns
 * a social type code into a ShareSDK platform name, fills a ShareContent with defaults and a
 * referral tag, and deletes the shared image file once the platform reports complete, error or
 * cancel.
 */
package app.login.membership;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jc.libs_login.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;
import app.share.ShareContent;
import app.share.ShareTypeManager;
import app.util2.AppUtils2;
import app.util2.CryptoHelper;
import app.util2.DebugLogger;
import app.util2.DigestUtil;
import app.avatar.FileUtils;

/**
 * Static helpers for login, registration, network checks and sharing. activityStack is shared
 * across the app; a login screen leaves it in onDestroy and navigateHomeAndFinish empties it.
 */
public class CommonUtils {

    /**
     * Activities pushed here are all finished together once login completes; one destroyed
     * before that removes itself in onDestroy.
     */
    public static final Stack<Activity> activityStack = new Stack<>();


    /**
     * The caller's own map is filled and handed back, so the caller's map is changed in place;
     * channelname is written under both regFriend and callback.
     */
    public static Map<String, String> addRegisterParams(Context context, Map<String, String> params, String channelname) {
        params.put("regFriend", channelname);
        params.put("vipexp", "1");
        params.put("vipDays", "1");
        params.put("regEntrance", "3");
        params.put("registerType", "1");
        params.put("callback", channelname);
        return params;
    }

    public static Map<String, String> buildSmsParams(Context context, String mobile) {
        // One timestamp feeds the ts parameter, the token digest and the hash digest, so the three
        // values stay consistent.
        String ts = String.valueOf(System.currentTimeMillis());
        // If getUniqueId throws, browser stays null, and string concatenation then puts the text
        // "null" into both the token input and the browser parameter.
        String browser = null;

        try {
            browser = AppUtils2.getUniqueId(context, mobile, "");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Base64.DEFAULT ends its output with a line break, which trim removes before URL encoding
        // escapes characters such as '=', '+' and '/'.
        String code = Base64.encodeToString(mobile.getBytes(), Base64.DEFAULT).trim();
        String encodeCode = "";

        try {
            encodeCode = URLEncoder.encode(code, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The same "24" goes into the digest input and into the pos parameter below, so changing
        // one without the other breaks the token.
        String token = DigestUtil.digest(code + ts + "24" + browser + "jc");
        //添加短信需要传递的参数
        Map<String, String> params = new LinkedHashMap<>();
        params.put("from", "app-android");
        params.put("mobile", "" + mobile);
        params.put("code", "" + encodeCode);
        params.put("ts", "" + ts);
        params.put("pos", "" + "24");
        params.put("browser", "" + browser);
        params.put("token", "" + token);
        params.put("csrf", AppUtils2.getDeviceUniqueId(context, mobile));
        params.put("smsSignName", "0");
        // The hash chains on the token computed above, so the token must be built first.
        params.put("hash", DigestUtil.digest(token + ts + "2018"));
        return params;
    }


    public static Map<String, String> buildVerifyParams(Context context, String mobile) {
        Map<String, String> params = new LinkedHashMap<>();
        // 加密
        String key = new CryptoHelper().encrypt(mobile);
        params.put("mobile", mobile);
        params.put("token", "YOUR_SMS_TOKEN");
        params.put("key", key);

        return params;
    }

    // 获取当前网络类型
    //-1：没有网络 1：WIFI网络 2：wap网络 3：net网络
    public static int getNetworkType(Context context) {
        // Stays -1 when there is no active network, when the type is neither mobile nor WiFi, or
        // when a null value raises the caught NullPointerException.
        int netType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return netType;
            }
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                // getExtraInfo can be null for a mobile network; the resulting
                // NullPointerException is caught below and netType is still -1 at that point.
                if (networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
                    netType = 3;
                } else {
                    netType = 2;
                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return netType;
    }


    /**
     * 获取自己项目下的文件夹位置
     */
    public static String getFolderPath(Context context, String path_name) {

        // Uses the app's Pictures directory on external storage only when it exists and storage is
        // mounted, and otherwise uses internal files storage.
        String fFilePath = "";
        try {
            if (context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) == null) {
                //返回 /data/data/ + packageName + /files/
                fFilePath = context.getFilesDir().getPath();
            } else {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    //返回 /storage/emulated/0/Android/data/ + packageName + /files/Pictures
                    fFilePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
                } else {
                    fFilePath = context.getFilesDir().getPath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If any storage call throws, a fixed external path built from the package name is
            // used instead.
            fFilePath = "/storage/emulated/0/Android/data/" + context.getPackageName() + "/files/jcFiles";
        }

        // The result always ends with a separator, for example the Pictures directory plus
        // "avatar" gives ".../files/Pictures/avatar/".
        return fFilePath + File.separator + path_name + File.separator;
    }

    /**
     * get App versionCode
     */
    public static int getVersionCode(Context context) {
        // Returns 0 when the package info cannot be found.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            // True as soon as any reported network is connected, whether it is WiFi, mobile or
            // another type.
            NetworkInfo[] networkInfo = connectivity.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void navigateHomeAndFinish(Activity act) {
        try {
            // With no pending token and no pending route, the app goes to the home route; with
            // only a route pending, it goes to that route; with a token pending, nothing is
            // navigated, yet the stack is still finished below.
            if (TextUtils.isEmpty(LoginAppConfig.pendingToken) && TextUtils.isEmpty(LoginAppConfig.pendingUserPact)) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build("/jc2/jcAppPath/HomeActivity")
                        .withBoolean("LoginState", true)
                        .withBundle(LoginAppConfig.lastPageBundleKey, LoginAppConfig.lastPageBundle)
                        .withTransition(R.anim.push_right_in, R.anim.push_right_out)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            } else if (TextUtils.isEmpty(LoginAppConfig.pendingToken) && !TextUtils.isEmpty(LoginAppConfig.pendingUserPact)) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance()
                        .build(LoginAppConfig.pendingUserPact)//功能模块
                        .withBoolean("LoginState", true)
                        .withBundle(LoginAppConfig.lastPageBundleKey, LoginAppConfig.lastPageBundle)
                        .withTransition(R.anim.push_right_in, R.anim.push_right_out)
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
            }
        } catch (Exception e) {
            // A routing failure only shows a toast, and the method still finishes the stacked
            // activities and clears the pending state.
            if (act != null)
                Toast.makeText(act, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        if (activityStack != null && activityStack.size() > 0) {
            for (Activity a : activityStack) {
                // Each stacked activity receives bindRequestCode as its result before finishing,
                // so callers waiting on that code see login completion.
                a.setResult(LoginAppConfig.bindRequestCode);
                a.finish();
            }
            activityStack.clear();
        }

        // Clearing these fields makes a second call go straight to the home route.
        LoginAppConfig.pendingToken = null;
        LoginAppConfig.pendingUserPact = null;
        LoginAppConfig.lastPageBundle = null;
    }


    /**************************************************************  shareTypeMethod  **************************************************/
    /**
     * 匹配正则表达式
     */
    private static boolean matchesRegex(String regex, String input) {
        // matches requires the whole input to fit the pattern, not just a part of it.
        Matcher matcher = Pattern.compile(regex).matcher(input);
        return matcher.matches();
    }

    /**
     * 分享方式
     *
     * @param shareType         1：底部分享   2：图文分享  3：分享图片
     * @param socialType        0、1：微信好友  2：微信朋友圈  3：QQ  4：微博，其他值不分享
     * @param shareImgBitMap    bitmap
     * @param shareImgFilePath  图片的文件路径：绝对路径
     * @param shareImageNetPath 网络图片地址
     * @param shareTitle        分享标题
     * @param shareContent      分享内容
     * @param shareWebUrl       链接地址
     */
    public static void share(final Activity mContext,
                             int shareType,
                             int socialType,
                             Bitmap shareImgBitMap,
                             final String shareImgFilePath,
                             String shareImageNetPath,
                             String shareTitle,
                             String shareContent,
                             String shareWebUrl) {
        // Values 0 and 1 both pick WeChat friends, and any value outside 0 to 4 returns before any
        // share content is built.
        String sharePlatformNames = Wechat.NAME;
        switch (socialType) {
            case 0:
                sharePlatformNames = Wechat.NAME;
                break;
            case 1:
                sharePlatformNames = Wechat.NAME;
                break;
            case 2:
                sharePlatformNames = WechatMoments.NAME;
                break;
            case 3:
                sharePlatformNames = QQ.NAME;
                break;
            case 4:
                sharePlatformNames = SinaWeibo.NAME;
                break;
            default:
                return;
        }

        // An empty title or text is replaced with fixed invitation wording that uses the app's
        // display name.
        shareTitle = TextUtils.isEmpty(shareTitle) ? "邀请有礼, 我在《" + LoginAppConfig.appDisplayName + "》学习课程快来参加吧" : shareTitle;
        shareContent = TextUtils.isEmpty(shareContent) ? "一款工控人的学习平台" : shareContent;

        final String imagePath = shareImgFilePath;
        final ShareContent shareData = new ShareContent();
        shareData.setTitle(shareTitle);
        shareData.setText(shareContent);
        shareData.setSite(LoginAppConfig.appDisplayName);
        if (!TextUtils.isEmpty(shareWebUrl)) {
            if (shareWebUrl.contains("?") && !shareWebUrl.contains("regFriend=")) {
                int index = shareWebUrl.lastIndexOf("?");
                // The tag is appTag followed by the channel name stored in UserPrefs.
                String tag = LoginAppConfig.appTag + UserPrefs.getInstance(mContext).readString(UserPrefs.channelName);
                shareWebUrl = shareWebUrl.substring(0, index + 1) + "regFriend=" + tag + "&" + shareWebUrl.substring(index + 1, shareWebUrl.length());
            }
            shareData.setUrl(shareWebUrl);
            shareData.setTitleUrl(shareWebUrl);
            shareData.setSiteUrl(shareWebUrl);
        }
        if (shareImgBitMap != null) {
            shareData.setImageBitmap(shareImgBitMap);
        }
        if (!TextUtils.isEmpty(shareImgFilePath)) {
            shareData.setImagePath(shareImgFilePath);
        }
        if (!TextUtils.isEmpty(shareImageNetPath)) {
            shareData.setImageUrl(shareImageNetPath);
        }

        // All three callbacks delete the image file at shareImgFilePath when one was given, so
        // that file is removed whatever the share outcome.
        ShareTypeManager shareTypeManager = new ShareTypeManager(mContext, sharePlatformNames, shareData, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                try {
                    if (!TextUtils.isEmpty(shareImgFilePath)) {
                        FileUtils.deleteFile(imagePath);
                    }
                } catch (Throwable ex) {
                    DebugLogger.info("----", " ShareTypeManager  onCancel===> " + ex);
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                try {
                    if (!TextUtils.isEmpty(shareImgFilePath)) {
                        FileUtils.deleteFile(imagePath);
                    }
                } catch (Throwable ex) {
                    DebugLogger.info("----", " ShareTypeManager  onCancel===> " + ex);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                try {
                    if (!TextUtils.isEmpty(shareImgFilePath)) {
                        FileUtils.deleteFile(imagePath);
                    }
                } catch (Throwable ex) {
                    DebugLogger.info("----", " ShareTypeManager  onCancel===> " + ex);
                }
            }
        });

        // shareType 1 and 2 both use shareByType(2), and every other value, including 3, uses
        // shareByType(4).
        switch (shareType) {
            case 1:
            case 2:
                shareTypeManager.shareByType(2, mContext);
                break;
            default:
                shareTypeManager.shareByType(4, mContext);
                break;
        }

    }


    public static boolean isValidMobile(String mobile) {

        // Accepts a prefix 13–19 followed by 8 digits, so 11 characters in total.
        String regular = "^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$";
        // Returns false for any input with spaces, a leading +, or a length other than 11.
        if (matchesRegex(regular, mobile)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 毫秒数格式化为 "HH:mm:ss", 负数按 0 处理
     */
    public static String formatTime(long millis) {
        // Hours do not wrap at 24: 3725000 ms gives 3725 s and "01:02:05", and 90000000 ms gives
        // "25:00:00".
        long totalSeconds = Math.max(millis, 0) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(java.util.Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * 把题目的 HTML 片段包成完整页面, 图片按屏幕宽度缩放
     */
    public static String formatHtml(String bodyHtml) {
        // A null fragment yields a page with an empty body.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (bodyHtml == null ? "" : bodyHtml) + "</body></html>";
    }
}
