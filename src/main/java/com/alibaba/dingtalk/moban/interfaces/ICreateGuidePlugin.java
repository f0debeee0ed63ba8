/*
 * Plugin contract that builds a guide entry view from a host activity, a target container and an
 * untyped extra.
 */
package com.alibaba.dingtalk.moban.interfaces;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 第三方插件二次开发 创建入口
 *
 */
public interface ICreateGuidePlugin {
    /**
     * Returns the built view to the caller.
     */
    public View createGuideView(PluginParam param);

    public static class PluginParam {
        public Activity activity;
        public ViewGroup container;
        public Object extra;
    }
}
