package com.alibaba.taurus.contactselect.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

import com.alibaba.taurus.uikit.widget.picker.timepicker.listener.OnDismissListener;

/**
 * Picks the position a sorted contact moves to: a wheel of the positions 1..count that opens at
 * the contact's own. The listeners may be set after show(); the chosen index is 0-based.
 */
public class SortIndexPickerView {

    public interface IndexSelectedListener {
        void onIndexSelected(int index);
    }

    private final Context context;
    private final int currentIndex;
    private final int count;
    private IndexSelectedListener indexSelectedListener;
    private OnDismissListener onDismissListener;

    public SortIndexPickerView(Context context, int currentIndex, int count) {
        this.context = context;
        this.currentIndex = currentIndex;
        this.count = count;
    }

    public void setIndexSelectedListener(IndexSelectedListener listener) {
        this.indexSelectedListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void show() {
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(1);
        picker.setMaxValue(Math.max(1, count));
        picker.setValue(Math.min(Math.max(1, currentIndex + 1), Math.max(1, count)));
        picker.setWrapSelectorWheel(false);
        new AlertDialog.Builder(context)
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (indexSelectedListener != null) {
                        indexSelectedListener.onIndexSelected(picker.getValue() - 1);
                    }
                })
                .setOnDismissListener(dialog -> {
                    if (onDismissListener != null) {
                        onDismissListener.onDismiss(SortIndexPickerView.this);
                    }
                })
                .show();
    }
}
