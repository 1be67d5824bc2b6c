/*
 * Keeps the signed-in learner's profile on the device in step with the server. fetchUserInfo
 * queries the user-info endpoint by uid and parses the reply with Gson. On success it passes the
 * bean to saveUserInfo, which writes names, grade, purchase, expiry and phone fields to UserPrefs,
 * sets LoginAppConfig.loginFlag from computeVipState, and posts a sticky EventBus message.
 * clearUserInfo undoes this by resetting the same LoginAppConfig flags and blanking the same
 * preference keys. The static builders turn a server string of grade codes into Chinese prompt
 * text, using the label and code constants at the end of the class.
 */
package app.login.membership;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jc.libs_login.R;
import com.jc.libs_login.bean.UserinfoLoginBean;

import java.util.LinkedHashMap;

import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;
import app.message.MessageHolder;
import app.util2.CryptoHelper;
import app.util2.DebugLogger;

import okhttp3.Call;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;

public class LoginManager3 {

    /**
     * Contract as fetchUserInfo uses it: showLoading runs once before a request is sent, and
     * hideLoading runs just before every onSuccess or onFailure. The argument to onSuccess is the
     * raw JSON string. The argument to onFailure is a message String, the raw response String, or
     * the caught Exception.
     */
    public interface LoginCallback {
        void hideLoading();
        void showLoading();
        void onSuccess(Object response);
        void onFailure(Object error);
    }

    /**
     * volatile lets the double-checked locking in getInstance work: without it, a thread could see
     * a non-null reference before the constructor's writes are visible.
     */
    private static volatile LoginManager3 instance;
    public static LoginManager3 getInstance() {
        if (instance == null) {
            synchronized (LoginManager3.class) {
                if (instance == null) {
                    instance = new LoginManager3();
                }
            }
        }
        return instance;
    }



    /**
     * 清除用户信息
     */
    public void clearUserInfo(Context mContext) {
        // The static flags are reset before the null check on mContext, so in-memory login state
        // is cleared even when no context is supplied.
        LoginAppConfig.lastPageJumpTarget = "";
        LoginAppConfig.loginFlag = false;
        LoginAppConfig.testModeFlag = false;
        // Both this log line and the uid written below read lastPageJumpTarget after it was set to
        // "", so both always use an empty string.
        DebugLogger.info( "-----login==", getClass().getSimpleName() + "--clearUserInfo-uid=" + LoginAppConfig.lastPageJumpTarget);

        // With a null context only the static flags are cleared; all stored preferences stay as
        // they were.
        if (mContext == null) return;

        UserPrefs.getInstance(mContext).setUserUid(LoginAppConfig.lastPageJumpTarget);
        UserPrefs.getInstance(mContext).saveEncryptedString("jc_VipExpiretime","");
        UserPrefs.getInstance(mContext).saveEncryptedString("jc_VipExpiredays","");
        UserPrefs.getInstance(mContext).saveString("jc_user_name","");
        UserPrefs.getInstance(mContext).saveString(UserPrefs.nickname,"");
        UserPrefs.getInstance(mContext).saveString("user_select_name","");
        UserPrefs.getInstance(mContext).saveString(UserPrefs.userPhone,"");
        UserPrefs.getInstance(mContext).saveString(UserPrefs.userIcon,"");

        UserPrefs.getInstance(mContext).saveString("user_vip_state","");
        // This is the only string key reset to "1" rather than "", and the two int keys go back to
        // 0, so the values read after clearing are not all blank.
        UserPrefs.getInstance(mContext).saveString("SHOW_OPEN_SERVICE_2","1");
        UserPrefs.getInstance(mContext).saveString("Membership_Grade","");
        UserPrefs.getInstance(mContext).saveInt("user_vip_type",0);
        UserPrefs.getInstance(mContext).saveInt("jc_Buy_State",0);
        UserPrefs.getInstance(mContext).saveString("Membershipgrade","");
        UserPrefs.getInstance(mContext).saveString("grade","");
        UserPrefs.getInstance(mContext).saveString(UserPrefs.LOGIN_MESSAGE,"");

    }

