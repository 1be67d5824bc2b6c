/*
 * Collects the string keys under which app settings and flags are stored and read. Each constant
 * is only a name: stored data is tied to the string value, not to the constant's name.
 */
package app.config.constants;

/**
 * 键常量集合。
 */
public class PreferenceKeys {

    /** 用户地址 */
    public static final String PREF_USER_ADDRESS = "JC_USER_Address";
    /**
     * The value differs from the constant name, so renaming the constant changes nothing stored,
     * while changing this string leaves entries saved under the old key unreachable.
     */
    public static final String PREF_FLOW_SETTING = "setting_flow2";
    /** md5_leanerid */
    public static final String PREF_LEARNER_MD5 = "md5_leanerid";
    /** 记录正在播放的课程 ID */
    public static final String PREF_PLAYER_COURSE_ID = "is_palyer_courseid";
    /** 课程介绍（课程描述）*/
    public static final String PREF_COURSE_DESCRIPTION = "COURSE_Description";
    /** 显示正在下载提示 */
    public static final String PREF_SHOW_DOWNLOADING = "IS_Show_User_Downloading";
    public static final String PREF_WIFI = "wifi";
    /** 记录 WIFI 自动下载更新 */
    public static final String PREF_WIFI_AUTO_APK = "wifi_auto_apk";
    /** 白名单开关 */
    public static final String PREF_WHITE_LIST = "OPEN_WhiteListSetting";
    public static final String PREF_DEFAULT_STORAGE = "Default_storage";
    /** 储存启动页广告标记 */
    public static final String PREF_SPLASH_AD_LIST = "Splash_AD_List";
    /** 是否显示对话框广告 */
    public static final String PREF_DIALOG_AD_SHOWN = "Key_Dialog_Has_Show_AD";
    /** 是否显示弹窗提示 */
    public static final String PREF_TEST_DIALOG_SHOWN = "Key_DialogTestExameHasShow";
    /** App Version Code */
    public static final String PREF_VERSION_CODE = "version_code2";
    /** 优惠卷是否可用 */
    public static final String PREF_COUPON_USABLE = "Key_CouponIsUseAble";
    /** 配置策略 */
    public static final String PREF_POLICY_TACTICS = "Key_App_PolicyTactics";
}
