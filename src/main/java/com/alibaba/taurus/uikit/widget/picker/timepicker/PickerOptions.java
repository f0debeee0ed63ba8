package com.alibaba.taurus.uikit.widget.picker.timepicker;

/**
 * Options of the picker wheels.
 */
public class PickerOptions {

    /**
     * How the wheels share the picker's width.
     */
    public enum ChainStyle {
        SPREAD,
        SPREAD_INSIDE,
        PACKED
    }
}
