package com.alibaba.taurus.web.service;

/**
 * An activity with a bottom tab bar that a page may show or hide (showHomeBottomTab).
 */
public interface ScreenUIService {
    void setBottomTabVisible(boolean visible);
}
