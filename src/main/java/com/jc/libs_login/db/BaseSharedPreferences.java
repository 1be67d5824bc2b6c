/*
 * Gives subclasses one SharedPreferences file, named by getSpName and opened in private mode, from
 * the application context when a subclass is constructed. The handle is kept in a single static
 * field that all subclasses share.
 */
package com.jc.libs_login.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences基类：子类通过getSpName()给出文件名，首次构造时打开该文件
 */
public abstract class BaseSharedPreferences {

    /**
     * Static, so the most recent construction of any subclass decides which file clearAndGetPrefs
     * returns; it is null before the first construction.
     */
    private static SharedPreferences prefs;

    public BaseSharedPreferences(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // getSpName runs inside this base constructor, before subclass fields are initialised, so
        // its result must not depend on them.
        prefs = appContext.getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences文件名
     */
    public abstract String getSpName();

    /**
     * 返回已打开的SharedPreferences，需先由子类构造一次
     */
    public static SharedPreferences clearAndGetPrefs() {
        return prefs;
    }
}
