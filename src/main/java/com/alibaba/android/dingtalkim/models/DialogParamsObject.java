package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;

/**
 * What a confirm dialog asked for by local broadcast shows (string resources), and the local
 * broadcast actions sent back on confirm and on cancel.
 */
public class DialogParamsObject implements Serializable {
    public int titleResId;
    public int messageResId;
    public int positiveResId;
    public int negativeResId;
    public String actionConfirm;
    public String actionCancel;
}
