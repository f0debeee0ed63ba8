package com.zenraria.emmsdk.base.model;

import android.graphics.drawable.Drawable;

/** An app on the kiosk desktop: its label, package, position and icon. */
public class LauncherAppInfo {
    public final String appName;
    public final String packageName;
    public final int position;
    public final Drawable appIcon;

    public LauncherAppInfo(String appName, String packageName, int position, Drawable appIcon) {
        this.appName = appName;
        this.packageName = packageName;
        this.position = position;
        this.appIcon = appIcon;
    }
}
