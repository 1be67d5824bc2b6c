/*
 * Builds and caches Retrofit services and RxCache providers behind one lazily created singleton.
 * init must run first: it stores the application context, which getAppContext returns or else
 * throws, and copies HttpConfig values into ApiConstants static fields. getService builds a fresh
 * OkHttpClient and Retrofit for each new base URL and service pair, using those fields and a
 * shared Gson. Config changes made after a pair is first used therefore do not reach it.
 * getCacheProvider likewise keeps one RxCache-backed provider per interface, persisted in the app
 * cache directory.
 */
package app.net2;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.libs.base_net.landevex.log.RequestInterceptor;

import io.victoralbertos.jolyglot.GsonSpeaker;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.net2.ssl.SslConfig;

import app.config3.ApiConstants;
import app.config3.DoubleAdapter;
import app.config3.HttpConfig;
import app.config3.IntAdapter;
import app.config3.LongAdapter;
import app.config3.ObjectAdapter;
import app.config3.ResponseFormatConverterFactory;
import app.config3.StringAdapter;
import app.util2.ContextHolder;
import app.util2.DebugLogger;
import net.landevex.CacheInterceptor;
import net.landevex.CookieSaveInterceptor;
import net.landevex.HeaderInterceptor;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.rx_cache2.internal.RxCache;

/**
 * 描述:网络基类和方法
 */
public class HttpManager {
    /**
     * Set by init to the application context, so holding it does not keep an Activity alive.
     */
    public static Context appContext;

    /**
     * Holds only the client from the most recent buildOkHttpClient call; each call overwrites it.
     */
    private OkHttpClient buildCache;

    /**
     * The JVM initialises this holder class on the first getInstance call, so INSTANCE is created
     * lazily and exactly once without explicit locking.
     */
    private static final class SingletonHolder {
        private static final HttpManager INSTANCE = new HttpManager();

        public static HttpManager getInstance() {
            return INSTANCE;
        }
    }

    public static HttpManager getInstance() {
        return SingletonHolder.getInstance();
    }

    //服务存储集合
    private HashMap<String, Object> serviceCache = new HashMap<>();
    /**
     * Keyed by canonical class name, while serviceCache is keyed by base URL and service name.
     */
    private HashMap<String, Object> providerCache = new HashMap<>();

    //共享的磁盘缓存
    private Cache httpCache;

