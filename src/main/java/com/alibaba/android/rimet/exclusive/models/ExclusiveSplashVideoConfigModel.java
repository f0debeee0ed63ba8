/*
 * Plain holder of four public settings, each off or null by default.
 */
package com.alibaba.android.rimet.exclusive.models;

public class ExclusiveSplashVideoConfigModel {
    public boolean enabled = false;
    public String videoUrl = null;
    public boolean autoPlay = false;
    public boolean showSkip = false;
}
