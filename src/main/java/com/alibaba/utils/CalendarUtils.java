/*
 * Static date helpers over java.util.Calendar in the default time zone: day-boundary millisecond
 * values, field reads from Date, weekday labels from app string arrays, and day arithmetic and
 * comparisons. The day-end helpers add whole days of MILLIS_PER_DAY to a start value and subtract
 * one millisecond. appendDateText joins these pieces with resource unit labels and a
 * DateFormatterUtils time format into one localized line.
 */
package com.alibaba.utils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.kit.R;
import com.alibaba.taurus.utils.language.LanguageManager;
import com.alibaba.taurus.utils.language.LanguageModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Calendar calculate util
 */
@SuppressWarnings("WeakerAccess")
public class CalendarUtils {
    public static final long MILLIS_PER_DAY = 86400000L;

    public static Long getStartOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(11, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        cal.set(14, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Sets fields on the Calendar passed in, so the caller's object is changed as well as its
     * millis being returned.
     */
    public static Long getDayStartMillis(Calendar when) {
        when.set(11, 0);
        when.set(12, 0);
        when.set(13, 0);
        when.set(14, 0);
        return when.getTimeInMillis();
    }

    public static Long getDayEndMillis(Calendar when) {
        return getDayStartMillis(when) + 86400000L - 1L;
    }

    public static Long getTodayEndMillis() {
        return getStartOfToday() + 86400000L - 1L;
    }

    /**
     * Offset counts days from todayStart: 0 gives todayStart + 86399999, 1 the end of the
     * following day, and -1 gives todayStart - 1.
     */
    public static Long getDayEndMillisOffset(long todayStart, int offset) {
        return todayStart + (long)(offset + 1) * 86400000L - 1L;
    }

    /**
     * Formatting the date with a fresh DateFormat sets that formatter's calendar to the date, and
     * that calendar is returned; a null date yields null.
     */
    private static Calendar toCalendar(Date date) {
        if (date == null) {
            return null;
        } else {
            DateFormat mDateFormat = DateFormat.getDateInstance();
            mDateFormat.format(date);
            return mDateFormat.getCalendar();
        }
    }

    public static Integer getHourOfDay(Date date) {
        return date == null ? null : toCalendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static Integer getMonth(Date date) {
        return date == null ? null : toCalendar(date).get(Calendar.MONTH);
    }

    /**
     * getMonth yields null for a null date, and unboxing it for the addition throws
     * NullPointerException.
     */
    public static Integer getOneBasedMonth(Date date) {
        return getMonth(date) + 1;
    }


    public static Integer getYear(Date date) {
        return date == null ? null : toCalendar(date).get(Calendar.YEAR);
    }


    public static Integer getDayOfMonth(Date date) {
        return date == null ? null : toCalendar(date).get(Calendar.DAY_OF_MONTH);
    }


    /**
     * A date to week string
     *
     * @return WeekString
     */
    public static String getWeekdayName(Date currentDate) {
        String[] weekDays = DinggovAppContext.getApplication().getResources().getStringArray(R.array.week_string_array_ch);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so the index is 0 for Sunday through
        // 6; this method always reads the Chinese label array.
        int dayCount = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayCount < 0) {
            dayCount = 0;
        }
        return weekDays[dayCount];
    }

    public static String getWeekdayLabel(Date currentDate, boolean isZhLocale) {
        String[] weekDays = DinggovAppContext.getApplication().getResources().getStringArray(isZhLocale ? R.array.week_string_array_ch : R.array.week_string_array);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        int dayCount = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayCount < 0) {
            dayCount = 0;
        }
        return weekDays[dayCount];
    }

    public static String getWeekdayLabelByIndex(int dayOfWeek, boolean isZhLocale) {
        String[] weekDays = DinggovAppContext.getApplication().getResources().getStringArray(isZhLocale ? R.array.week_string_array_ch : R.array.week_string_array);
        return weekDays[dayOfWeek < 0 ? 0 : dayOfWeek];
    }

    /**
     * 两个日期是否在同一年？
     */
    public static boolean isSameDay(Date date1, Date date2) {
        Integer year1 = getYear(date1);
        Integer year2 = getYear(date2);
        return year1.equals(year2);
    }

    /**
     * With the year kept, month 3, day 5 and 14:07 give the year, year label, "03", month label,
     * "05", day label, a space, the weekday, a space and "14:07".
     */
    public static void appendDateText(Date date, StringBuilder builder, boolean omitYear) {
        // The current language (Chinese until one is applied) picks the weekday labels.
        LanguageModel language = LanguageManager.getCurrentLanguageModel();
        boolean isZhLocale = language == null || LanguageManager.chineseCode.equals(language.getLocale().getLanguage());
        if (!omitYear) {
            builder.append(getYear(date));
            builder.append(DinggovAppContext.getApplication().getString(R.string.pickerview_year));
        }
        builder.append(formatTwoDigits(getOneBasedMonth(date)));
        builder.append(DinggovAppContext.getApplication().getString(R.string.pickerview_month));
        builder.append(formatTwoDigits(getDayOfMonth(date)));
        builder.append(DinggovAppContext.getApplication().getString(R.string.pickerview_day) + " ");
        builder.append(getWeekdayLabel(date, isZhLocale));
        builder.append(" ");
        SimpleDateFormat timeFormat = DateFormatterUtils.createTimeFormat();
        builder.append(timeFormat.format(date));
    }

    private static String formatTwoDigits(int i) {
        // Only 1 to 9 get a leading zero: 7 gives "07", while 0 and 12 come back as "0" and "12";
        // the format uses the current locale.
        if (i > 0 && i < 10) {
            return String.format(MultiLanguageUtils.getCurrentLocale(), "0%d", i);
        } else {
            return String.valueOf(i);
        }
    }

    /**
     * The {@link java.util.Date} is not in the past?
     */
    public static boolean isNotInPast(Date date) {
        Date currDate = new Date();
        // True when the date is now or later, since compareTo is zero or negative only then.
        return currDate.compareTo(date) <= 0;
    }

    public static boolean isSameDayStrict(Date date1, Date date2) {
        // Both dates are read in the default time zone; either being null throws
        // IllegalArgumentException rather than returning false.
        if (date1 != null && date2 != null) {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(date1);
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(date2);
            return isSameCalendarDay(cal1, cal2);
        } else {
            throw new IllegalArgumentException("The date must not be null");
        }
    }


    private static boolean isSameCalendarDay(Calendar cal1, Calendar cal2) {
        if (cal1 != null && cal2 != null) {
            return cal1.get(1) == cal2.get(1) && cal1.get(6) == cal2.get(6);
        } else {
            throw new IllegalArgumentException("The date must not be null");
        }
    }

    public static Date addDays(Date date , int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.add carries into month and year, so adding 1 to the last day of a month gives
        // the first of the next; negative counts go back.
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    public static boolean isOnOrBefore(Date checkedDate, Date endDate) {
        // A missing end date means no upper bound, so every date passes; equal dates also pass.
        if(endDate==null){
            return true;
        }
        if(checkedDate.compareTo(endDate)>0){
            return false;
        }else{
            return true;
        }
    }

    public static int toMinutes(long millis) {
        return (int)(millis / 60000L);
    }

    public static long getEndOfDay(long timeInMillis) {
        // Adds one day less a millisecond to whatever is given, so the result is a day end only
        // when the input is a day start.
        return timeInMillis + MILLIS_PER_DAY - 1L;
    }

    /** The date alone, yyyy-MM-dd, so two times of one day give the same text. */
    public static String formatDate(Date date) {
        return DateFormatterUtils.createDateFormat().format(date);
    }

}
