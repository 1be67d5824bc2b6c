/*
 * Carries network request settings as an object with getters and setters: the cookie and GET-cache
 * switches start off, and three timeouts start at 10. The logging switch is the exception, because
 * it is static.
 */
package app.config3;

/**
 * 网络请求配置
 */

public class HttpConfig {
    /**
     * Static even though instance methods read and write it, so calling setUseLoggingInterceptor
     * on any instance changes the value that every instance reports.
     */
    public static boolean useLoggingInterceptor;
    private boolean useGetCache = false;
    private boolean useCookie = false;
    private long defaultTimeout = 10L;                 //公共的超时时间
    private long readTimeout = 10L;
    private long writeTimeout = 10L;

    public long getReadTimeout() {
        return readTimeout;
    }

    /**
     * Returns defaultTimeout; the read and write timeouts are stored and set separately from it.
     */
    public long getTimeout() {
        return defaultTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isUseCookie() {
        return useCookie;
    }

    public boolean isUseGetCache() {
        return useGetCache;
    }

    public boolean isUseLoggingInterceptor() {
        return useLoggingInterceptor;
    }

    public void setUseCookie(boolean canUseCookie) {
        useCookie = canUseCookie;
    }

    public void setUseGetCache(boolean canUseGetCachae) {
        useGetCache = canUseGetCachae;
    }

    public void setReadTimeout(long defaultReadTimeout) {
        this.readTimeout = defaultReadTimeout;
    }

    public void setTimeout(long defaultTimeout) {
        this.defaultTimeout = defaultTimeout;
    }

    public void setWriteTimeout(long defaultWriteTimeout) {
        this.writeTimeout = defaultWriteTimeout;
    }

    public void setUseLoggingInterceptor(boolean isUseLoggingInterceptor) {
        useLoggingInterceptor = isUseLoggingInterceptor;
    }
}
