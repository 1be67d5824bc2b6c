// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (one social platform of Mob's share and
// sign-in service). Plain, no network: share and showUser answer through the registered
// PlatformActionListener on a worker thread, as the service does. A platform answers onError when
// MobSDK has no context, when its app is not installed (checked through PackageManager) or when no
// key was registered for it (ShareSDK.setPlatformDevInfo); else share answers onComplete with the
// params given, and showUser with the account, derived from the registered key, the app and the device.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    public static final int SHARE_VIDEO = 6;
    public static final int SHARE_FILE = 8;

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /**
     * The token lifetime is fixed at seven days (604,800,000 ms) for every platform, whereas
     * ShareSDK takes the expiry from the platform's own sign-in answer.
     */
    private static final long TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;

    private final String name;
    private final String clientPackage;
    private final String keyField;
    private final PlatformDb db;
    private volatile PlatformActionListener listener;

    protected Platform(String name, String clientPackage, String keyField) {
        this.name = name;
        this.clientPackage = clientPackage;
        this.keyField = keyField;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true: sign in through the web page instead of the platform's app; the stand-in treats both alike. */
    public void SSOSetting(boolean disable) {
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    /**
     * removeCookie is ignored here, whereas ShareSDK also clears the platform's web sign-in
     * cookies when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void share(final ShareParams params) {
        final PlatformActionListener l = listener;
        answer(ACTION_SHARE, l, new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_SHARE, params == null ? new HashMap<String, Object>() : params.toMap());
                }
            }
        });
    }

    /** Signs in (when needed) and reports the account; a null account means the signed-in user. */
    public void showUser(final String account) {
        final PlatformActionListener l = listener;
        answer(ACTION_USER_INFOR, l, new Runnable() {
            @Override
            public void run() {
                Context context = ShareSDK.context();
                String userId = account;
                if (TextUtils.isEmpty(userId)) {
                    String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    userId = digest(ShareSDK.getDevinfo(name, keyField) + "|" + context.getPackageName() + "|" + device).substring(0, 32);
                }
                String userName = name + "用户" + userId.substring(0, Math.min(6, userId.length()));
                String token = digest(userId + "|" + System.currentTimeMillis());
                db.putAccount(userId, userName, token, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
                HashMap<String, Object> res = new HashMap<>();
                res.put("openid", userId);
                res.put("nickname", userName);
                res.put("access_token", token);
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }

    private void answer(final int action, final PlatformActionListener l, final Runnable onSuccess) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Throwable error = check();
                if (error == null) {
                    onSuccess.run();
                } else if (l != null) {
                    l.onError(Platform.this, action, error);
                }
            }
        }, "ShareSDK-" + name).start();
    }

    private Throwable check() {
        Context context = ShareSDK.context();
        if (context == null) {
            return new IllegalStateException("MobSDK is not initialised");
        }
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new IllegalStateException(name + " client is not installed (" + clientPackage + ")");
        }
        if (TextUtils.isEmpty(ShareSDK.getDevinfo(name, keyField))) {
            return new IllegalStateException(name + " has no " + keyField + " registered");
        }
        return null;
    }

    private static String digest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What to share; kept as the key/value map the listener gets back. */
    public static class ShareParams {
        private final HashMap<String, Object> map = new HashMap<>();

        public ShareParams() {
        }

        public void setText(String text) { map.put("text", text); }

        public void setTitle(String title) { map.put("title", title); }

        public void setTitleUrl(String titleUrl) { map.put("titleUrl", titleUrl); }

        public void setImageUrl(String imageUrl) { map.put("imageUrl", imageUrl); }

        public void setImagePath(String imagePath) { map.put("imagePath", imagePath); }

        public void setImageData(Bitmap imageData) { map.put("imageData", imageData); }

        public void setUrl(String url) { map.put("url", url); }

        public void setMusicUrl(String musicUrl) { map.put("musicUrl", musicUrl); }

        public void setFilePath(String filePath) { map.put("filePath", filePath); }

        public void setComment(String comment) { map.put("comment", comment); }

        public void setSite(String site) { map.put("site", site); }

        public void setSiteUrl(String siteUrl) { map.put("siteUrl", siteUrl); }

        public void setShareType(int shareType) { map.put("shareType", shareType); }

        public HashMap<String, Object> toMap() {
            return new HashMap<>(map);
        }
    }
}
