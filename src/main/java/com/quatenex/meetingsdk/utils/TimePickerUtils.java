/*
 * Produces and formats meeting times: getStartTime gives now, getEndTime gives a given start plus
 * 30 minutes, getDuration renders a millisecond span as days, hours and minutes, and
 * showTimePicker opens a bottom date-time picker. String times go through
 * DateFormatUtils.parseDate and formatDate5, so start, end and picker values share one format. The
 * picker callbacks write the shared static field time, the chosen value on select and "" on
 * cancel, and showTimePicker returns that field.
 */
package com.quatenex.meetingsdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.quatenex.meetingsdk.R;
import com.solrelio.log.DLog;
import com.solrelio.log.ILogKey;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 选时间
 */
public class TimePickerUtils {
    public static String TAG = "TimePickerUtils";
    //选中的时间
    public static String time;

    //获取时间差(XX天XX小时XX分钟)
    public static String getDuration(long times) {
        // Example: 90061000 ms gives 1501 minutes, 25 hours and 1 day; the two subtractions leave
        // 1 hour and 1 minute, giving "1天1小时1分钟". Units equal to zero are skipped, so a span under
        // a minute, or a negative one, returns "".
        long minute = times / 1000 / 60;//分
        long hour = minute / 60;//小时
        long day = hour / 24;//天
        // Hours and minutes become remainders within the next larger unit.
        hour = hour - day * 24;
        minute = minute - day * 24 * 60 - hour * 60;
        StringBuilder duration = new StringBuilder();
        if (day > 0) {
            duration.append(day).append("天");
        }
        if (hour > 0) {
            duration.append(hour).append("小时");
        }
        if (minute > 0) {
            duration.append(minute).append("分钟");
        }
        return duration.toString();
    }

    /**
     * Returns "" when startTime is blank or parseDate cannot read it.
     */
    public static String getEndTime(String startTime) {
        if (!TextUtil2.isEmpty(startTime)) {
            Date date = DateFormatUtils.parseDate(startTime);
            if (date != null) {
                // 30 * 60 * 1000 = 1,800,000 ms, well within int range before being added to the
                // long.
                date.setTime(date.getTime() + 30 * 60 * 1000);
                return DateFormatUtils.formatDate5(date.getTime());
            }
        }
        return "";
    }

    //获取当前时间
    public static String getStartTime() {
        return DateFormatUtils.formatDate5(Calendar.getInstance().getTimeInMillis());
    }

    public static String getTime(long time) {
        return DateFormatUtils.formatDate5(time);
    }

    //显示时间控件
    public static String showTimePicker(Context context, String nowTime) {
        // Preselects the parsed nowTime, falling back to the current moment when it is missing or
        // unparsable.
        Calendar snow_Calendar = Calendar.getInstance();    //默认选中日期
        Date nTime = DateFormatUtils.parseDate(nowTime);
        if (nTime != null) {
            snow_Calendar.setTime(nTime);
        }
        // Calendar months are zero-based, so the range set below runs from 1 January 2000 to 31
        // December 2030; set keeps the current time-of-day fields.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //起始时间
        startDate.set(2000, 0, 1);
        //结束时间
        endDate.set(2030, 11, 31);

        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                DLog.info(ILogKey.createKey(TAG), "onTimeSelect");
                // Stores the confirmed value in the shared field, in the same format getEndTime
                // parses.
                time = DateFormatUtils.formatDate5(date.getTime());
            }
        }).a(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                DLog.info(ILogKey.createKey(TAG), "onTimeSelectChanged");
            }
        }).a(new boolean[]{true, true, true, true, true, false}).a(true)
                .a(new View.OnClickListener()//标题取消按钮点击事件
                {
                    @Override
                    public void onClick(View v) {
                        // Cancel clears the shared value so readers see "" rather than a previous
                        // selection.
                        time = "";
                        DLog.info(ILogKey.createKey(TAG), "onCancelClickListener");
                    }
                })
                .j(10)
                .f(true).a(2.0F)
                .b(true)
                .a(startDate, endDate).a(snow_Calendar)
                .n(ResUtil.getColor(R.color.color_text_select))
                .a("", "", "", "", "", "")
                .b(ResUtil.getColor(R.color.color_text_select))
                .c(ResUtil.getColor(R.color.colorGray))
                .a();
        Dialog mDialog = pvTime.k();
        // Layout and window changes apply only when the picker has a dialog.
        if (mDialog != null) {
            // Full width, bottom gravity and zero side margins make the picker span the screen
            // edge to edge at the bottom.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.j().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成底部
                // 0.3 lightly dims the content behind the dialog.
                dialogWindow.setDimAmount(0.3f);
            }
        }
        pvTime.d();
        return time;
    }

    /**
     * Uses "yyyy/MM/dd HH:mm" in the default time zone; a new formatter is made on each call, so
     * no SimpleDateFormat instance is shared.
     */
    public static String stampToDate(long lt) {
        String re_StrTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Long timestamp = new Long(lt);
        re_StrTime = sdf.format(new Date(timestamp));
        return re_StrTime;
    }
}
