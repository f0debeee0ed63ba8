/*
 * Enumerates encryption feature states and maps each to user-facing tip text; only the
 * unavailable-box state yields a string.
 */
package com.alibaba.android.dingtalkim.base.encrypt;

import com.alibaba.android.dingtalkim.base.R;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

public enum EncryptFeatureState {
    NONE,
    NORMAL,
    /**
     * 加密盒子不可用
     */
    AN_HEN_BOX_UNAVAILABLE;

    public static String getTipTextOfEncryptState(EncryptFeatureState state) {
        // Returning early avoids the NullPointerException that a switch on a null enum would
        // throw.
        if (state == null) {
            return null;
        }
        switch (state) {
            case AN_HEN_BOX_UNAVAILABLE:
                return ContextUtils.getString(R.string.dt_message_decrypt_error_box_offline);
            case NONE:
            case NORMAL:
            default:
                return null;
        }
    }
}
