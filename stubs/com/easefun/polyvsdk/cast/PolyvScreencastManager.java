// Stand-in for the Polyv VOD SDK's screencast (cast to TV) manager. The stand-in finds no devices; it only keeps
// whether it was initialised.
package com.easefun.polyvsdk.cast;

import android.content.Context;

public class PolyvScreencastManager {

    private static boolean inited;
    private static PolyvScreencastManager instance;

    private PolyvScreencastManager() {
    }

    public static boolean isInited() {
        return inited;
    }

    public static void init(String appId, String appSecret) {
        inited = true;
    }

    public static synchronized PolyvScreencastManager getInstance(Context context) {
        if (instance == null) {
            instance = new PolyvScreencastManager();
        }
        return instance;
    }

    public void release() {
        instance = null;
    }
}
