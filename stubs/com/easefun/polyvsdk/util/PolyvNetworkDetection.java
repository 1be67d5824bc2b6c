// Stand-in for the Polyv VOD SDK's network-type watcher: reads the platform ConnectivityManager, listens for
// connectivity broadcasts, and remembers whether playing on mobile data was allowed.
package com.easefun.polyvsdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

public class PolyvNetworkDetection {

    public interface IOnNetworkChangedListener {
        void onChanged(int networkType);
    }

    private final Context context;
    private boolean allowMobile;
    private int networkType;
    private IOnNetworkChangedListener listener;
    private BroadcastReceiver receiver;

    public PolyvNetworkDetection(Context context) {
        this.context = context.getApplicationContext();
        networkType = PolyvNetworkUtils.getNetworkType(this.context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int type = PolyvNetworkUtils.getNetworkType(PolyvNetworkDetection.this.context);
                if (type != networkType) {
                    networkType = type;
                    if (listener != null) {
                        listener.onChanged(type);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.context.registerReceiver(receiver, filter);
        }
    }

    public void setOnNetworkChangedListener(IOnNetworkChangedListener listener) {
        this.listener = listener;
    }

    public void allowMobile() {
        allowMobile = true;
    }

    public void notAllowMobile() {
        allowMobile = false;
    }

    public boolean isAllowMobile() {
        return allowMobile;
    }

    public boolean isMobileType() {
        return networkType == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isWifiType() {
        return networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_ETHERNET;
    }

    public void destroy() {
        listener = null;
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            receiver = null;
        }
    }
}
