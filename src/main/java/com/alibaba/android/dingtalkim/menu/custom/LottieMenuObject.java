/*
 * A MenuObject that also carries an animationName, which stays null until assigned; every other
 * field goes straight to the six-argument MenuObject constructor.
 */
package com.alibaba.android.dingtalkim.menu.custom;

import com.alibaba.android.dingtalkbase.tools.MenuObject;

public class LottieMenuObject extends MenuObject {
    public String animationName;

    public LottieMenuObject(int id, int iconResId, String title, Object extra, boolean enabled, int type) {
        super(id, iconResId, title, extra, enabled, type);
    }
}
