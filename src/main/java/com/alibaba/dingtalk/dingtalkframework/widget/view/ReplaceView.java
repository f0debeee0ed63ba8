package com.alibaba.dingtalk.dingtalkframework.widget.view;

/**
 * A framework view that ViewManagerImpl inflates in place of a plain one ("android.widget.X$$Replace")
 * so that a config can hide it.
 */
public interface ReplaceView {

    /** True hides the view whatever visibility it is given; false gives it back its own. */
    void setForceGone(boolean forceGone);
}
