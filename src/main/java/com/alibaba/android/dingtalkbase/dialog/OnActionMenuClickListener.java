package com.alibaba.android.dingtalkbase.dialog;

import android.content.DialogInterface;

/** Told which menu of an ActionMenuGridDialog was tapped: which is its index in the menu list. */
public interface OnActionMenuClickListener {
    void onMenuClick(DialogInterface dialog, int which);
}
