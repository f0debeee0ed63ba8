/*
 * A holder of public mutable fields with no behavior; callers read and write them directly.
 */
package com.alibaba.android.dingtalkim.chat.member.impl;

import android.view.View;

class CustomMenuItem {
    public int iconRes;
    public int titleRes;
    public View itemView;
    public boolean checked;
    public int order;
}
