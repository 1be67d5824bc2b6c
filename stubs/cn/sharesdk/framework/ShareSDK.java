// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK, Mob's social share and sign-in service):
// keeps each platform's registered keys and hands out the platform objects. No network.
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final Map<String, HashMap<String, Object>> DEV_INFO = new HashMap<>();
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static Activity activity;

    /** The platform of that name, or null when the name is not one of the supported platforms. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null && name != null) {
            switch (name) {
                case Wechat.NAME: platform = new Wechat(); break;
                case WechatMoments.NAME: platform = new WechatMoments(); break;
                case QQ.NAME: platform = new QQ(); break;
                case QZone.NAME: platform = new QZone(); break;
                case SinaWeibo.NAME: platform = new SinaWeibo(); break;
                default: return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    public static synchronized void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        DEV_INFO.put(platform, info == null ? new HashMap<String, Object>() : new HashMap<>(info));
    }

    /** The value registered for that platform and field, or null when none is. */
    public static synchronized String getDevinfo(String platform, String field) {
        HashMap<String, Object> info = DEV_INFO.get(platform);
        Object value = info == null ? null : info.get(field);
        return value == null ? null : String.valueOf(value);
    }

    public static void setActivity(Activity act) {
        activity = act;
    }

    static Context context() {
        return MobSDK.getContext() != null ? MobSDK.getContext() : activity;
    }
}
