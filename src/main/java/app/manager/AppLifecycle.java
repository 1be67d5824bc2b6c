/*
 * Contract for a component handed Application-level events: context attach, create, terminate, low
 * memory, trim-memory levels and configuration changes, each with the Application concerned, plus
 * a string-keyed parameter map through onInitParams.
 */
package app.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Map;

public interface AppLifecycle {
    void attachBaseContext(Context context);

    void onCreate(Application application);

    void onTerminate(Application application);
    //表示当前内存特别小的时候回调（就是系统内存特别吃紧）
    void onLowMemory(Application application);
    //在内存充足或不足的时候回调此方法，有内存级别判断（所有后台app都已经暂停）
    void onTrimMemory(Application application, int level);

    //系统配置发生变化将会回调
    void onConfigurationChanged(Application application, Configuration newConfig);
    //初始化参数
    void onInitParams(Map<String,Object> params);
}
