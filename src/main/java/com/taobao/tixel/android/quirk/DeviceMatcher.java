/*
 * String constants that identify particular devices by chip, board or model name.
 */
package com.taobao.tixel.android.quirk;

public class DeviceMatcher {
    public static final String CHIP_MT8167 = "mt8167";
    public static final String BOARD_AILABS_S1 = "ailabs_s1";
    public static final String MODEL_HM_NOTE_1S = "HM NOTE 1S";
}
