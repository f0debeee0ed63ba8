/*
 * Detects specific devices by comparing DeviceMatcher constants with the platform board name or,
 * through a wrapper, the device model, using exact case-sensitive matches.
 */
package com.taobao.tixel.android.quirk;

import android.os.Build;

public class QuirkPolicy {

    public static boolean isAilabsS1Board() {
        return matchBoard(DeviceMatcher.BOARD_AILABS_S1);
    }

    public static boolean isHmNote1sModel() {
        return matchModel(DeviceMatcher.MODEL_HM_NOTE_1S);
    }

    private static boolean matchBoard(String value) {
        // Calling equals on the constant means a null board yields false instead of throwing.
        return value.equals(Build.BOARD);
    }

    private static boolean matchModel(String value) {
        return value.equals(com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL());
    }
}
