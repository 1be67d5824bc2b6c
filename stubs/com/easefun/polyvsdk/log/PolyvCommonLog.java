// Stand-in for the Polyv VOD SDK's logger: writes to android.util.Log.
package com.easefun.polyvsdk.log;

import android.util.Log;

public class PolyvCommonLog {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
