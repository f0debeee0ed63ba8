/*
 * Lets a Flutter container's scroll offset and scrolling be set or read.
 */
package com.alibaba.dingtalk.flutterimpl.platform.plugin;

public interface IContainerDelegate {
    void setScrollOffset(double offset);
    void setScrollEnabled(boolean enabled);
    double getScrollOffset();
}
