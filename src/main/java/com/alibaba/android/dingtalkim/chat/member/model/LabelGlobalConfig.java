package com.alibaba.android.dingtalkim.chat.member.model;

/** Size settings (dp) that a caller applies to every role label of one label row. */
public class LabelGlobalConfig {
    public float textSize = 12f;
    public float height = 18f;
    public float horizontalPadding = 4f;
}
