package com.alibaba.android.dingtalkim.chat.member.model;

import android.view.View;

/**
 * One label (a group role, a link or the role-setting entry) as GroupRoleLabelUtils draws it: text,
 * colours, size in dp and the click handler, with the object the label is tagged with.
 */
public class LabelItemConfig {
    public long id;
    public String text;
    public float textSize = 12f;
    public int textColor;
    public int backgroundResId;
    public float height = 18f;
    public float horizontalPadding = 4f;
    public View.OnClickListener clickListener;
    public Object data;
}
