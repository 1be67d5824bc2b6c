/*
 * A process-wide singleton over the "config" preference file that holds login state: user name,
 * encrypted password and user id, and VIP and grade values under the key constants below. Every
 * write is committed at once. The encrypted variants pass values through one shared CryptoHelper,
 * created on first use. The user id is mirrored in LoginAppConfig.lastPageJumpTarget. setUserUid
 * encrypts the id into two keys, updates that mirror and posts an EventBus MessageHolder: "1" on
 * login, "2" when the stored value ends up empty. getUserUid decrypts the stored value back into
 * the mirror and returns the mirror.
 */
package app.login.user;

import android.content.Context;
import android.text.TextUtils;

import com.jc.libs_login.db.BaseSharedPreferences;

import org.greenrobot.eventbus.EventBus;

import app.message.MessageHolder;
import app.login.settings.LoginAppConfig;
import app.util2.CryptoHelper;
import app.util2.DebugLogger;

public class UserPrefs extends BaseSharedPreferences {

    /**
     * volatile lets the double-checked lock in getInstance see a fully constructed instance
     * without locking on every call.
     */
    private static volatile UserPrefs instance;
    /**
     * Static and created lazily by whichever encrypt or decrypt path runs first; all instances and
     * static methods share it.
     */
    private static CryptoHelper cryptoHelper;

