package com.alibaba.taurus.uikit.widget.picker.timepicker.listener;

import android.view.View;

import java.util.Date;

/**
 * Told the picked time when the picker is confirmed.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
