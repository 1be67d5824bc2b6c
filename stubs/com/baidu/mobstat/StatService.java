// Stand-in for Baidu mobile statistics (com.baidu.mobstat.StatService): analytics are not rebuilt.
// Events are only written to the debug log; nothing is recorded or sent.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class StatService {

    private static final String TAG = "StatService";

    private StatService() {
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        Log.d(TAG, "event " + eventId + " \"" + label + "\" x" + acc);
    }

    public static void onEvent(Context context, String eventId, String label, int acc, Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + " \"" + label + "\" x" + acc + " " + attributes);
    }
}
