/*
 * Creates SimpleDateFormat instances for fixed numeric patterns and for two month-day patterns
 * read from app string resources, each tied to the app's locale at the moment of creation.
 */
package com.alibaba.utils;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.kit.R;

import java.text.SimpleDateFormat;

/**
 * Date format util
 */
public class DateFormatterUtils {
    private static final String MONTH_DAY_PATTERN = "MM-dd";
    private static final String TIME_PATTERN = "HH:mm";
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * These two patterns are read from resources when the class first loads, so the application
     * from DinggovAppContext must be available by then; later language changes do not re-read
     * them.
     */
    private static final String MONTH_DAY_CHINESE_PATTERN = DinggovAppContext.getApplication().getString(R.string.todo_date_formatter_month_day_chinese);
    private static final String MONTH_DAY_TIME_CHINESE_PATTERN = DinggovAppContext.getApplication().getString(R.string.todo_date_formatter_month_day_chinese_time);

    /**
     * A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe, and
     * picks up the locale current at that call.
     */
    public static SimpleDateFormat createDateTimeFormat() {
        return new SimpleDateFormat(DATETIME_PATTERN, MultiLanguageUtils.getCurrentLocale());
    }

    public static SimpleDateFormat createMonthDayChineseFormat() {
        return new SimpleDateFormat(MONTH_DAY_CHINESE_PATTERN, MultiLanguageUtils.getCurrentLocale());
    }

    public static SimpleDateFormat createMonthDayTimeChineseFormat() {
        return new SimpleDateFormat(MONTH_DAY_TIME_CHINESE_PATTERN, MultiLanguageUtils.getCurrentLocale());
    }

    public static SimpleDateFormat createMonthDayFormat() {
        return new SimpleDateFormat(MONTH_DAY_PATTERN, MultiLanguageUtils.getCurrentLocale());
    }

    public static SimpleDateFormat createTimeFormat() {
        return new SimpleDateFormat(TIME_PATTERN, MultiLanguageUtils.getCurrentLocale());
    }

    public static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat(DATE_PATTERN, MultiLanguageUtils.getCurrentLocale());
    }
}
