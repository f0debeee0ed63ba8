package com.alibaba.taurus.uikit.widget.picker.timepicker;

import android.content.Context;

import com.alibaba.taurus.uikit.widget.picker.timepicker.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Collects the options of a time picker; build() gives the picker, which opens as a dialog on
 * show().
 */
public class TaurusTimePickerBuilder {

    final Context context;
    final OnTimeSelectListener listener;
    boolean[] type = {true, true, true, false, false, false};
    PickerOptions.ChainStyle chainStyle = PickerOptions.ChainStyle.SPREAD;
    Calendar date;
    Calendar startDate;
    Calendar endDate;
    boolean cyclic;
    boolean centerLabel = true;
    boolean labelEnabled;
    boolean chineseMode = true;
    boolean outSideCancelable = true;
    int titleBgColor;
    String titleText;

    public TaurusTimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Which of year, month, day, hour, minute and second get a wheel.
     */
    public TaurusTimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public TaurusTimePickerBuilder setChainStyle(PickerOptions.ChainStyle chainStyle) {
        this.chainStyle = chainStyle;
        return this;
    }

    public TaurusTimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /**
     * A null bound leaves that end open.
     */
    public TaurusTimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TaurusTimePickerBuilder setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public TaurusTimePickerBuilder setCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    /**
     * Shows a unit label beside each wheel, in Chinese or as letters after setChineseMode.
     */
    public TaurusTimePickerBuilder setLabelEnabled(boolean labelEnabled) {
        this.labelEnabled = labelEnabled;
        return this;
    }

    public TaurusTimePickerBuilder setChineseMode(boolean chineseMode) {
        this.chineseMode = chineseMode;
        return this;
    }

    public TaurusTimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public TaurusTimePickerBuilder setOutsideCancelable(boolean cancelable) {
        return setOutSideCancelable(cancelable);
    }

    public TaurusTimePickerBuilder setTitleBgColor(int color) {
        this.titleBgColor = color;
        return this;
    }

    public TaurusTimePickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public TaurusTimePickerView build() {
        return new TaurusTimePickerView(this);
    }
}
