package com.alibaba.android.dingtalk.extension.action;

import android.graphics.drawable.Drawable;

/**
 * What a menu extension shows: its title and icon.
 */
public class MenuObject {
    public String title;
    public Drawable icon;
}
