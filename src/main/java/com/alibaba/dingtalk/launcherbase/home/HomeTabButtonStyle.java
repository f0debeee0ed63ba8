package com.alibaba.dingtalk.launcherbase.home;

/**
 * How a home tab's button shows, as the tab app gives it; a non-empty title replaces the app's
 * own title.
 */
public class HomeTabButtonStyle {
    public String title;
}
