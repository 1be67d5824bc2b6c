// Stand-in for the Polyv foundation SDK's logger: writes to android.util.Log.
package com.plv.foundationsdk.log;

import android.util.Log;

public class PLVCommonLog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
