/*
 * Holds process-wide login settings as static fields: fixed key strings, request codes, and flags
 * or values that any class can read or overwrite at runtime without an instance.
 */
package app.login.settings;

import android.os.Bundle;

import com.jc.libs_login.base.LoginVersion;

public class LoginAppConfig {
    public static final String appId = "YOUR_APP_ID";

    /**
     * 登录接口版本
     * */
    public static LoginVersion loginVersion = LoginVersion.version1;

    /**
     * Key
     * */
    public final static String userNameKey = "key_user_name";
    /**
     * These final String keys are compile-time constants that get inlined into other classes, so
     * renaming a value means recompiling the classes that use it.
     */
    public final static String openIdKey = "key_open_id";
    public final static String openTypeKey = "key_open_type";

    public final static String nameIdKey = "nameID";
    public final static String examIdKey = "ExamID";
    public final static String pointKey = "point";

    /**
     * Starts empty and, like the other non-final statics here, keeps whatever value was last
     * assigned for the life of the process.
     */
    public static String lastPageJumpTarget ="";

    /**
     * 是否删除了caches文件夹
     */
    public static boolean isDeleteCaches = false;

    /*用户是否登录*/
    public static boolean loginFlag = false;
    public static boolean testModeFlag = false;
    /*是否首次注册(按uid记在本地)*/
    public static boolean firstRegister = false;
    public static String appName = "App";
    public static String appDisplayName = "示例应用";
    public static int lastPageCode = 0;

    public final static String finishActivityKey = "key_FinishActivity";

    public static String appTag = "App";

    /**
     * Separate from LoginAppInfo.appType even though both start at 1, so assigning one leaves the
     * other unchanged.
     */
    public static int appType = 1;

    /**
     * The two codes differ (1003 and 2003), so each one identifies a single flow; keep them
     * distinct if either is changed.
     */
    public static int loginRequestCode = 1003;
    public static int bindRequestCode = 2003;
    public static String pendingToken = "";
    public static String pendingUserPact = "";

    public static String lastPageJumpCodeKey = "KEY_last_page_jump_code";
    public static String lastPageBundleKey = "KEY_Last_Page_Bundle";
    public static String pwdLoginPhoneKey = "KEY_PWD_LOGIN_Phone";

    //跳到登录页，有参数，保存
    public static Bundle lastPageBundle = null;

}
