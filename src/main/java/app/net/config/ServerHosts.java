/*
 * Base addresses that the ApiFactory getters bind ApiService to; each ends in a slash so relative
 * paths resolve under it.
 */
package app.net.config;

public class ServerHosts {
    /**
     * Not final, so it can be reassigned at runtime.
     */
    public static String devServerUrl = "http://192.168.20.171:8089/v2020/";

    public final static String apiDataUrl = "https://apidata.eduportal.example/";
    public final static String appUrl = "https://app.eduportal.example/";
    public final static String passportUrl = "https://passport.eduportal.example/";
    public final static String daodaoUrl = "https://www.videoportal.example/";
    public final static String payUrl = "https://pay.eduportal.example/";

}
