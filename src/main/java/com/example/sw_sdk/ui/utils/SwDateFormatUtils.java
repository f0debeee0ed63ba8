/*
 * Converts between epoch-millisecond timestamps, durations and display strings, most of them
 * Chinese-style labels. Formatting methods wrap a timestamp in a Date and pass it to one of the
 * static patterns declared at the top, which are created once and reused across calls. Parsing
 * methods go the other way and, depending on the method, turn a failed parse into 0, null or an
 * empty string. Duration helpers either split a count with integer division and remainders or, as
 * with formatTime, format a shifted instant with a time-of-day pattern. dateDiffer and
 * getSystemCurrentTime read the current clock, so their results depend on when they are called.
 */
package com.example.sw_sdk.ui.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式转换
 *
 */

public class SwDateFormatUtils {
    /**
     * Each pattern is built once and shared by every later call that names it. Locale.CHINA makes
     * the EEEE pattern produce Chinese weekday names such as 星期一, while numeric fields stay
     * digits.
     */
    private static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.CHINA);
    private static SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private static SimpleDateFormat mSimpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static SimpleDateFormat mSimpleDateFormat4 = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private static SimpleDateFormat mSimpleDateFormat5 = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
    private static SimpleDateFormat mSimpleDateFormat6 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private static SimpleDateFormat mSimpleDateFormat7 = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
    private static SimpleDateFormat mSimpleDataFormat8 = new SimpleDateFormat("MM-dd", Locale.CHINA);
    private static SimpleDateFormat mSimpleDataFormat9 = new SimpleDateFormat("yyyy", Locale.CHINA);
    private static SimpleDateFormat mSimpleDataFormat10 = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
    private static SimpleDateFormat mSimpleDataFormat11 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
    private static SimpleDateFormat mSimpleDataFormat12 = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    private static SimpleDateFormat mSimpleDataFormat13 = new SimpleDateFormat("dd", Locale.CHINA);
    private static SimpleDateFormat mSimpleDataFormat14 = new SimpleDateFormat("MM月", Locale.CHINA);
    private static SimpleDateFormat mSimpleDataFormat15 = new SimpleDateFormat("EEEE", Locale.CHINA);
    private static SimpleDateFormat mSimpleDataFormat16 = new SimpleDateFormat("MM月dd日", Locale.CHINA);


    /**
     * Formats a duration in milliseconds as HH:mm:ss by treating it as an instant and printing its
     * time of day. Because HH is the hour of day, 3,661,000 ms gives 01:01:01, and 25 hours gives
     * 01:00:00.
     */
    public static String formatTime(long ms) {
        if (ms <= 0) {
            return "00:00:00";
        } else {
            SimpleDateFormat mFormatter = new SimpleDateFormat(
                    "HH:mm:ss", Locale.CHINA);
            Calendar calendar = Calendar.getInstance();
            // Subtracting the zone's raw offset cancels the shift that the default-zone formatter
            // adds back, so the printed fields match the duration instead of the local clock.
            calendar.setTimeInMillis(ms - TimeZone.getDefault().getRawOffset());
            return mFormatter.format(calendar.getTime());
        }
    }

    public static String formatTimeRecord(long ms) {
        if (ms <= 0) {
            return "00:00";
        } else {
            SimpleDateFormat mFormatter = new SimpleDateFormat(
                    "mm:ss", Locale.CHINA);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ms - TimeZone.getDefault().getRawOffset());
            return mFormatter.format(calendar.getTime());
        }
    }

    /**
     * The input is whole seconds. Hours appear only when non-zero, and each field is zero-padded
     * to two digits. For example, 3725 gives 01:02:05, 125 gives 02:05 and 36000 gives 10:00:00.
     */
    public static String formatVideoTime(int time) {
        if (time <= 0) {
            return "00:00";
        }


        String dateFormat;
        // Minutes use the remainder after whole hours, so they stay in 0..59. Hours are not
        // capped, so 360000 s gives 100 hours.
        int seconds = time % 60;    //秒
        int minutes = (time % 3600) / 60;    //分
        int hours = time / 3600;    //时
        if (hours > 0) {

            String sHour;
            if (hours >= 10) {
                sHour = String.valueOf(hours);
            } else {
                // The hour is padded by hand only below 10. Values of 10 or more print all their
                // digits.
                sHour = String.format("0%d", hours);
            }

            if (minutes >= 10) {
                if (seconds >= 10) {
                    dateFormat = String.format("%s:%d:%d", sHour, minutes, seconds);
                } else {
                    dateFormat = String.format("%s:%d:0%d", sHour, minutes, seconds);
                }
            } else {
                if (seconds >= 10) {
                    dateFormat = String.format("%s:0%d:%d", sHour, minutes, seconds);
                } else {
                    dateFormat = String.format("%s:0%d:0%d", sHour, minutes, seconds);
                }
            }
        } else {
            // With no hours, only mm:ss is produced, so 59 minutes 59 seconds is the longest value
            // shown in this form.
            if (minutes >= 10) {
                if (seconds >= 10) {
                    dateFormat = String.format("%d:%d", minutes, seconds);
                } else {
                    dateFormat = String.format("%d:0%d", minutes, seconds);
                }
            } else {
                if (seconds >= 10) {
                    dateFormat = String.format("0%d:%d", minutes, seconds);
                } else {
                    dateFormat = String.format("0%d:0%d", minutes, seconds);
                }
            }
        }
        return dateFormat;
    }


    public static String formatDate(Date date) {
        return mSimpleDateFormat.format(date);
    }

    public static String formatDate(long timestamp) {
        return formatDate(new Date(timestamp));
    }

    public static String formatDate2(long timestamp) {
        return mSimpleDateFormat2.format(new Date(timestamp));
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default zone into epoch milliseconds. Any exception,
     * including from a null input, leaves the result at 0.
     */
    public static long getDate2(String date) {
        long time = 0;
        try {
            time = mSimpleDateFormat2.parse(date).getTime();
        } catch (Exception e) {
        }
        return time;
    }

    public static String formatDate3(long timestamp) {
        return mSimpleDateFormat3.format(new Date(timestamp));
    }

    public static String formatDate4(long timestamp) {
        return mSimpleDateFormat4.format(new Date(timestamp));
    }

    public static String formatDate5(long timestamp) {
        return mSimpleDateFormat5.format(new Date(timestamp));
    }

    public static String formatDate6(long timestamp) {
        return mSimpleDateFormat6.format(new Date(timestamp));
    }

    public static String formatDate7(long timestamp) {
        return mSimpleDateFormat7.format(new Date(timestamp));
    }

    public static String formatDate8(long timestamp) {
        return mSimpleDataFormat8.format(new Date(timestamp));
    }

    /**
     * Formats as MM-dd, then re-prints the month through Integer.parseInt to drop its leading
     * zero, so March 7 gives 3-07 while the day keeps its padding.
     */
    public static String formatDate8Without0(long timestamp) {
        String date = mSimpleDataFormat8.format(new Date(timestamp));
        String[] d = date.split("-");
        if (d.length == 2) {
            try {
                date = String.format("%d-%s", Integer.parseInt(d[0]), d[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Parses yyyy/MM/dd HH:mm. On a ParseException it returns null, so callers must check for null
     * before using the Date.
     */
    public static Date parseDate(String date) {
        Date parse = null;
        try {
            parse = mSimpleDateFormat5.parse(date);
        } catch (ParseException e) {
        }
        return parse;
    }

    public static String formatDate10(long timestamp) {
        return mSimpleDataFormat10.format(new Date(timestamp));
    }

    public static String formatDate11(long timestamp) {
        return mSimpleDataFormat11.format(new Date(timestamp));
    }

    public static String formatDate12(long timestamp) {
        return mSimpleDataFormat12.format(new Date(timestamp));
    }

    public static String formatDate13(long timestamp) {
        return mSimpleDataFormat13.format(new Date(timestamp));
    }

    public static String formatDate14(long timestamp) {
        return mSimpleDataFormat14.format(new Date(timestamp));
    }

    /**
     * Returns the full weekday name in the Chinese locale, for example 星期五.
     */
    public static String formatDate15(long timestamp) {
        return mSimpleDataFormat15.format(new Date(timestamp));
    }

    public static String formatDate16(long timestamp) {
        return mSimpleDataFormat16.format(new Date(timestamp));
    }

    /**
     * The argument is divided by 1000 and then by 60, so it is read as milliseconds. For example,
     * 90,000,000 gives 1500 minutes, which splits into 1 day, 60 minutes, then 1 hour and 0
     * minutes, giving 1天1时0分.
     */
    public static String minutes2Days(long minutes) {
        if (minutes <= 0) {
            return "0天0时0分";

        }
        long minutes_ = minutes / 1000 / 60;
        int days_ = (int) (minutes_ / (24 * 60));
        minutes_ = minutes_ % (24 * 60);
        int hours_ = (int) (minutes_ / 60);
        minutes_ = minutes_ % 60;
        return String.format("%s天%s时%s分", days_, hours_, minutes_);
    }

    /**
     * Builds a coarse Chinese label from milliseconds. Under a minute it shows seconds only, under
     * an hour it shows minutes and seconds, and above that it shows days, hours and minutes with
     * the seconds dropped. For example, 3,725,000 ms gives 1时2分.
     */
    public static String transformTime(long millsecond) {
        int time = (int) (millsecond / 1000);
        if (time < 60) {
            return String.format("%s秒", time);
        }
        int minute = time / 60;
        int second = time % 60;
        if (minute < 60) {
            return String.format("%s分%s秒", minute, second);
        }
        // From this point minute holds the total minutes, so days and hours are taken from it and
        // the remaining seconds are no longer shown.
        int day = minute / (24 * 60);
        minute = minute % (24 * 60);
        int hour = minute / 60;
        minute = minute % 60;
        if (day == 0) {
            return String.format("%s时%s分", hour, minute);
        } else {
            return String.format("%s天%s时%s分", day, hour, minute);
        }
    }

    /**
     * Same split as transformTime, but the seconds stay in the hour and day forms. For example,
     * 3,725,000 ms gives 1时2分5秒, and 90,005,000 ms gives 1天1时0分5秒.
     */
    public static String transformTimeWithSeconds(long millsecond) {
        int time = (int) (millsecond / 1000);
        if (time < 60) {
            return String.format("%s秒", time);
        }
        int minute = time / 60;
        int second = time % 60;
        if (minute < 60) {
            return String.format("%s分%s秒", minute, second);
        }
        int day = minute / (24 * 60);
        minute = minute % (24 * 60);
        int hour = minute / 60;
        minute = minute % 60;
        if (day == 0) {
            return String.format("%s时%s分%s秒", hour, minute, second);
        } else {
            return String.format("%s天%s时%s分%s秒", day, hour, minute, second);
        }
    }


    /**
     * Produces a relative label for a past timestamp. Under a minute it returns 刚刚, under an hour
     * N分钟前, and under a day N小时前, with the counts truncated. Older times show MM-dd within the
     * current year, otherwise yyyy-MM-dd.
     */
    public static String dateDiffer(long date) {
        try {
            long differ = System.currentTimeMillis() - date;
            // A timestamp in the future gives a negative difference, which also falls into the 刚刚
            // branch.
            if (differ < 60 * 1000) {
                return "刚刚";
            } else if (differ < 60 * 60 * 1000) {
                return String.format("%s分钟前", (differ / (60 * 1000)));
            }
            if (differ < 24 * 60 * 60 * 1000) {
                return String.format("%s小时前", (differ / (60 * 60 * 1000)));
            }

            // Years are compared as formatted yyyy strings, so a time from late last year drops to
            // the full-date branch even when it is only a few days old.
            if (mSimpleDataFormat9.format(new Date(date)).equals(mSimpleDataFormat9.format(new Date()))) {
                return mSimpleDataFormat8.format(new Date(date));
            } else {
                return mSimpleDateFormat3.format(new Date(date));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Parses yyyy-MM-dd HH:mm with the default locale and returns the epoch milliseconds as a
     * decimal string, or an empty string if parsing fails.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime(String timeString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timeStamp = "";
        try {
            Date d = simpleDateFormat.parse(timeString);
            long l = d.getTime();
            timeStamp = String.valueOf(l);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * Parses yyyy/MM/dd HH:mm into epoch milliseconds, returning 0 on a ParseException.
     */
    public static long getSimpleFormat5Time(String timeStr) {
        long d;
        try {
            d = mSimpleDateFormat5.parse(timeStr).getTime();
        } catch (ParseException e) {
            d = 0;
        }
        return d;
    }

    /**
     * Like getTime, but the caller supplies the pattern. The pattern is compiled on every call,
     * and an empty string comes back when the text does not match it.
     */
    public static String getTimeStamp(String time, String formatString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatString);
        String timeStamp = "";
        try {
            Date d = simpleDateFormat.parse(time);
            long l = d.getTime();
            timeStamp = String.valueOf(l);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * Returns the current time rounded up to the next quarter hour on the epoch grid. Seconds are
     * dropped first, so 10:07:30 gives 10:15, while 10:15:20 is truncated to 10:15 and stays
     * there.
     */
    public static long getSystemCurrentTime() {
        long mm = 60 * 1000;
        long diffHour = 15 * mm; //时间差值的时间段，距离当前时间15分钟
        //当前系统时间向上取15整，diffHour 距离当前时间15分钟
        long curSystemTime = ((System.currentTimeMillis() / mm) * mm);
        // A zero remainder means the truncated minute already lies on a 15-minute boundary, so no
        // rounding is applied.
        long tmp = curSystemTime % diffHour;
        if (tmp > 0) {
            curSystemTime = ((curSystemTime / diffHour) + 1) * diffHour;
        }
        return curSystemTime;
    }

}