    /**
     * Only the first call's context is used to build the instance; contexts passed later are
     * ignored.
     */
    public static UserPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs(context);
                }
            }
        }
        return instance;

    }

    private UserPrefs(Context context) {
        super(context);
    }

    public static final String PREFS_NAME = "config";

    public static final String USER_NAME_KEY = "jc_user_name";
    public static final String VERSION_CODE_KEY = "version_code2_updata";
    public static final String USER_PASSWORD_KEY = "jc_user_password";
    public static final String USER_ID_KEY = "jc_user_id";
    public static final String USER_ID_MD5_KEY = "jc_user_id_md5";
    public static final String FIRST_REGIST_KEY = "IS_User_First_Regist";
    public static String LOGIN_MESSAGE = "login_message";

    public static final String VIP_EXPIRE_TIME_KEY = "jc_VipExpiretime";
    public static final String VIP_EXPIRE_DAYS_KEY = "jc_VipExpiredays";
    public static final String BUY_STATE_KEY = "jc_Buy_State";
    public static final String VIP_TYPE_KEY = "user_vip_type";
    public static final String VIP_STATE_KEY = "user_vip_state";
    public static final String MEMBERSHIP_GRADE_KEY = "Membershipgrade";
    public static final String GRADE_KEY = "grade";
    public static final String MEMBERSHIP_GRADE_NAME_KEY = "Membership_Grade";
    public static final String PHONE_INPUT_KEY = "editText_Phone";
    public static final String SHOW_OPEN_SERVICE_KEY = "SHOW_OPEN_SERVICE_2";
    public static final String SELECTED_NAME_KEY = "user_select_name";
    public static String userIcon = "user_icon";
    public static String nickname = "nickname";

    public static String lastLoginTime = "lastLoginTime";
    public static String channelName = "channelName";
    public static String userPhone = "user_phone";
    public static String userGrade = "User_grade";


    public static int getVersionCode() {
        // Returns 0 when no version code has been stored yet.
        return clearAndGetPrefs().getInt(VERSION_CODE_KEY, 0);
    }

    public static void setVersionCode(int version){
        clearAndGetPrefs().edit().putInt(VERSION_CODE_KEY,version).commit();
    }

    /**
     * Removes every key in this file and empties the uid mirror, but posts no logout event, unlike
     * setUserUid with an empty id.
     */
    public void clearAll() {
        clearAndGetPrefs().edit().clear().commit();
        LoginAppConfig.lastPageJumpTarget = "";
    }

    public boolean readBoolean(String spKey) {
        return clearAndGetPrefs().getBoolean(spKey, false);
    }

    /**
     * Returns "" when the key is absent.
     */
    public String readString(String mName) {
        String mtxtString = "";
        if (clearAndGetPrefs().contains(mName)) {
            mtxtString = clearAndGetPrefs().getString(mName, "");
        }
        return mtxtString;
    }

    /**
     * Returns "" when the key is missing or empty, and also when decryption throws, since rStr
     * keeps its initial "".
     */
    public String readDecryptedString(String keyName) {
        String rStr = "";
        String md5 = clearAndGetPrefs().getString(keyName, "");
        if (null == cryptoHelper) {
            cryptoHelper = new CryptoHelper();
        }
        if (TextUtils.isEmpty(md5)) {
            return rStr;
        }
        try {
            rStr = cryptoHelper.decrypt(md5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rStr;
    }

    /**
     * Falls back to tInt when the key is absent.
     */
    public int readInt(String mName, int tInt) {
        int mtxtString = tInt;
        if (clearAndGetPrefs().contains(mName)) {
            mtxtString = clearAndGetPrefs().getInt(mName, tInt);
        }
        return mtxtString;
    }

    /**
     * Unlike readDecryptedString, a failed decrypt returns the raw stored string instead of "".
     */
    public String getUserPassword() {
        String stored = clearAndGetPrefs().getString(USER_PASSWORD_KEY, "");
        if (TextUtils.isEmpty(stored)) {
            return stored;
        }
        if (null == cryptoHelper) {
            cryptoHelper = new CryptoHelper();
        }
        try {
            return cryptoHelper.decrypt(stored);
        } catch (Exception e) {
            return stored;
        }
    }

    public void saveBoolean(String spKey, boolean flag) {
        clearAndGetPrefs().edit().putBoolean(spKey, flag).commit();
    }

    public void saveString(String mName, String mDate) {
        clearAndGetPrefs().edit().putString(mName, mDate).commit();
    }

    /**
     * An empty or null value is stored as "". If encryption throws, "" is also written, replacing
     * whatever the key held before.
     */
    public void saveEncryptedString(String keyName, String mDate) {
        String md5 = "";
        if (null == cryptoHelper) {
            cryptoHelper = new CryptoHelper();
        }
        if (!TextUtils.isEmpty(mDate)) {
            try {
                md5 = cryptoHelper.encrypt(mDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        clearAndGetPrefs().edit().putString(keyName, md5).commit();
    }

    public void saveInt(String mName, int mDate) {
        clearAndGetPrefs().edit().putInt(mName, mDate).commit();
    }

    public void setUserName(String userName) {
        clearAndGetPrefs().edit().putString(USER_NAME_KEY, userName).commit();
    }

    public static String getUserName() {
        return clearAndGetPrefs().getString(USER_NAME_KEY,"");
    }

    /**
     * The password is stored encrypted, so it must be read back with getUserPassword, not
     * readString.
     */
    public void setUserPassword(String userPassword) {
        saveEncryptedString(USER_PASSWORD_KEY, userPassword);
    }

    /**
     * Example: uid "123" sets the mirror to "123", stores its encrypted form under both id keys
     * and posts "1". Uid "0" is stored the same way but posts nothing. An empty uid clears the
     * mirror, writes "" to both keys and posts "2". If encryption throws, md5 stays "", so both
     * keys are cleared and "2" is posted after any "1".
     */
    public void setUserUid(String uid) {
        String md5 = "";
        if (!TextUtils.isEmpty(uid)) {
            LoginAppConfig.lastPageJumpTarget = uid;
            DebugLogger.info("-----login==", "--setUserUid==!isEmpty-uid="+LoginAppConfig.lastPageJumpTarget  );
            if (null == cryptoHelper) {
                cryptoHelper = new CryptoHelper();
            }
            try {
                md5 = cryptoHelper.encrypt(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //登录成功通知
            if (!uid.equals("0")){
                EventBus.getDefault().post(new MessageHolder("1"));
            }


        }else {
            LoginAppConfig.lastPageJumpTarget = "";
            DebugLogger.info("-----login==", "--setUserUid--isEmpty-uid="+LoginAppConfig.lastPageJumpTarget  );
        }
        // Both id keys always receive the same value, so getUserUid can read either one.
        clearAndGetPrefs().edit().putString(USER_ID_KEY, md5).commit();
        clearAndGetPrefs().edit().putString(USER_ID_MD5_KEY, md5).commit();

        if (TextUtils.isEmpty(md5)){
            //退出登录
            EventBus.getDefault().post(new MessageHolder("2"));
        }

    }


    /**
     * Reads USER_ID_KEY first and falls back to USER_ID_MD5_KEY only when that is empty. If both
     * are empty or decryption throws, the mirror is left unchanged and whatever it already holds
     * is returned.
     */
    public static String getUserUid() {

        String idOld= "";
        String idNew= "";

        if (clearAndGetPrefs().contains(USER_ID_KEY)) {
            idOld = clearAndGetPrefs().getString(USER_ID_KEY, "");
        }

        if (TextUtils.isEmpty(idOld)){
            if (clearAndGetPrefs().contains(USER_ID_MD5_KEY)){
                idNew= clearAndGetPrefs().getString(USER_ID_MD5_KEY, "");
            }
        }else {
            idNew = idOld;
        }

        if (null == cryptoHelper) {
            cryptoHelper = new CryptoHelper();
        }
        if (!TextUtils.isEmpty(idNew)) {

            try {
                LoginAppConfig.lastPageJumpTarget =  cryptoHelper.decrypt(idNew);
                DebugLogger.info("-----login==", "--getUserUid==try-uid="+LoginAppConfig.lastPageJumpTarget  );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return LoginAppConfig.lastPageJumpTarget;
    }


    @Override
    public String getSpName() {
        return PREFS_NAME;
    }


}
