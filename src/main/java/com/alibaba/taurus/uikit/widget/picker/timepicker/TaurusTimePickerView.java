package com.alibaba.taurus.uikit.widget.picker.timepicker;

import android.app.Dialog;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * A time picker dialog built from TaurusTimePickerBuilder's options. The wheels are made on
 * show(), so a date set before that is the one they open at.
 */
public class TaurusTimePickerView {

    private static final String[] CHINESE_LABELS = {"\u5e74", "\u6708", "\u65e5", "\u65f6", "\u5206", "\u79d2"};
    private static final String[] LETTER_LABELS = {"Y", "M", "D", "h", "m", "s"};

    private final TaurusTimePickerBuilder options;
    private Calendar date;

    TaurusTimePickerView(TaurusTimePickerBuilder options) {
        this.options = options;
        this.date = options.date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        TimePickerBuilder builder = new TimePickerBuilder(options.context, (picked, v) -> {
            if (options.listener != null) {
                options.listener.onTimeSelect(picked, v);
            }
        }).a(options.type).a(true).f(options.cyclic).b(options.centerLabel)
                .a(options.startDate, options.endDate);
        if (date != null) {
            builder.a(date);
        }
        if (options.labelEnabled) {
            String[] labels = options.chineseMode ? CHINESE_LABELS : LETTER_LABELS;
            builder.a(labels[0], labels[1], labels[2], labels[3], labels[4], labels[5]);
        }
        TimePickerView pickerView = builder.a();
        Dialog dialog = pickerView.k();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(options.outSideCancelable);
            if (options.titleText != null) {
                dialog.setTitle(options.titleText);
            }
        }
        pickerView.d();
    }
}
