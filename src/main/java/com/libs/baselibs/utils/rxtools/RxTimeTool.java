/*
 * Static helpers for clock-style durations, date-string parsing, and how far a date lies from now.
 * Parsing goes through parseMillis, which turns empty input or a parse failure into -1, and the
 * span methods pass that -1 through unchanged. Dates use the device's default locale and time
 * zone.
 */
package com.libs.baselibs.utils.rxtools;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：时长格式化、日期字符串解析、与当前时间的间隔
 * 默认日期格式 yyyy-MM-dd HH:mm:ss
 */
public class RxTimeTool {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 时间单位，value为该单位的毫秒数
     */
    public enum TimeUnit {
        MSEC(1L), SEC(1000L), MIN(60 * 1000L), HOUR(60 * 60 * 1000L), DAY(24 * 60 * 60 * 1000L);

        public final long value;

        TimeUnit(long value) {
            this.value = value;
        }
    }

    private static DateFormat defaultFormat() {
        // Returns a new SimpleDateFormat on each call, because that class is not thread-safe and
        // must not be shared between threads.
        return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault());
    }

    /**
     * 毫秒时长转 "HH:mm:ss"；showHour为false且不足一小时时为 "mm:ss"
     */
    public static String formatDuration(long millis, boolean showHour) {
        // Negative input counts as 0. Example: 3725000 ms is 3725 s, or 1 h 2 min 5 s, giving
        // "01:02:05". The hour is shown whenever it is above 0, even with showHour false, and
        // 125000 ms gives "02:05".
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (!showHour && hours == 0) {
            // Locale.US keeps the digits ASCII whatever the device language is.
            return String.format(Locale.US, "%02d:%02d", minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * "HH:mm:ss" 或 "mm:ss" 转秒数，无法解析时为0
     */
    public static int durationToSeconds(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        String[] parts = duration.trim().split(":");
        int total = 0;
        try {
            for (String part : parts) {
                // Each part shifts the running total by a factor of 60: "01:02:05" gives
                // (1*60+2)*60+5 = 3725, "02:05" gives 125, and a lone "90" gives 90. Any
                // non-number part, as in "1:x" or "1::2", gives 0.
                total = total * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return total;
    }

    /**
     * 默认格式的日期字符串转毫秒，无法解析时为-1
     */
    public static long parseDateTime(String time) {
        return parseMillis(time, defaultFormat());
    }

    private static long parseMillis(String time, DateFormat format) {
        if (TextUtils.isEmpty(time) || format == null) {
            return -1;
        }
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * 当前时间，默认格式
     */
    public static String getCurrentTime() {
        return defaultFormat().format(new Date());
    }

    /**
     * 当前时间，按给定格式
     */
    public static String getCurrentTime(String pattern) {
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * time减去当前时间的间隔(默认格式)，以unit为单位；无法解析时为-1
     */
    public static long t(String time, TimeUnit unit) {
        return getTimeSpanToNow(time, unit, defaultFormat());
    }

    /**
     * time减去当前时间的间隔，以unit为单位：今天为0、明天为1；DAY按日历日计算。无法解析时为-1
     */
    public static long getTimeSpanToNow(String time, TimeUnit unit, DateFormat format) {
        long millis = parseMillis(time, format);
        if (millis == -1) {
            return -1;
        }
        long now = System.currentTimeMillis();
        if (unit == TimeUnit.DAY) {
            // Both ends are moved to local midnight before dividing, and the result is rounded, so
            // days of 23 or 25 hours around a daylight-saving change still count as one. Example:
            // 23:00 today and 01:00 tomorrow are two hours apart but give 1.
            return Math.round((startOfDay(millis) - startOfDay(now)) / (double) TimeUnit.DAY.value);
        }
        // Other units truncate toward zero: 90 s ahead with MIN gives 1, 90 s ago gives -1, and 30
        // s either way gives 0.
        return (millis - now) / unit.value;
    }

    private static long startOfDay(long millis) {
        // Calendar.getInstance uses the default time zone, so the result is local midnight of that
        // date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
