/*
 * Adds and removes reminder events in the device calendar through the Calendar Provider's
 * calendars, events and reminders tables. addCalendarReminder first gets a calendar id from
 * findOrCreateCalendarId, which queries the calendars table and, only when that finds nothing,
 * inserts a local calendar and queries again. It then inserts an event and an alert reminder tied
 * to that event's id, showing a toast for each outcome. deleteReminderByTitle walks the events
 * table and deletes every event whose title matches. All methods are static and share the URI and
 * account strings held in the static fields.
 */
package app.profile;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * @des 日历 提醒类
 */

public class CalendarReminder {

    /**
     * The authority com.android.calendar is the Calendar Provider's, so these three strings
     * address the same tables as the CalendarContract content URIs.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";
    /**
     * Only createLocalCalendar reads these: accountName becomes the calendar NAME, and
     * accountEmail serves as ACCOUNT_NAME, OWNER_ACCOUNT and the account query parameter.
     */
    private static String accountName = "sample_app";
    private static String accountEmail = "sample@app.example";
    private static String ownerPackage = "com.android.boohee";
    private static String displayName = "sample账户";

    /**
     * 创建本地日历帐户，返回其id，失败返回-1
     */
    private static long createLocalCalendar(Context context) {
        // The new calendar takes the device's current default time zone, unlike events, which get
        // a fixed zone further down.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountEmail);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL"); // 本地账号
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountEmail);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        // The Calendar Provider lets only sync adapters insert calendars, so the URI carries
        // CALLER_IS_SYNCADAPTER plus an account name and type that match the inserted values.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountEmail)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "LOCAL")
                .build();

