// Stand-in for the Polyv VOD SDK's auxiliary logger: writes to android.util.Log.
package com.easefun.polyvsdk.sub.auxilliary;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
