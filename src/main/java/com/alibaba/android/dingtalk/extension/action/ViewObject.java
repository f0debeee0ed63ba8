package com.alibaba.android.dingtalk.extension.action;

/**
 * 抽象的视图对象
 *
 */
public class ViewObject {

    /**
     * 视图是否可见
     */
    public boolean visible;
}
