// Stand-in for the unserved com.bigkoo.pickerview library: configures a TimePickerView (setter names as the app's
// callers have them)
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {

    public final Context context;
    public final OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public View.OnClickListener cancelListener;
    /** Which of year, month, day, hours, minutes and seconds are shown. */
    public boolean[] type = {true, true, true, false, false, false};
    public boolean isDialog;
    public int itemsVisibleCount = 9;
    public boolean cyclic;
    public float lineSpacingMultiplier = 1.6F;
    public boolean centerLabel = true;
    public Calendar startDate;
    public Calendar endDate;
    public Calendar date;
    public int textColorCenter = Color.BLACK;
    public String[] labels = {"", "", "", "", "", ""};
    public int submitColor = Color.BLUE;
    public int cancelColor = Color.GRAY;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    /** setTimeSelectChangeListener. */
    public TimePickerBuilder a(OnTimeSelectChangeListener listener) {
        timeSelectChangeListener = listener;
        return this;
    }

    /** setType: year, month, day, hours, minutes, seconds. */
    public TimePickerBuilder a(boolean[] type) {
        this.type = type;
        return this;
    }

    /** isDialog: shows the picker in a dialog of its own. */
    public TimePickerBuilder a(boolean isDialog) {
        this.isDialog = isDialog;
        return this;
    }

    /** addOnCancelClickListener. */
    public TimePickerBuilder a(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /** setItemVisibleCount. */
    public TimePickerBuilder j(int count) {
        itemsVisibleCount = count;
        return this;
    }

    /** isCyclic: whether the wheels wrap around. */
    public TimePickerBuilder f(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    /** setLineSpacingMultiplier. */
    public TimePickerBuilder a(float multiplier) {
        lineSpacingMultiplier = multiplier;
        return this;
    }

    /** isCenterLabel: whether a label shows only beside its wheel's centre row. */
    public TimePickerBuilder b(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    /** setRangDate. */
    public TimePickerBuilder a(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** setDate: the time selected at first. */
    public TimePickerBuilder a(Calendar date) {
        this.date = date;
        return this;
    }

    /** setTextColorCenter. */
    public TimePickerBuilder n(int color) {
        textColorCenter = color;
        return this;
    }

    /** setLabel: the unit shown after each wheel. */
    public TimePickerBuilder a(String year, String month, String day, String hours, String minutes, String seconds) {
        labels = new String[]{year, month, day, hours, minutes, seconds};
        return this;
    }

    /** setSubmitColor. */
    public TimePickerBuilder b(int color) {
        submitColor = color;
        return this;
    }

    /** setCancelColor. */
    public TimePickerBuilder c(int color) {
        cancelColor = color;
        return this;
    }

    /** build. */
    public TimePickerView a() {
        return new TimePickerView(this);
    }
}
