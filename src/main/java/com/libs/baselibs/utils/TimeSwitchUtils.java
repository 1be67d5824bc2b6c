/*
 * Parses date-time strings in either of two fixed patterns into epoch milliseconds, compares them
 * with each other or with the system clock, and formats the current time. elapsedTime picks a
 * shared formatter by looking for a dash. It parses both strings through the synchronized
 * parseMillis and divides the millisecond difference by the chosen unit. The interval checks build
 * on elapsedTime, and the expiry checks build on parseToMillis. Both static SimpleDateFormat
 * instances are shared by every caller, which is why parsing goes through one class-level lock.
 */
package com.libs.baselibs.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util2.DebugLogger;

/**
 * 时间转换工具类：
 * 说明：支持 yyyy-MM-dd HH:mm:ss 与 yyyy/MM/dd HH:mm:ss 两种格式
 */
public class TimeSwitchUtils {
    private static final int millisPerSecond = 1000;
    private static final int millisPerMinute = 1000 * 60;
    private static final int millisPerHour = 1000 * 60 * 60;
    /**
     * 86,400,000 still fits in an int. convertToUnit divides a long by these values, so each
     * quotient is a long truncated toward zero.
     */
    private static final int millisPerDay = 1000 * 60 * 60 * 24;
    private static final String dashDateTimePattern = "yyyy-MM-dd HH:mm:ss";
    private static final String slashDateTimePattern = "yyyy/MM/dd HH:mm:ss";
    /**
     * SimpleDateFormat keeps mutable parse state, so these two shared instances are only used
     * inside the synchronized parseMillis.
     */
    private static final SimpleDateFormat dashFormat = new SimpleDateFormat(dashDateTimePattern, Locale.getDefault());
    private static final SimpleDateFormat slashFormat = new SimpleDateFormat(slashDateTimePattern, Locale.getDefault());
    public static final int defaultValue = 1;

    public enum TimeUnit {
        MSEC,//毫秒
        SEC,//秒
        MIN,//分
        HOUR,//时
        DAY//天
    }

    /**
     * t0表示起始日期，日期格式为yyyy-MM-dd HH:mm:ss 或yyyy/MM/dd HH:mm:ss，
     * t1表示结束日期，日期格式和t0一样，
     * timeUnit表示时间差值单位；任一日期为空时返回0，返回值为差值的绝对值
     */
    public static long elapsedTime(String t0, String t1, TimeUnit timeUnit) {
        if (TextUtils.isEmpty(t0) || TextUtils.isEmpty(t1)) {
            return 0;
        }
        // The dash formatter is used only when both strings contain a dash. If either lacks one,
        // both strings are parsed with the slash pattern.
        if (t0.contains("-") && t1.contains("-")) {
            return elapsedTimeWithFormat(t0, t1, timeUnit, dashFormat);
        } else {
            return elapsedTimeWithFormat(t0, t1, timeUnit, slashFormat);
        }
    }

    /**
     * 按指定格式解析t0与t1，返回以timeUnit为单位的时间差绝对值
     */
    private static long elapsedTimeWithFormat(String t0, String t1, TimeUnit timeUnit, SimpleDateFormat dateFormat) {
        if (TextUtils.isEmpty(t0) || TextUtils.isEmpty(t1)) return 0;
        // The unit conversion happens before the absolute value, so truncation is toward zero. For
        // 2020-01-01 00:00:00 to 2020-01-03 12:00:00 the difference is -216,000,000 ms, which
        // becomes -2 days and then 2. A string that fails to parse counts as -1 ms.
        long millisDiff = parseMillis(t0, dateFormat) - parseMillis(t1, dateFormat);
        return Math.abs(convertToUnit(millisDiff, timeUnit));
    }

    /**
     * 是否过期
     */
    public static boolean checkExpired(String expiredTime) {
        return isExpired(expiredTime);
    }

    private static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 判断是否过期：时间为空或当前时间不早于过期时间时返回true
     */
    public static boolean isExpired(String expiryTime) {
        // An unparsable time parses to -1, and no current time is below that, so it also counts as
        // expired. When the debug line runs, the time is parsed a second time.
        if (!TextUtils.isEmpty(expiryTime) && currentTimeMillis() < parseToMillis(expiryTime)) {
            DebugLogger.info("---time--:", currentTimeMillis() + "_________" + parseToMillis(expiryTime));
            return false;
        }
        return true;
    }

    /**
     * 判断两个时间相隔的天数是否达到指定天数
     */
    public static boolean isDayIntervalReached(int dayNumber, String initStartDaysTime, String initNowDaysTime) {
        DebugLogger.info("---time--:", dayNumber + "====" + initStartDaysTime + "===>" + initNowDaysTime + "<===>" + elapsedTime(initStartDaysTime, initNowDaysTime, TimeUnit.DAY));
        return isIntervalReached(initStartDaysTime, initNowDaysTime, dayNumber, TimeUnit.DAY);
    }

    /**
     * 判断两个时间的间隔是否达到指定值（起始时间为空时视为已达到）
     */
    public static boolean isIntervalReached(String initStartDaysTime, String initNowDaysTime, int intervalTime, TimeUnit timeUnit) {
        // The logged difference is always in days, whatever timeUnit is passed.
        DebugLogger.info("---time--:", intervalTime + "====" + initStartDaysTime + "===>" + initNowDaysTime + "<===>" + elapsedTime(initStartDaysTime, initNowDaysTime, TimeUnit.DAY));
        // A non-empty start with an empty end gives an elapsed value of 0, so the check then
        // passes only when intervalTime is zero or negative.
        return (TextUtils.isEmpty(initStartDaysTime) || intervalTime <= elapsedTime(initStartDaysTime, initNowDaysTime, timeUnit));
    }

    /**
     * 获取当前系统时间
     */
    public static String currentDateTime() {
        return formatDate(dashDateTimePattern, new Date());
    }

    /**
     * 将当前时间按指定格式输出
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatCurrentTime(String dateFormatPattern) {
        return formatDate(dateFormatPattern, new Date());
    }

    /**
     * A new formatter is built on each call with the default locale, so callers need no locking.
     * An empty or null pattern falls back to the dash pattern.
     */
    private static String formatDate(String dateFormatPattern, Date date) {
        if (TextUtils.isEmpty(dateFormatPattern)) {
            dateFormatPattern = dashDateTimePattern;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatPattern);
        return sdf.format(date);
    }

    /**
     * @param timeStr 支持"2012-05-01 12:23:22"、"2012/05/01 12:23:22"格式
     * @return 毫秒，解析失败返回-1
     */
    private static long parseToMillis(String timeStr) {
        // Unlike elapsedTime, this one string alone decides the pattern. timeStr must not be null.
        if (timeStr.contains("-")) {
            return parseMillis(timeStr, dashFormat);
        } else {
            return parseMillis(timeStr, slashFormat);
        }
    }

    /**
     * static synchronized locks on the class, so all parses across both shared formatters run one
     * at a time. ParseException is caught, but other runtime exceptions from parse pass through.
     */
    private static synchronized long parseMillis(String timeStr, SimpleDateFormat dateFormat) {
        try {
            return dateFormat.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static long convertToUnit(long millisDiff, TimeUnit timeUnit) {
        // A null timeUnit makes this switch throw NullPointerException.
        switch (timeUnit) {
            case MSEC:
                return millisDiff / 1;
            case SEC:
                return millisDiff / millisPerSecond;
            case MIN:
                return millisDiff / millisPerMinute;
            case HOUR:
                return millisDiff / millisPerHour;
            case DAY:
                return millisDiff / millisPerDay;
            default:
                return -1;
        }
    }
}