        Uri result = context.getContentResolver().insert(calendarUri, value);
        // parseId reads the row id from the last path segment of the returned URI; a null result
        // from insert is reported as -1.
        return result == null ? -1 : ContentUris.parseId(result);
    }


    /**
     * @param context
     * @param title           项目标题
     * @param describe        项目描述
     * @param endTime         开始提醒时间
     * @param remindervoiceID 提前提醒天数
     * @desc 添加项目提醒
     */
    public static void setReminder(Activity context, String title, String describe, long endTime, int remindervoiceID) {
        // Passing 0 as the minutes override makes the reminder use whole days, so remindervoiceID
        // = 1 gives 1440 minutes.
        addCalendarReminder(context, title, describe, endTime, remindervoiceID, 0);
    }

    /**
     * 1）如果不存在日历帐户，要先添加一个日历帐户；
     * 2）在日历帐户中添加一个记事；
     * 3）在记事中添加一个提醒；
     *
     * @param title           事件标题
     * @param des             内容
     * @param startTime       开始时间
     * @param min             提前提醒天数
     * @param before_min_time 提前提醒分钟数，非0时优先使用
     */
    public static void addCalendarReminder(Activity context, String title, String des, long startTime, int min, int before_min_time) {
        // With no activity there is nothing to insert through and no toast can be shown, so the
        // call returns silently.
        if (context == null) {
            return;
        }
        int id = findOrCreateCalendarId(context);
        // A negative id means the query found no calendar and creating one failed.
        if (id < 0) {
            Toast.makeText(context, "设置直播提醒失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(startTime);

        // The round trip through Calendar leaves the millis unchanged; the end time is the start
        // plus 600000 ms (10 minutes), so a start of 1,000,000 gives an end of 1,600,000.
        long start = mCalendar.getTime().getTime();
        mCalendar.setTimeInMillis(600000 + start);
        long end = mCalendar.getTime().getTime();

        ContentValues eventValues = new ContentValues();
        eventValues.put(CalendarContract.Events.TITLE, title);
        eventValues.put(CalendarContract.Events.DESCRIPTION, des);
        eventValues.put(CalendarContract.Events.CALENDAR_ID, id);
        eventValues.put(CalendarContract.Events.DTSTART, start);
        eventValues.put(CalendarContract.Events.DTEND, end);
        eventValues.put(CalendarContract.Events.HAS_ALARM, 1);
        // The event zone is always Asia/Shanghai, whatever the device zone; DTSTART and DTEND stay
        // absolute UTC millis.
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");


        Uri newEvent;
        newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), eventValues);

        // A failed event insert yields no id, so no reminder can be attached and the method stops
        // here.
        if (newEvent == null) {
            // 添加日历事件失败直接返回
            Toast.makeText(context, "设置直播提醒失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        // 事件提醒的设定
        ContentValues values = new ContentValues();
        // The reminder row is linked to the event by the id parsed from the new event's URI.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        // 提醒之前分钟数
        if (before_min_time != 0) {
            values.put(CalendarContract.Reminders.MINUTES, before_min_time);
        } else {
            values.put(CalendarContract.Reminders.MINUTES, 24 * 60 * min);
        }
        // 提醒方式
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri;
        uri = context.getContentResolver().insert(Uri.parse(remindersUri), values);
        if (uri == null) {
            Toast.makeText(context, "设置提醒失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context, "设置提醒成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns an existing calendar id when one is found; otherwise it creates a local calendar and
     * returns the id from a fresh query, or -1 when creation fails.
     */
    private static int findOrCreateCalendarId(Context context) {
        int id = queryCalendarId(context);
        // 如果帐户已存在，则直接返回
        if (id >= 0) {
            return id;

        } else {
            long calId = createLocalCalendar(context);
            // 再次查询刚才创建的帐户
            if (calId >= 0) {
                // The earlier query found no rows, so right after a successful insert the first
                // row the query returns is the new calendar.
                return queryCalendarId(context);
            }
        }
        return -1;
    }

    /**
     * Queries every calendar with no projection or selection and returns the _ID of the first row,
     * or -1 when the cursor is null or empty; the finally block closes the cursor on every path
     * after it opens.
     */
    private static int queryCalendarId(Context context) {
        // 1. 查询日历帐户提供者的uri地址
        Uri calendarsUri = Uri.parse(CalendarReminder.calendarsUri);
        // 2. 执行查询
        Cursor cursor = context.getContentResolver().query(calendarsUri, null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        try {
            int count = cursor.getCount();
            // 不存在则返回-1，存在则取第一个帐户的id
            if (count <= 0) {
                return -1;
            }
            cursor.moveToFirst();
            // A null projection returns all columns, so _ID is present.
            return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
        } finally {
            cursor.close();
        }
    }

    /**
     * @param context
     * @param title
     * @desc 根据title 删除提醒
     */
    public static void deleteReminderByTitle(Context context, String title) {
        if (context == null) {
            return;
        }
        // Every event visible to the app is read with no filter, and titles are compared in Java
        // below.
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(eventsUri), null, null, null, null);
        if (eventCursor == null) {
            if (eventCursor != null) {
                eventCursor.close();
            }
            return;
        }
        try {
            if (eventCursor.getCount() > 0) {
                // 遍历事件表，删除标题匹配的事件
                eventCursor.moveToFirst();

                do {
                    String _title = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    // With a null or empty title, continue jumps to the moveToNext condition, so
                    // every row is skipped and nothing is deleted.
                    if (TextUtils.isEmpty(title)) {
                        continue;
                    }

                    // The comparison is exact and case-sensitive, and the loop keeps going, so
                    // every event with this title is deleted, not just the first.
                    if (title.equals(_title)) {
                        int _id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Events._ID));
                        // 1.删除事件
                        Uri uri = ContentUris.withAppendedId(Uri.parse(eventsUri), _id);
                        int row = context.getContentResolver().delete(uri, null, null);
                        // Leaving here still runs the finally block, which closes the cursor.
                        if (row == -1) {
                            return;
                        }
                    }
                } while (eventCursor.moveToNext());
            }
        } finally {
            eventCursor.close();
        }
    }
}
