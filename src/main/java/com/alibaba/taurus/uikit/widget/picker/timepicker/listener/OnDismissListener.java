package com.alibaba.taurus.uikit.widget.picker.timepicker.listener;

/**
 * Told when a picker is dismissed; the argument is the picker's own object.
 */
public interface OnDismissListener {

    void onDismiss(Object o);
}
