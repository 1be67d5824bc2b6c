/*
 * Holds process-wide feature switches and applies a server-delivered policy string to them.
 * applyPolicyTactics picks the entries aimed at the installed channel and version code and writes
 * six AppConstants flags from them. It caches the raw string in UserPrefs under
 * Key_App_PolicyTactics, or clears that cache when the string is empty or parsing throws.
 * setUserId stores a user id in both LoginAppConfig and UserPrefs. The two private helpers only
 * build a request or a URL and print the result.
 */
package app.util.policy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.norvavel.libs_download.version.UpdateAppBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.config.constants.AppConstants;
import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;
import app.util2.AppUtils2;

import okhttp3.Call;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;
import app.util2.DebugLogger;

/**
 * App 功能策略管理类
 */
public class AppPolicyManager {

    public static boolean isOfflineMode = false;
    public static boolean isDebugMode = false;


    /**
     * 按策略字符串设置功能开关，并缓存策略
     */
    public static void applyPolicyTactics(Context mContext, String policy, UpdateAppBean appBean) {
        String channel = AppUtils2.getBaiduChannel(mContext);
        // Expected entry shape is keyword-version-channel=digits, for example
        // "AppModuleShow-305-abc=0134", with several entries joined by semicolons.
        if (!TextUtils.isEmpty(policy)) {  // 多条策略以;号间隔，每条策略内以-号间隔
            try {
                String[] policyArray = policy.split(";");
                for (int i = 0; i < policyArray.length; i++) {
                    // The keyword test is case-insensitive, and entries without it are skipped
                    // without touching any flag.
                    if (!policyArray[i].toLowerCase().contains("AppModuleShow".toLowerCase())) {
                        continue;
                    }
                    //判断每个策略是否和当前安装的版本和渠道一致
                    String[] policySignal = policyArray[i].trim().split("-");

                    // The channel test is case-sensitive on the policy side: the third dash
                    // segment must contain the lower-cased channel. An entry with fewer than three
                    // segments is skipped.
                    if (TextUtils.isEmpty(policyArray[i]) || policySignal.length <= 2 || !policySignal[2].contains(channel.toLowerCase())) {  // 渠道识别码
                        continue;
                    }

                    // 渠道一致，截取最后一个=起的字符串
                    String signal = policyArray[i].trim().lastIndexOf("=") < 0 ? "" : policyArray[i].trim().substring(policyArray[i].trim().lastIndexOf("="));
                    // With no signal, or with a version segment that lacks the installed version
                    // code, all six flags switch on. Each matching entry overwrites the flags, so
                    // the last matching entry decides.
                    if (TextUtils.isEmpty(signal)|| signal.length() == 0 || !policySignal[1].contains(AppUtils2.getVersionCode(mContext) + "")) {  // 版本号识别码，缺省或者版本号不匹配则全部开启
                        AppConstants.isAdEnabled = true;
                        AppConstants.isUpdateEnabled = true;
                        AppConstants.isLogEnabled = true;
                        AppConstants.isCacheEnabled = true;
                        AppConstants.isAutoPlay = true;
                        AppConstants.isNetworkTip = true;
                        continue;
                    }
                    // Each digit found turns one flag on, and a missing digit turns it off. For
                    // example, "=0134" turns on ad, update, cache and autoplay and turns off log
                    // and network tip.
                    if (signal.contains("0")) {
                        AppConstants.isAdEnabled = true;
                    } else {
                        AppConstants.isAdEnabled = false;
                    }
                    if (signal.contains("1")) {
                        AppConstants.isUpdateEnabled = true;
                    } else {
                        AppConstants.isUpdateEnabled = false;
                    }
                    if (signal.contains("2")) {
                        AppConstants.isLogEnabled = true;
                    } else {
                        AppConstants.isLogEnabled = false;
                    }
                    if (signal.contains("3")) {
                        AppConstants.isCacheEnabled = true;
                    } else {
                        AppConstants.isCacheEnabled = false;
                    }

                    if (signal.contains("4")) {
                        AppConstants.isAutoPlay = true;
                    } else {
                        AppConstants.isAutoPlay = false;
                    }
                    // This test needs the sequence "11". Any signal that passes it also contains
                    // "1", so the update flag is on whenever network tip is.
                    if (signal.contains("11")) {
                        AppConstants.isNetworkTip = true;
                    } else {
                        AppConstants.isNetworkTip = false;
                    }
                }

                // 缓存策略规则
                UserPrefs.getInstance(mContext).saveString("Key_App_PolicyTactics", policy);
            } catch (Exception e) {
                // Any exception during parsing, such as a null channel, leaves the flags as far as
                // they were set and clears the cache.
                UserPrefs.getInstance(mContext).saveString("Key_App_PolicyTactics", "");
            }
        } else {
            UserPrefs.getInstance(mContext).saveString("Key_App_PolicyTactics", "");
        }
    }


    public static boolean isFlagOff() {
        // Returns false without any condition.
        return false;
    }

    public static void setUserId(Context context, String uid) {
        // A null or empty uid changes nothing and shows no toast.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // The same uid is written to lastPageJumpTarget as well as to the stored user uid.
        LoginAppConfig.lastPageJumpTarget = uid;
        UserPrefs.getInstance(context).setUserUid(uid);
        if (context != null) {
            Toast.makeText(context, uid + "-设置成功", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * 请求文章详情并打印返回内容
     */
    private static void requestArticleDetail(String wid) {
        // The id is passed through ParamEncoder.encode before the asynchronous OkHttpUtils GET is
        // built.
        Map<String, String> params = new HashMap<>();
        params.put("id", wid);
        OkHttpUtils.get()
                .url("https://apidata.courses.example/v2020/module/featuredarticles/api/GetArticleDetail")
                .params(ParamEncoder.encode(params))
                .build()
                .execute(new StringCallback() {
                    // Errors are dropped. A successful response is only printed to standard
                    // output.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        System.out.println("---直播回放列表：" + s);
                    }
                });
    }
    

    /**
     * 拼接passport短信验证地址并打印
     *
     * @param phone  明文
     */
    private static void sendSmsCheck(String phone, String code) {
        // Base64.DEFAULT ends its output with a newline, which trim removes. The result is then
        // URL-encoded, because Base64 output can contain "+", "/" and "=".
        String source = Base64.encodeToString(phone.getBytes(), Base64.DEFAULT).trim();
        String mcode = "";
        try {
            mcode = URLEncoder.encode(source, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The plain phone number appears twice next to the encoded form. The URL is only logged
        // and printed, and no request is made.
        String url = "https://passport.courses.example/ajax/checksmscode.aspx?mobile=" + phone + "&code=" + code +
                "&checktype=checkUserStatus&oldmobile=" + phone +
                "&mcode=" + mcode
                + "&from=app-android";
        DebugLogger.info("---check-", "-验证手机：" + url);
        System.out.println("---验证手机：" + url);
    }
}
