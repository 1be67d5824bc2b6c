/*
 * Static helpers that report the device's network state through ConnectivityManager,
 * TelephonyManager and WifiManager, plus one reachability check that opens a real HTTP connection.
 * getNetworkStatus combines the two: it checks the active NetworkInfo first and runs the blocking
 * HTTP probe only when that network is available and connected. getNetworkType maps the active
 * network's type and mobile subtype onto the NETWORK_* codes, and getNetworkTypeName turns those
 * codes into labels. The other methods are independent queries that each fetch the active network
 * again, so every result reflects only the moment of the call.
 */
package app.download.core;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class NetworkUtils {
    /**
     * Result codes of getNetworkStatus. They are public statics but not final, so other code can
     * reassign them.
     */
    public static int STATE_CONNECTED = 1;
    public static int STATE_NO_INTERNET = 2;
    public static int STATE_UNAVAILABLE = 3;
    public static int STATE_ERROR = 4;


    /**
     * Codes returned by getNetworkType. NETWORK_NONE (-1) means there is no active network or it
     * is not available.
     */
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_UNKNOWN = 5;
    public static final int NETWORK_NONE = -1;

    /**
     * Connect timeout for the reachability probe, in milliseconds, since that is the unit
     * setConnectTimeout takes.
     */
    private static int connectTimeout = 1500;
    /**
     * Named mobile subtype values that getNetworkType uses as cases next to plain numeric ones.
     */
    private static final int SUBTYPE_GSM = 16;
    private static final int SUBTYPE_IWLAN = 18;
    private static final int SUBTYPE_TD_SCDMA = 17;

    /**
     * 判断真实的网络状况
     */
    public static boolean isInternetReachable() {
        boolean isNetState=false;
        HttpURLConnection connect = null;
        try {
            // This is blocking network I/O. On Android's main thread it raises
            // NetworkOnMainThreadException, which is a RuntimeException rather than an
            // IOException, so the catch below does not handle it.
            connect = (HttpURLConnection) new URL("http://www.baidu.com").openConnection();
            connect.setConnectTimeout(connectTimeout);
            connect.connect();
            isNetState=true;
            DebugLog.info("---listener-net：","---网络异常1=="+isNetState);
        } catch (IOException e) {
            isNetState=false;
            DebugLog.info("---listener-net：","---网络异常=="+e.getMessage());
        }finally {
            // Runs on both the success path and the failure path, so an opened connection is
            // always released.
            if(connect != null) {
                connect.disconnect();
                DebugLog.info("---listener-net：","---网络异常2=="+isNetState);
            }
        }
        DebugLog.info("---listener-net：","---网络异常3=="+isNetState);
        return isNetState;
    }

    /**
     * Returns null when the system service is missing or there is no active network. Every caller
     * here treats null as not connected.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivity = getConnectivityManager(context);
        return connectivity != null?connectivity.getActiveNetworkInfo():null;
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        // "connectivity" is the literal value of Context.CONNECTIVITY_SERVICE.
        return (ConnectivityManager)context.getSystemService("connectivity");
    }

    /**
     * Walks every interface and every address and overwrites ipAddress each time. The result is
     * the last non-loopback address seen, which can be IPv4 or IPv6. It is an empty string when
     * there is none or when a SocketException occurs.
     */
    public static String getLocalIpAddress() {
        String ipAddress = "";
        try {
            Enumeration e = NetworkInterface.getNetworkInterfaces();
            while(e.hasMoreElements()) {
                NetworkInterface i = (NetworkInterface)e.nextElement();
                Enumeration addresses = i.getInetAddresses();

                while(addresses.hasMoreElements()) {
                    InetAddress address = (InetAddress)addresses.nextElement();
                    if(!address.isLoopbackAddress()) {
                        ipAddress = address.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }

        return ipAddress;
    }

    /**
     * Starts at STATE_ERROR, which is also returned if anything throws. Null info keeps
     * STATE_ERROR. Info that is not both available and connected gives STATE_UNAVAILABLE.
     * Connected info is then decided by the HTTP probe.
     */
    public static int getNetworkStatus(Context context){
        int state = STATE_ERROR;
        try {
            NetworkInfo info = getActiveNetworkInfo(context);
            if(info != null) {
                if(info.isAvailable() && info.isConnected()) {
                    // Only this branch runs the blocking probe, so this method shares its
                    // threading limit and can add up to connectTimeout of delay.
                    return isInternetReachable() ? STATE_CONNECTED : STATE_NO_INTERNET;
                }
                state = NetworkUtils.STATE_UNAVAILABLE;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Null or unavailable info returns NETWORK_NONE. Type 1 maps to Wi-Fi, and any type other than
     * 0 and 1 maps to NETWORK_UNKNOWN. Type 0 is classified by its subtype.
     */
    public static int getNetworkType(Context context) {
        int tp = NETWORK_NONE;
        NetworkInfo info = getActiveNetworkInfo(context);
        if(info != null && info.isAvailable()) {
            if(info.getType() == 1) {
                tp = NETWORK_WIFI;
            } else {
                if(info.getType() != 0) {
                    return NETWORK_UNKNOWN;
                }
                // Declared as a byte but holds NETWORK_* codes; every one fits in a byte and
                // widens back to int when assigned to tp.
                byte mobileType = -1;
                switch(info.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case SUBTYPE_GSM:
                        mobileType = NETWORK_2G;
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case SUBTYPE_TD_SCDMA:
                        mobileType = NETWORK_3G;
                        break;
                    case 13:
                    case SUBTYPE_IWLAN:
                        mobileType = NETWORK_4G;
                        break;
                    default:
                        // Subtypes not listed above fall back to the subtype name. TD-SCDMA, WCDMA
                        // and CDMA2000 (any case) count as 3G, and any other name counts as
                        // unknown. A null name would throw NullPointerException.
                        String subtypeName = info.getSubtypeName();
                        if(!subtypeName.equalsIgnoreCase("TD-SCDMA") && !subtypeName.equalsIgnoreCase("WCDMA") && !subtypeName.equalsIgnoreCase("CDMA2000")) {
                            mobileType = NETWORK_UNKNOWN;
                        } else {
                            mobileType = NETWORK_3G;
                        }
                }

                tp = mobileType;
            }
        }

        return tp;
    }

    public static String getNetworkTypeName(Context context) {

        String strTypeName;
        // Example: Wi-Fi gives "NETWORK_WIFI", and no network gives "NETWORK_NO" rather than
        // "NETWORK_NONE". The default label comes before NETWORK_NONE's case, but cases match by
        // value, so -1 still reaches its own case.
        switch(getNetworkType(context)) {
            case NETWORK_WIFI:
                strTypeName = "NETWORK_WIFI";
                break;
            case NETWORK_2G:
                strTypeName = "NETWORK_2G";
                break;
            case NETWORK_3G:
                strTypeName = "NETWORK_3G";
                break;
            case NETWORK_4G:
                strTypeName = "NETWORK_4G";
                break;
            case NETWORK_UNKNOWN:
            default:
                strTypeName = "NETWORK_UNKNOWN";
                break;
            case NETWORK_NONE:
                strTypeName = "NETWORK_NO";
        }

        return strTypeName;
    }

    /**
     * Returns null when no TelephonyManager is available.
     */
    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = getTelephonyManager(context);
        return telephonyManager != null?telephonyManager.getNetworkOperatorName():null;
    }

    public static int getPhoneType(Context context) {
        TelephonyManager telephonyManager = getTelephonyManager(context);
        // Returns -1 when there is no TelephonyManager; TelephonyManager's own phone type
        // constants are all non-negative.
        return telephonyManager != null?telephonyManager.getPhoneType() :-1;
    }

    private static TelephonyManager getTelephonyManager(Context context) {
       return (TelephonyManager)context.getSystemService("phone");
    }

    /**
     * Looks up the SSID by matching the current connection's network id against the configured
     * networks, with double quotes removed. It returns an empty string when a service, the
     * connection info or the list is null, or when no id matches.
     */
    public static String getWifiSsid(Context context)
    {
        String strWifiSsid = "";
        WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
        if(wifiManager != null){
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if(wifiInfo != null){
                int networkId = wifiInfo.getNetworkId();
                List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
                if(configuredNetworks != null){
                    Iterator iterator = configuredNetworks.iterator();

                    while(iterator.hasNext()) {
                        WifiConfiguration wifiConfig = (WifiConfiguration)iterator.next();
                        if(wifiConfig != null && wifiConfig.networkId == networkId) {
                            String SSID = wifiConfig.SSID;
                            if(SSID != null && SSID.contains("\"")) {
                                SSID = SSID.replace("\"", "");
                            }
                            strWifiSsid = SSID;
                            break;
                        }
                    }

                }
            }
        }
        // Null-checked because a matched configuration with a null SSID leaves strWifiSsid null,
        // and null is then returned.
        if(strWifiSsid != null && strWifiSsid.contains("\"")) {
            strWifiSsid = strWifiSsid.replace("\"", "");
        }
        return strWifiSsid;
    }

    /**
     * Looks at the subtype alone, not the type. Subtypes 1, 2 and 4, a subset of getNetworkType's
     * 2G cases, count as slow.
     */
    public static boolean isSlowMobileNetwork(Context context) {
        boolean bSlowNetwork = false;
        NetworkInfo info = getActiveNetworkInfo(context);
        if(info != null && (info.getSubtype() == 2 || info.getSubtype() == 1 || info.getSubtype() == 4)) {
            bSlowNetwork = true;
        }
        return bSlowNetwork;
    }

    public static boolean isMobileNetwork(Context context) {
        boolean bMobileNetwork = false;
        NetworkInfo info = getActiveNetworkInfo(context);
        if(info != null) {
            // Case 0 sets the flag and falls through into default, which returns it. Type 0 gives
            // true and any other type gives false.
            switch(info.getType()) {
                case 0:
                    bMobileNetwork = true;
                default:
                    return bMobileNetwork;
            }
        }else{
            return bMobileNetwork;
        }
    }

    public static boolean isLteAvailable(Context context) {
        boolean available = false;
        NetworkInfo info = getActiveNetworkInfo(context);
        // Subtype 13 is the same value that getNetworkType maps to NETWORK_4G.
        if(info != null && info.isAvailable() && info.getSubtype() == 13) {
            available = true;
        }
        return available;
    }

    /**
     * Uses isConnected only and runs no reachability probe, so it can be true while
     * isInternetReachable is false.
     */
    public static boolean isConnected(Context context) {
        boolean connected = false;

        NetworkInfo info = getActiveNetworkInfo(context);
        if(info != null) {
            if(info.isConnected()) {
                connected = true;
            }
        }
        return connected;
    }

    public static boolean isMobileConnected(Context context) {
        boolean mobileConn = false;

        NetworkInfo info = getActiveNetworkInfo(context);
        if(info != null && info.getType() == 0) {
            if(info.isConnected()) {
                mobileConn = true;
            }
        }
        return mobileConn;
    }

    /**
     * Checks that the network is available, not that it is connected; isConnected checks the
     * reverse.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager mgr = getConnectivityManager(context);
        if(mgr == null) {
            return false;
        }
        NetworkInfo info = mgr.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public static boolean isWifi(Context context) {
        boolean wifi = false;
        NetworkInfo info = getActiveNetworkInfo(context);
        if(info != null) {
            // Type 1 sets the flag and falls through to break. The type alone decides, whether or
            // not the network is connected; isWifiConnected also requires a connection.
            switch(info.getType()) {
                case 1:
                    wifi = true;
                default:
                    break;
            }
        }
        return wifi;
    }

    public static boolean isWifiConnected(Context context) {
        boolean wifiConn = false;

        NetworkInfo info = getActiveNetworkInfo(context);
        if(info != null && info.getType() == 1) {
            if(info.isConnected()) {
                wifiConn = true;
            }
        }
        return wifiConn;
    }

    /**
     * Plain alias of isWifiConnected.
     */
    public static boolean isWifiConnectedNow(Context context) {
        return isWifiConnected(context);
    }

    public static void openNetworkSettings(Context context) {
        // API levels above 10 open the general settings screen; level 10 and below open the
        // wireless settings screen.
        if(Build.VERSION.SDK_INT > 10) {
            context.startActivity(new Intent("android.settings.SETTINGS"));
        } else {
            context.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        }

    }

    public NetworkUtils() {
    }
}
