package app.download.core.update;

import android.content.Context;

import app.download.util.SpUtils;

/**
 * Remembers whether an APK self-update download is under way (VersionDownloadService clears it when
 * the download has finished).
 */
public class UpdateStateUtil {
    public static final String KEY_UPDATE_STATE = "KEY_UpdateState";

    public static void setUpdateState(Context context, boolean updating) {
        SpUtils.get(context).putBoolean(KEY_UPDATE_STATE, updating);
    }
}
