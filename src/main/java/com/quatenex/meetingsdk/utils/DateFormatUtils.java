/*
 * Converts between epoch milliseconds and text. Fixed-pattern formatting goes through shared
 * static formatters, and parsing goes back to millisecond strings or Date objects. It also renders
 * relative "time ago" labels and elapsed durations in Chinese units or clock style. Except for
 * getTimeStamp and getTime, the methods that create a SimpleDateFormat fix the Chinese locale;
 * every pattern runs in the device's default time zone.
 */
package com.quatenex.meetingsdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Description : 时间日期格式化
 */

public class DateFormatUtils {

    /**
     * Each static formatter is built once and shared by every call that uses its pattern.
     */
    public static SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.CHINA);

    public static SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static SimpleDateFormat mSimpleDateFormat3 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public static SimpleDateFormat mSimpleDateFormat4 = new SimpleDateFormat("HH:mm", Locale.CHINA);

    public static SimpleDateFormat mSimpleDateFormat5 = new SimpleDateFormat("yyyy/MM/dd HH:mm",Locale.CHINA);

    public static SimpleDateFormat mSimpleDateFormat6 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public static SimpleDateFormat mSimpleDateFormat7 = new SimpleDateFormat("yyyy/MM/dd",Locale.CHINA);

    public static SimpleDateFormat mSimpleDataFormat8 = new SimpleDateFormat("MM-dd",Locale.CHINA);

    public static SimpleDateFormat mSimpleDataFormat9 = new SimpleDateFormat("yyyy",Locale.CHINA);

    public static SimpleDateFormat mSimpleDataFormat10 = new SimpleDateFormat("yyyyMMddHHmmssSSS",Locale.CHINA);

    public static SimpleDateFormat mSimpleDataFormat11 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",Locale.CHINA);

    public static SimpleDateFormat mSimpleDataFormat12 = new SimpleDateFormat("yyyy年MM月dd日",Locale.CHINA);

    /**
     * Parses with the pattern yyyy/MM/dd HH:mm and returns null instead of throwing when the text
     * does not match.
     */
    public static Date parseDate(String time) {
        try {
            Date date = mSimpleDateFormat5.parse(time);
            return date;
        } catch (ParseException e) {
        }
        return null;
    }

    /**
     * Builds a new formatter from the caller's pattern in the default locale. The parsed instant
     * is returned as a decimal string of milliseconds, or an empty string when parsing fails.
     */
    public static String getTimeStamp(String time, String sdf) {
        SimpleDateFormat format = new SimpleDateFormat(sdf);
        String timeStamp = "";
        try {
            timeStamp = String.valueOf(format.parse(time).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }


    /**
     * Same as getTimeStamp with the fixed pattern yyyy-MM-dd HH:mm.
     */
    public static String getTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timeStamp = "";
        try {
            timeStamp = String.valueOf(format.parse(time).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }



    public static String formatDate2(long ms) {
        Date date = new Date(ms);
        return mSimpleDateFormat2.format(date);
    }

    public static String formatDate3(long ms) {
        Date date = new Date(ms);
        return mSimpleDateFormat3.format(date);
    }

    public static String formatDate4(long ms) {
        Date date = new Date(ms);
        return mSimpleDateFormat4.format(date);
    }

    public static String formatDate7(long ms) {
        Date date = new Date(ms);
        return mSimpleDateFormat7.format(date);
    }

    public static String formatDate8(long ms){
        Date date = new Date(ms);
        return mSimpleDataFormat8.format(date);
    }

    /**
     * Drops a leading zero from the month only, by reading it as an int: a month of 03 becomes 3,
     * while the day keeps its two digits.
     */
    public static String formatDate8Without0(long ms){
        Date date = new Date(ms);
        String dateString = mSimpleDataFormat8.format(date);
        String[] dates = dateString.split("-");
        if(dates.length == 2){
            try {
                dateString = String.format("%d-%s",Integer.parseInt(dates[0]),dates[1]);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return dateString;
    }

    public static String formatDate10(long ms){
        return mSimpleDataFormat10.format(new Date(ms));
    }

    public static String formatDate11(long ms){
        return mSimpleDataFormat11.format(new Date(ms));
    }

    public static String formatDate12(long ms){
        return mSimpleDataFormat12.format(new Date(ms));
    }

    public static String formatDate(long ms) {
        Date date = new Date(ms);
        return mSimpleDateFormat.format(date);
    }

    public static String formatDate(Date date) {
        return mSimpleDateFormat.format(date);
    }

    public static String formatDate5(long ms) {
        return mSimpleDateFormat5.format(new Date(ms));
    }

    public static String formatDate6(long ms) {
        return mSimpleDateFormat6.format(new Date(ms));
    }

    /**
     * A time in the future makes diff negative, so it also gets the "刚刚" label. Example: a diff of
     * 150000 ms is under an hour and gives 150000 / 60000 = 2, so the label is "2分钟前".
     */
    public static String dateDiffer(long ms){
        try{
            Date dateNow = new Date();
            long diff = dateNow.getTime() - ms;
            if(diff < 60 * 1000L){
                return "刚刚";
            }
            else if(diff < 60 * 60 * 1000L){
                diff = diff / 60000;
                return String.format("%s分钟前",diff);
            }else if(diff < 24 * 60 * 60 * 1000L){
                diff = diff / (60 * 60000);
                return String.format("%s小时前",diff);
            }else{
                // Past 24 hours, the label is MM-dd when the year matches the current year and
                // yyyy-MM-dd otherwise.
                String dateStr = mSimpleDataFormat9.format(new Date(ms));
                String dateNowStr = mSimpleDataFormat9.format(dateNow);
                if(dateStr.equals(dateNowStr)){
                    return mSimpleDataFormat8.format(new Date(ms));
                }else{
                    return mSimpleDateFormat3.format(new Date(ms));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Formats a duration, not a time of day, as HH:mm:ss. Example: 3725000 ms gives "01:02:05".
     * Whole days are lost, because HH wraps after 23.
     */
    public static String formatTime(long ms) {
        if (ms <= 0) {
            return "00:00:00";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        // Subtracting the zone's raw offset cancels the local time zone shift, so the clock fields
        // show the elapsed time itself.
        calendar.setTimeInMillis(ms - TimeZone.getDefault().getRawOffset());
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Like formatTime but shows only minutes and seconds, so 3725000 ms gives "02:05" and the hour
     * is dropped.
     */
    public static String formatTimeRecord(long ms) {
        if (ms <= 0) {
            return "00:00";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms - TimeZone.getDefault().getRawOffset());
        return dateFormat.format(calendar.getTime());
    }
    /**
     * Takes seconds. Example: 3725 gives "01:02:05" and 65 gives "01:05". Hours are shown only
     * when above 0, and are left unpadded from 10 upward, so 36000 gives "10:00:00".
     */
    public static String formatVideoTime(int time){
        if(time <= 0){
            return "00:00";
        }else{
            int hour = time / 3600;
            int minute = (time % 3600) / 60;
            int second = time % 60;
            String timeString = "";
            if(hour > 0){
                if(hour >= 10) {
                    timeString = String.valueOf(hour);
                }else{
                    timeString = String.format("0%d",hour);
                }
                if(minute >= 10){
                    if(second >= 10){
                        timeString = String.format("%s:%d:%d",timeString,minute,second);
                    }else{
                        timeString = String.format("%s:%d:0%d",timeString,minute,second);
                    }
                }else{
                    if(second >= 10){
                        timeString = String.format("%s:0%d:%d",timeString,minute,second);
                    }else{
                        timeString = String.format("%s:0%d:0%d",timeString,minute,second);

                    }
                }
            }else{
                if(minute >= 10){
                    if(second >= 10){
                        timeString = String.format("%d:%d",minute,second);
                    }else{
                        timeString = String.format("%d:0%d",minute,second);
                    }
                }else{
                    if(second >= 10){
                        timeString = String.format("0%d:%d",minute,second);
                    }else{
                        timeString = String.format("0%d:0%d",minute,second);

                    }
                }
            }
            return timeString;
        }
    }

    /**
     * Divides by 1000 and then by 60, so the input is treated as milliseconds, and leftover
     * seconds are dropped. Example: 90061000 gives 1501 minutes, which is 1 day with 61 minutes
     * left, so the result is "1天1时1分".
     */
    public static String minutes2Days(long min) {
        if (min <= 0) {
            return "0天0时0分";
        }
        min = min / 1000 / 60;
        int day = (int) (min / (24 * 60));

        min = (int) (min % (24 * 60));
        int hour = (int) (min / 60);
        min = (int) (min % 60);

        return String.format("%s天%s时%s分", day, hour, min);
    }

    /**
     * Shows at most two units once past a minute. Example: 3725000 ms is 3725 seconds, 62 minutes
     * and 5 seconds, then 1 hour and 2 minutes, so the result is "1时2分" and the seconds are
     * dropped.
     */
    public static String transformTime(long milSec){
        int second = (int)(milSec / 1000);
        if(second < 60){
            return String.format("%s秒",second);
        }
        int minutes = second / 60;
        second = second % 60;
        if(minutes < 60){
            return String.format("%s分%s秒",minutes,second);
        }
        int hour = minutes / 60;
        minutes = minutes % 60;
        if(hour < 24){
            return String.format("%s时%s分",hour,minutes);
        }
        int day = hour / 24;
        hour = hour % 24;
        return String.format("%s天%s时%s分",day,hour,minutes);
    }

    /**
     * Same steps as transformTime, but the seconds stay at every level, so 3725000 ms gives
     * "1时2分5秒".
     */
    public static String transformTimeWithSeconds(long milSec){
        int second = (int)(milSec / 1000);
        if(second < 60){
            return String.format("%s秒",second);
        }
        int minutes = second / 60;
        second = second % 60;
        if(minutes < 60){
            return String.format("%s分%s秒",minutes,second);
        }
        int hour = minutes / 60;
        minutes = minutes % 60;
        if(hour < 24){
            return String.format("%s时%s分%s秒",hour,minutes,second);
        }
        int day = hour / 24;
        hour = hour % 24;
        return String.format("%s天%s时%s分%s秒",day,hour,minutes,second);
    }
}