    /**
     * 请求用户信息
     * @param mContext 上下文
     * @param userid 用户id，为空时直接回调失败
     */
    public void fetchUserInfo(Context mContext, String userid, LoginCallback callback) {
        // TextUtils.isEmpty treats both null and "" as empty. In that case no request is sent and
        // showLoading is never called, but hideLoading still is.
        if (TextUtils.isEmpty(userid)) {
            if (callback != null) {
                callback.hideLoading();
                callback.onFailure("用户id信息为空");
            }
            DebugLogger.error("---login:", "--getUserInfo-m--userid为空");
            return;
        }

        if (callback != null) {
            callback.showLoading();
        }

        // A LinkedHashMap keeps insertion order; here it holds the single uid entry that
        // ParamEncoder.encode turns into query parameters.
        LinkedHashMap<String, String> map1 = new LinkedHashMap<>();
        map1.put("uid", userid);

        OkHttpUtils.get()
                .url("https://api.training.example/v2020/user/info/api/QueryUserInfo")
                .params(ParamEncoder.encode(map1))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors show the same net_error1 toast as parse failures in the
                        // catch below. The caller can tell them apart only by the Exception passed
                        // to onFailure.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.net_error1), Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.hideLoading();
                            callback.onFailure(e);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {

                            Gson gson = new Gson();
                            // Gson returns null for an empty body, so the getErrcode call then
                            // throws. That exception, like any exception thrown from saveUserInfo,
                            // is caught below and reported as a failure.
                            UserinfoLoginBean userinfobean = gson.fromJson(response, UserinfoLoginBean.class);
                            // Only errcode 0 counts as success. Any other code shows the server's
                            // errmsg in a toast, and the raw response is passed to onFailure.
                            int errcode = userinfobean.getErrcode();
                            if (errcode == 0) {
                                //请求成功
                                saveUserInfo(userid, userinfobean, mContext);
                                if (callback != null) {
                                    callback.hideLoading();
                                    callback.onSuccess(response);
                                }
                            }else if ("学员信息不存在".equals(userinfobean.getErrmsg())) {
                                //清空本地保存的用户id
                                UserPrefs.getInstance(mContext).setUserUid("");
                                Toast.makeText(mContext, userinfobean.getErrmsg(), Toast.LENGTH_SHORT).show();
                                if (callback != null) {
                                    callback.hideLoading();
                                    callback.onFailure(response);
                                }
                            } else {
                                Toast.makeText(mContext, userinfobean.getErrmsg(), Toast.LENGTH_SHORT).show();
                                if (callback != null) {
                                    callback.hideLoading();
                                    callback.onFailure(response);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.net_error1), Toast.LENGTH_SHORT).show();
                            if (callback != null) {
                                callback.hideLoading();
                                callback.onFailure(e);
                            }
                        }
                    }
                });
    }

    /**
     * 计算VIP状态
     */
    public boolean computeVipState(String userid,
                                    int learnerGrade,
                                    int isBuyed,
                                    String  vip_state) {

        // The result is true only when all four conditions hold: userid is non-empty, learnerGrade
        // > 0, isBuyed != 0, and vip_state is exactly "0". Example: ("5", 26, 1, "0") gives true,
        // while ("5", 26, 1, "1") or ("5", 0, 1, "0") gives false. An empty userid returns false
        // without logging.
        boolean isLoggedIn = false;
        if (!TextUtils.isEmpty(userid)) {
            boolean isVip = (learnerGrade > 0) && (isBuyed != 0);
            if (!TextUtils.isEmpty(vip_state) && "0".equals(vip_state) && isVip) {
                isLoggedIn = true;
            }
            DebugLogger.info("----vip:", "=====初始化vip状态=====" + isLoggedIn);
        }
        return isLoggedIn;
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(String userid, UserinfoLoginBean userinfobean, Context mContext) {
        // The uid is stored before the null checks, so a non-empty userid is persisted even when
        // the bean or context is null.
        if (!TextUtils.isEmpty(userid)) {
            UserPrefs.getInstance(mContext).setUserUid(userid);
        }

        //判断用户信息
        if (null == userinfobean || null == mContext) {
            return;
        }

        // 计算vip状态，未传入用户id时用占位id "1"
        boolean isLoggedIn = computeVipState(TextUtils.isEmpty(userid) ? "1" : userid, userinfobean.getData().getLearnergrade(),
                userinfobean.getData().getBuyed(), userinfobean.getData().getGuoqi() + "");

        // The in-memory flag is updated from the server data on every successful save, overwriting
        // whatever clearUserInfo or an earlier save left.
        LoginAppConfig.loginFlag = isLoggedIn;
        // The same grade string is written under three keys, and clearUserInfo blanks all three.
        UserPrefs.getInstance(mContext).saveString("Membership_Grade",
                userinfobean.getData().getGradeStr());

        UserPrefs.getInstance(mContext).saveString("Membershipgrade",
                userinfobean.getData().getGradeStr());
        UserPrefs.getInstance(mContext).saveString("grade",
                userinfobean.getData().getGradeStr());

        String truename = userinfobean.getData().getTrueName();
        String loginname = userinfobean.getData().getLoginname();
        String nickname = userinfobean.getData().getNickName();
        String mobiletel = userinfobean.getData().getMobile();

        // Display name falls back in order: truename, loginname, nickname, mobile, then the
        // literal prompt "设置昵称". Example: truename and loginname empty with nickname "abc" gives
        // "abc".
        if (TextUtils.isEmpty(truename)) {
            if (TextUtils.isEmpty(loginname)) {
                if (TextUtils.isEmpty(nickname)) {
                    if (TextUtils.isEmpty(mobiletel)) {
                        truename = "设置昵称";
                    } else {
                        truename = mobiletel;
                    }
                } else {
                    truename = nickname;
                }
            } else {
                truename = loginname;
            }
        }

        UserPrefs.getInstance(mContext).saveEncryptedString("jc_VipExpiretime",
                userinfobean.getData().getVipExpiretime());

        UserPrefs.getInstance(mContext).saveEncryptedString("jc_VipExpiredays",
                userinfobean.getData().getExpireDays() + "");
        UserPrefs.getInstance(mContext).saveString("jc_user_name", truename);
        // The nickname is stored as received, even when empty. Only jc_user_name and
        // user_select_name get the fallback value.
        UserPrefs.getInstance(mContext).saveString(UserPrefs.nickname, nickname);
        UserPrefs.getInstance(mContext).saveString("user_select_name", truename);
        UserPrefs.getInstance(mContext).saveString(UserPrefs.LOGIN_MESSAGE, "");
        CryptoHelper encryptionUtil = new CryptoHelper();
        // The phone number arrives encrypted in desMobile and is decrypted with CryptoHelper. It
        // is then stored through saveEncryptedString, and an empty result is stored as "".
        String phoneNum = encryptionUtil.decrypt(userinfobean.getData().getDesMobile());
        UserPrefs.getInstance(mContext).saveEncryptedString(UserPrefs.userPhone, TextUtils.isEmpty(phoneNum) ? "" : phoneNum);
        UserPrefs.getInstance(mContext).saveString(UserPrefs.userIcon, userinfobean.getData().getUimg());
        // user_vip_state holds the same string that was passed as vip_state to computeVipState, so
        // the stored flag can be recomputed from preferences.
        UserPrefs.getInstance(mContext).saveString("user_vip_state", userinfobean.getData().getGuoqi() + "");
        //是否已经购买
        UserPrefs.getInstance(mContext).saveInt("jc_Buy_State", userinfobean.getData().getBuyed());
        UserPrefs.getInstance(mContext).saveInt("user_vip_type",userinfobean.getData().getLearnergrade());

        // A sticky post is retained by EventBus, so subscribers that register after this call
        // still receive the latest MessageHolder("3").
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new MessageHolder("3"));
    }

    /**
     * 获取可以报名的课程级别
     */
    public static String buildGradeNames(String authGradeList) {
        // Codes are checked in a fixed order: 11 to 16, then 26, 27, 29, 30, then 31 to 36, and 25
        // last. That order decides the output order. Each code is matched as a substring of
        // authGradeList, not as a separate list item. authGradeList must not be null, because
        // contains is called on it.
        StringBuffer buffer = new StringBuffer();
        buffer.append("");
        //先判断中级适用系列课程(11,12,13,14,15,16)

        if (authGradeList.contains("" + GRADE_XIMENZI_SERIES)) {
            // A "、" separator goes before every label except the first. The empty-buffer check is
            // what tells whether a label is the first one.
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(XIMENZI_LABEL);
            buffer.append(SERIES_SUFFIX);
        }

        if (authGradeList.contains("" + GRADE_SANLENG_SERIES)) {
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(SANLENG_LABEL);
            buffer.append(SERIES_SUFFIX);
        }

        if (authGradeList.contains("" + GRADE_ELECTRIC_SERIES)) {
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(ELECTRIC_LABEL);
            buffer.append(SERIES_SUFFIX);
        }

        if (authGradeList.contains("" + GRADE_OMNI_SERIES)) {
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(OMNI_LABEL);
            buffer.append(SERIES_SUFFIX);
        }

        if (authGradeList.contains("" + GRADE_ROBOT_SERIES)) {
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(ROBOT_LABEL);
            buffer.append(SERIES_SUFFIX);
        }

        if (authGradeList.contains("" + GRADE_VISION_SERIES)) {
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(VISION_LABEL);
            buffer.append(SERIES_SUFFIX);
        }

        //判断高端适用系列课程(26,27,29,30)

        if (authGradeList.contains("" + GRADE_SILVER)) {
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(SILVER_LABEL);
        }

        if (authGradeList.contains("" + GRADE_GOLD)) {
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(GOLD_LABEL);
        }

        if (authGradeList.contains("" + GRADE_PLATINUM)) {
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(PLATINUM_LABEL);
        }

        if (authGradeList.contains("" + GRADE_DIAMOND)) {
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(DIAMOND_LABEL);
        }

        //判断顶端适用系列课程(31,32,33,34，35，36)

        if (authGradeList.contains("" + GRADE_XIMENZI_DIAMOND)) {
            // The 31 to 36 codes reuse the series labels with DIAMOND_LABEL appended. Example:
            // "33" produces "电工系列金钻".
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(XIMENZI_LABEL);
            buffer.append(SERIES_SUFFIX);
            buffer.append(DIAMOND_LABEL);
        }

        if (authGradeList.contains("" + GRADE_SANLENG_DIAMOND)) {
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(SANLENG_LABEL);
            buffer.append(SERIES_SUFFIX);
            buffer.append(DIAMOND_LABEL);
        }

        if (authGradeList.contains("" + GRADE_ELECTRIC_DIAMOND)) {
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(ELECTRIC_LABEL);
            buffer.append(SERIES_SUFFIX);
            buffer.append(DIAMOND_LABEL);
        }

        if (authGradeList.contains("" + GRADE_OMNI_DIAMOND)) {
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(OMNI_LABEL);
            buffer.append(SERIES_SUFFIX);
            buffer.append(DIAMOND_LABEL);
        }

        if (authGradeList.contains("" + GRADE_ROBOT_DIAMOND)) {
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(ROBOT_LABEL);
            buffer.append(SERIES_SUFFIX);
            buffer.append(DIAMOND_LABEL);
        }

        if (authGradeList.contains("" + GRADE_VISION_DIAMOND)) {
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(VISION_LABEL);
            buffer.append(SERIES_SUFFIX);
            buffer.append(DIAMOND_LABEL);
        }


        // The member suffix is handled two ways. If code 25 is present, "会员" is added as its own
        // separated item. Otherwise "会员" is appended with no separator, but only when something
        // was matched. Example: "11,26" gives "西门子系列、银牌会员", "25" alone gives "会员", and "" gives
        // "".
        if (authGradeList.contains("" + GRADE_MEMBER)) {
            if (!TextUtils.isEmpty(buffer.toString()))
                buffer.append("、");
            buffer.append(MEMBER_LABEL);
        } else
        if (!TextUtils.isEmpty(buffer.toString()))
            buffer.append(MEMBER_LABEL);

        return buffer.toString();
    }

    public static String buildFreeSignupHint(String authGradeList) {
        StringBuffer buffer = new StringBuffer();
        String authGradeNames = buildGradeNames(authGradeList);
        // An empty name list, meaning no recognised code, produces the plain "免费报名". Otherwise the
        // names are followed by "，可以免费报名".
        if (TextUtils.isEmpty(authGradeNames)) {
            return "免费报名";
        }
        buffer.append(authGradeNames).append("，可以免费报名");
        return buffer.toString();
    }
    public static String buildPurchaseHint(String authGradeList) {
        StringBuffer buffer = new StringBuffer();
        String authGradeNames = buildGradeNames(authGradeList);
        // With no recognised code the message asks only for the course purchase. Otherwise the
        // matched grades are offered as an alternative purchase.
        if (TextUtils.isEmpty(authGradeNames)) {
            buffer.append("请购买该课程后继续观看！");
        } else {
            buffer.append("请购买该课程或购买").append(authGradeNames).append("，可以继续观看！");
        }
        return buffer.toString();
    }


    /**
     * Labels and suffixes that buildGradeNames joins into prompt text.
     */
    public static final String SERIES_SUFFIX = "系列";
    public static final String MEMBER_LABEL = "会员";
    public static final String COMMON_LABEL = "普通";

    //中级课程系列课程
    public static final String XIMENZI_LABEL = "西门子";
    public static final String SANLENG_LABEL = "三菱";
    public static final String ELECTRIC_LABEL = "电工";
    public static final String OMNI_LABEL = "欧姆龙";
    public static final String ROBOT_LABEL = "机器人";
    public static final String VISION_LABEL =  "机器视觉";

    //高端课程系列
    public static final String EXPERIENCE_LABEL = "体验";
    public static final String SILVER_LABEL = "银牌";
    public static final String GOLD_LABEL = "黄金";
    public static final String PLATINUM_LABEL = "白金";
    public static final String DIAMOND_LABEL = "金钻";

    //默认普通会员课程等级
    public static final int GRADE_NONE = 0;

    //中级课程系列课程
    public static final int GRADE_XIMENZI_SERIES = 11;
    public static final int GRADE_SANLENG_SERIES = 12;
    public static final int GRADE_ELECTRIC_SERIES = 13;
    public static final int GRADE_OMNI_SERIES = 14;
    public static final int GRADE_ROBOT_SERIES = 15;
    public static final int GRADE_VISION_SERIES = 16;

    //会员
    public static final int GRADE_MEMBER = 25;

    //会员等级
    public static final int GRADE_SILVER = 26;
    public static final int GRADE_GOLD = 27;
    public static final int GRADE_PLATINUM = 29;
    public static final int GRADE_DIAMOND = 30;

    //顶级课程系列课程
    public static final int GRADE_XIMENZI_DIAMOND = 31;
    public static final int GRADE_SANLENG_DIAMOND = 32;
    public static final int GRADE_ELECTRIC_DIAMOND = 33;
    public static final int GRADE_OMNI_DIAMOND = 34;
    public static final int GRADE_ROBOT_DIAMOND = 35;
    public static final int GRADE_VISION_DIAMOND = 36;


    public static final int VIP_CODE_279 = 279;
    public static final int VIP_CODE_280 = 280;
    public static final int VIP_CODE_281 = 281;
    public static final int VIP_CODE_282 = 282;
    public static final int VIP_CODE_283 = 283;
}
