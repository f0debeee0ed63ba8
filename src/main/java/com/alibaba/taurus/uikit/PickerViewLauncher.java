package com.alibaba.taurus.uikit;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.taurus.uikit.actionsheet.TaurusActionSheetFragment;
import com.alibaba.taurus.uikit.datepicker.DateSelectActionSheetFragment;
import com.alibaba.taurus.uikit.datepicker.DateTimeSelectActionSheetFragment;
import com.alibaba.taurus.uikit.datepicker.TimeIntervalSelectFragment;
import com.alibaba.taurus.uikit.widget.calendarview.ChooseDateIntervalCallBack;
import com.alibaba.taurus.uikit.widget.calendarview.ChooseSingleDayCallBack;
import com.alibaba.taurus.uikit.widget.picker.timepicker.PickerOptions;
import com.alibaba.taurus.uikit.widget.picker.timepicker.TaurusTimePickerBuilder;
import com.alibaba.taurus.uikit.widget.picker.timepicker.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Opens the kit's date pickers from an activity. A default time of 0 (or one outside 1970..2099)
 * opens on the current time. Cancelling a sheet answers with a chosen time of 0. Sheets need a
 * FragmentActivity; from any other activity nothing is shown.
 */
public final class PickerViewLauncher {
    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2099;

    private PickerViewLauncher() {
    }

    /** Wheel picker of year, month, day, hour and minute, starting at the given date. */
    public static void showDateTimePicker(Activity activity, Date date, OnTimeSelectListener listener) {
        if (activity == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        new TaurusTimePickerBuilder(activity, listener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setChainStyle(PickerOptions.ChainStyle.PACKED)
                .setDate(calendar)
                .setLabelEnabled(true)
                .setOutSideCancelable(true)
                .build()
                .show();
    }

    public static void chooseOneDay(Activity activity, long defaultTime, ChooseSingleDayCallBack callBack) {
        showSingle(activity, DateSelectActionSheetFragment.newInstance(toCalendar(defaultTime), false), callBack, "chooseOneDay");
    }

    public static void chooseHalfDay(Activity activity, long defaultTime, ChooseSingleDayCallBack callBack) {
        showSingle(activity, DateSelectActionSheetFragment.newInstance(toCalendar(defaultTime), true), callBack, "chooseHalfDay");
    }

    public static void chooseDateTime(Activity activity, long defaultTime, final ChooseSingleDayCallBack callBack) {
        DateTimeSelectActionSheetFragment fragment = DateTimeSelectActionSheetFragment.newInstance(toCalendar(defaultTime));
        fragment.setOnConfirmListener(selected -> callBack.onDayChosen(selected.getTimeInMillis(), timezone(selected)));
        show(activity, fragment, () -> callBack.onDayChosen(0, null), "chooseDateTime");
    }

    public static void chooseInterval(Activity activity, long defaultStart, long defaultEnd, final ChooseDateIntervalCallBack callBack) {
        TimeIntervalSelectFragment fragment = TimeIntervalSelectFragment.newInstance(toCalendar(defaultStart), toCalendar(defaultEnd));
        fragment.setOnConfirmListener((start, end) -> callBack.onIntervalChosen(start.getTimeInMillis(), end.getTimeInMillis(), timezone(end)));
        show(activity, fragment, () -> callBack.onIntervalChosen(0, 0, null), "chooseInterval");
    }

    private static void showSingle(Activity activity, DateSelectActionSheetFragment fragment, final ChooseSingleDayCallBack callBack, String tag) {
        fragment.setOnConfirmListener(selected -> callBack.onDayChosen(selected.getTimeInMillis(), timezone(selected)));
        show(activity, fragment, () -> callBack.onDayChosen(0, null), tag);
    }

    private static void show(Activity activity, TaurusActionSheetFragment fragment, TaurusActionSheetFragment.OnCancelListener onCancel, String tag) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        fragment.setCancelListener(onCancel);
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), tag);
    }

    private static Calendar toCalendar(long time) {
        Calendar calendar = Calendar.getInstance();
        if (time != 0) {
            calendar.setTimeInMillis(time);
            if (calendar.get(Calendar.YEAR) > MAX_YEAR || calendar.get(Calendar.YEAR) < MIN_YEAR) {
                calendar = Calendar.getInstance();
            }
        }
        return calendar;
    }

    /** The zone's raw offset in whole hours, e.g. "8" for UTC+8. */
    private static String timezone(Calendar calendar) {
        return String.valueOf(calendar.getTimeZone().getRawOffset() / 60 / 60 / 1000);
    }
}
