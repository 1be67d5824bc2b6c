/*
 * Holds fixed HTTP header names, the JSON content type and the login and logout request paths,
 * alongside mutable static switches and timeouts that any code can read or overwrite; the three
 * timeouts all start at 10.
 */
package app.config3;

/**
 * <p>描述：接口常量<br/>
 */
public class ApiConstants {

    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";
    public static final String COOKIE_HEADER = "Cookie";
    public static final String SET_COOKIE_HEADER = "set-cookie";

    public static boolean useCookie;
    public static boolean useGetCache;
    public static long defaultTimeout = 10L;//公共的超时时间
    public static long defaultReadTimeout = 10L;//公共的超时时间
    public static long defaultWriteTimeout = 10L;//公共的超时时间
    public static boolean useLoggingInterceptor;

    /**
     * 登录
     */
    public static final String USER_LOGIN_PATH = "user/login";

    /**
     * 退出登录
     */
    public static final String USER_LOGOUT_PATH = "user/logout";
}
