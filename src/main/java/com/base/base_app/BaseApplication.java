/*
 * Keeps a static reference to the running Application for app-wide Context use; getInstance
 * returns null until attachBaseContext has run.
 */
package com.base.base_app;

import android.app.Application;
import android.content.Context;

/**
 * Application基类：保存全局实例，getInstance()作为应用级Context使用
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here, before onCreate, so code that runs between attach and onCreate already gets
        // the instance.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