    /**
     * 初始配置
     *
     * @param context
     * @param httpConfig
     */
    public void init(Context context, HttpConfig httpConfig) {
        if (context == null) {
            throw new RuntimeException("retrofit网络框架初始化失败，context=null");
        } else {
            appContext = context.getApplicationContext();
            ContextHolder.setContext(appContext);//初始化工具类
        }
        // A null config keeps whatever values ApiConstants already holds.
        if (httpConfig == null) {
            return;
        }
        applyConfig(httpConfig);
    }

    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }
        // Reached when init was never called with a non-null context.
        throw new RuntimeException("retrofit网络框架初始化失败，context=null");
    }

    /**
     * 获取服务实例
     *
     * @param baseUrl
     * @param service
     * @param <T>
     * @return
     */
    public <T> T getService(final String baseUrl, Class<T> service) {
        // The cache key is the base URL and service name, so one instance is kept per pair.
        String key = baseUrl + "|" + service.getName();
        // For base URL B and service S the key is "B|S"; the same service under another base URL
        // gets its own entry and its own client.
        T t;
        // Locks on the class object, which also covers the lazy Gson and the shared Cache created
        // during the build.
        synchronized (HttpManager.class) {
            // The cast holds because each key is only stored with an instance created for the
            // class named in it.
            t = (T) serviceCache.get(key);
            if (t == null) {
                // Each new base URL and service pair builds its own OkHttpClient and Retrofit.
                t = buildRetrofit(baseUrl).create(service);
                serviceCache.put(key, t);
            }
        }
        return t;
    }

    /**
     * 描述:获取Cache实例
     */
    public <T> T getCacheProvider(Class<T> cache) {
        T t;
        synchronized (HttpManager.class) {
            t = (T) providerCache.get(cache.getCanonicalName());
            if (t == null) {
                // A miss builds a new RxCache for this interface; later calls reuse the stored
                // provider.
                t = buildCacheProviders().using(cache);
                providerCache.put(cache.getCanonicalName(), t);
            }
        }
        return t;
    }


    /**
     * 描述:获取Cache,并配置
     */
    private RxCache buildCacheProviders() {
        // Entries are stored in the app cache directory and serialised with Gson through
        // GsonSpeaker; getAppContext throws if init has not run.
        return new RxCache.Builder()
                .persistence(getAppContext().getCacheDir(), new GsonSpeaker());
    }

    /**
     * 描述:获取Retrofit
     */
    private Retrofit buildRetrofit(String baseUrl) {
        // Response bodies go through ResponseFormatConverterFactory with the shared Gson, and
        // service methods can return RxJava2 types.
        return new Retrofit.Builder().baseUrl(baseUrl)
                .client(buildOkHttpClient())
                .addConverterFactory(ResponseFormatConverterFactory.createWithGson(getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    //公用Gson
    private Gson gson = null;

    /**
     * 获取gson对象
     */
    private Gson getGson() {
        // Built once; it is only reached from inside the synchronized block in getService.
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(Integer.class, new IntAdapter())
                    .registerTypeAdapter(int.class, new IntAdapter())
                    .registerTypeAdapter(Double.class, new DoubleAdapter())
                    .registerTypeAdapter(double.class, new DoubleAdapter())
                    .registerTypeAdapter(Long.class, new LongAdapter())
                    .registerTypeAdapter(long.class, new LongAdapter())
                    .registerTypeAdapter(String.class, new StringAdapter())
                    .registerTypeAdapter(Object.class, new ObjectAdapter())
                    .create();
        }
        return gson;
    }

    /**
     * 描述:获取OkHttpClient
     */
    private OkHttpClient buildOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        RequestInterceptor requestInterceptor = RequestInterceptor.getInstance();
        // Both levels are NONE, so whichever interceptor the flag below picks logs nothing.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        requestInterceptor.setLevel(RequestInterceptor.Level.NONE);

        //配置证书
        SslConfig.Params params = SslConfig.create(null, null, null);

        // Only this branch adds the disk cache and CacheInterceptor and uses the separate read and
        // write timeouts; the other branch uses defaultTimeout for all three.
        if (ApiConstants.useCookie) {
            DebugLogger.info("----OkHttpClient:", "====使用缓存");
            // 缓存地址
            File cacheFile = new File(getAppContext().getCacheDir(), "cache");
            // 指定缓存大小
            if (httpCache == null) {
                // 1024 * 1024 * 50 is 52,428,800 bytes (50 MiB). Every client built later reuses
                // this one Cache instance, so they share the directory through a single object
                // instead of opening it twice.
                httpCache = new Cache(cacheFile, 1024 * 1024 * 50);
            }
            Cache cache = httpCache;
            buildCache = builder
                    .addInterceptor(ApiConstants.useLoggingInterceptor ? loggingInterceptor : requestInterceptor)
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new CookieSaveInterceptor())
                    .addInterceptor(new CacheInterceptor())
                    .addInterceptor(new BackendRedirectInterceptor())//app.backend 设置时转到该后端
                    .sslSocketFactory(params.sslSocketFactory, params.trustManager)//配置证书
                    .hostnameVerifier(params.hostnameVerifier)//配置域名验证
                    .cache(cache)//缓存配置
                    .connectTimeout(ApiConstants.defaultTimeout, TimeUnit.SECONDS)//连接超时
                    .readTimeout(ApiConstants.defaultReadTimeout, TimeUnit.SECONDS)//连接读取时间间隔
                    .writeTimeout(ApiConstants.defaultWriteTimeout, TimeUnit.SECONDS)//连接写时间间隔
                    .retryOnConnectionFailure(true)// 错误重连,断网重连
                    .build();
        } else {
            DebugLogger.info("----OkHttpClient:", "====不使用缓存");
            buildCache = builder
                    .addInterceptor(ApiConstants.useLoggingInterceptor ? loggingInterceptor : requestInterceptor)
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new CookieSaveInterceptor())
                    .addInterceptor(new BackendRedirectInterceptor())//app.backend 设置时转到该后端
                    .sslSocketFactory(params.sslSocketFactory, params.trustManager)//配置证书
                    .hostnameVerifier(params.hostnameVerifier)//配置域名验证
                    .connectTimeout(ApiConstants.defaultTimeout, TimeUnit.SECONDS)//连接超时
                    .readTimeout(ApiConstants.defaultTimeout, TimeUnit.SECONDS)//连接读取时间间隔
                    .writeTimeout(ApiConstants.defaultTimeout, TimeUnit.SECONDS)//连接写时间间隔
                    .retryOnConnectionFailure(true)// 错误重连,断网重连
                    .build();
        }
        return buildCache;
    }

    /**
     * 应用用户配置
     *
     * @param httpConfig
     */
    private void applyConfig(HttpConfig httpConfig) {
        if (httpConfig == null) {
            return;
        }
        // These static fields are read when a client is built, so services already cached keep the
        // values they were built with.
        ApiConstants.defaultTimeout = httpConfig.getTimeout();
        ApiConstants.defaultReadTimeout = httpConfig.getReadTimeout();
        ApiConstants.defaultWriteTimeout = httpConfig.getWriteTimeout();
        ApiConstants.useCookie = httpConfig.isUseCookie();
        ApiConstants.useLoggingInterceptor = httpConfig.isUseLoggingInterceptor();
        ApiConstants.useGetCache = httpConfig.isUseGetCache();
    }

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private HttpManager() {
    }
}
