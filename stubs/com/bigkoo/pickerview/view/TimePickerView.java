// Stand-in for the unserved com.bigkoo.pickerview library: a dialog with a wheel (NumberPicker) for each shown field
// of the date and time, a cancel and a confirm button
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Calendar selected = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final FrameLayout container;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        Context context = options.context;
        if (options.date != null) {
            selected.setTimeInMillis(options.date.getTimeInMillis());
        }
        clampToRange();

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setTextColor(options.cancelColor);
        cancel.setBackgroundColor(Color.TRANSPARENT);
        cancel.setOnClickListener(v -> {
            if (options.cancelListener != null) {
                options.cancelListener.onClick(v);
            }
            dismiss();
        });
        View space = new View(context);
        Button submit = new Button(context);
        submit.setText(android.R.string.ok);
        submit.setTextColor(options.submitColor);
        submit.setBackgroundColor(Color.TRANSPARENT);
        submit.setOnClickListener(v -> {
            if (options.timeSelectListener != null) {
                options.timeSelectListener.onTimeSelect(selected.getTime(), v);
            }
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        content.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) {
                continue;
            }
            final NumberPicker wheel = new NumberPicker(context);
            wheel.setWrapSelectorWheel(options.cyclic);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            final int field = FIELDS[i];
            wheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
                selected.set(field, field == Calendar.MONTH ? newValue - 1 : newValue);
                clampToRange();
                updateWheels();
                if (options.timeSelectChangeListener != null) {
                    options.timeSelectChangeListener.onTimeSelectChanged(selected.getTime());
                }
            });
            wheels[i] = wheel;
            row.addView(wheel);
            String label = options.labels != null && i < options.labels.length ? options.labels[i] : null;
            if (label != null && label.length() > 0) {
                TextView text = new TextView(context);
                text.setText(label);
                text.setTextColor(options.textColorCenter);
                row.addView(text);
            }
        }
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        updateWheels();

        container = new FrameLayout(context);
        container.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (options.isDialog) {
            dialog = new Dialog(context);
            dialog.setCancelable(true);
            dialog.setContentView(container);
        }
    }

    private void clampToRange() {
        if (options.startDate != null && selected.before(options.startDate)) {
            selected.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && selected.after(options.endDate)) {
            selected.setTimeInMillis(options.endDate.getTimeInMillis());
        }
    }

    private void updateWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            int field = FIELDS[i];
            int min = field == Calendar.YEAR && options.startDate != null ? options.startDate.get(Calendar.YEAR)
                    : selected.getActualMinimum(field);
            int max = field == Calendar.YEAR && options.endDate != null ? options.endDate.get(Calendar.YEAR)
                    : selected.getActualMaximum(field);
            int value = selected.get(field);
            if (field == Calendar.MONTH) {
                min++;
                max++;
                value++;
            }
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setValue(value);
        }
    }

    /** getDialog: the dialog, when built as one. */
    public Dialog k() {
        return dialog;
    }

    /** getDialogContainerLayout: the view that holds the title bar and the wheels. */
    public ViewGroup j() {
        return (ViewGroup) container.getChildAt(0);
    }

    /** show. */
    public void d() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
