// Stand-in for the toast helper bundled with the Polyv live SDK: shows a short toast with the application the live
// SDK was initialised with (PLVLiveSDKConfig.init); before that it only logs.
package com.plv.thirdpart.blankj.utilcode.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.easefun.polyv.livecommon.module.config.PLVLiveSDKConfig;

public class ToastUtils {

    public static void showShort(final CharSequence text) {
        final Application app = PLVLiveSDKConfig.getApplication();
        if (app == null || TextUtils.isEmpty(text)) {
            Log.i("ToastUtils", String.valueOf(text));
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showShort(int resId) {
        Application app = PLVLiveSDKConfig.getApplication();
        if (app == null) {
            Log.i("ToastUtils", "string resource " + resId);
            return;
        }
        showShort(app.getString(resId));
    }
}
