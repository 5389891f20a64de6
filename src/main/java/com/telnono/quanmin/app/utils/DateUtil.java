package com.telnono.quanmin.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /** Now, in seconds since 1970. */
    public static String getNowTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Now as "yyyy-MM-dd HH:mm". */
    public static String getStringMinutes() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** A time in seconds (or "yyyy-MM-dd HH:mm:ss") as "刚刚", "5分钟前", "3小时前", "2天前" or its date. */
    public static String DatetimeDisplay(String time) {
        long millis;
        try {
            millis = time.matches("\\d+") ? Long.parseLong(time) * 1000 : new SimpleDateFormat(FULL).parse(time).getTime();
        } catch (Exception e) {
            return time;
        }
        long minutes = (System.currentTimeMillis() - millis) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 7 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** A time in seconds in the given format ("yyyy-MM-dd HH:mm:ss" when empty). */
    public static String timeStamp2Date(String seconds, String format) {
        return formatUTC(Long.parseLong(seconds) * 1000, format);
    }

    /** A duration in seconds as "mm:ss". */
    public static String getTime(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Days from the first "yyyy-MM-dd" date to the second; very many when the first is not a date. */
    public static int getIntervalDays(String startDate, String endDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return (int) ((format.parse(endDate).getTime() - format.parse(startDate).getTime()) / (24 * 3600 * 1000));
        } catch (ParseException e) {
            return Integer.MAX_VALUE;
        }
    }

    public static String formatUTC(long millis, String format) {
        return new SimpleDateFormat(format == null || format.isEmpty() ? FULL : format).format(new Date(millis));
    }

    /** Whether time1 comes before time2 (the chat room sorts its history oldest first with it). */
    public static boolean before(long time1, long time2) {
        return time2 > time1;
    }
}
