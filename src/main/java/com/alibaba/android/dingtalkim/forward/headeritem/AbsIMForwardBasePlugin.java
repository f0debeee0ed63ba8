/*
 * Base class for header plugins that keeps the page context, its activity and intent, and the
 * host, so that subclasses can read them. init copies these from the context and then calls
 * onInit, where subclasses read their own intent extras. createItem builds a grid entry from a
 * title, an icon and a click listener.
 */
package com.alibaba.android.dingtalkim.forward.headeritem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.dingtalkim.forward.header.ForwardPluginContext;
import com.alibaba.android.dingtalkim.views.AdaptiveGridLayout;

/**
 * 本类依赖ForwardPluginContext
 */
public abstract class AbsIMForwardBasePlugin implements IMForwardBasePlugin {

    //================< 会话基本信息 >==================

    // 系统上下文
    protected ForwardPluginContext context;
    protected Activity activity;
    protected Intent intent;
    protected Host host;


    //================< 插件接口 >==================
    // 初始化
    @Override
    public void init(ForwardPluginContext context) {
        // 1. 基础参数
        this.context = context;
        // These fields are filled before onInit, so subclasses can use activity and intent there;
        // context itself must not be null.
        this.activity = context.mActivity;
        this.intent = context.mIntent;

        // 2. 子类初始化
        onInit();
    }

    // 初始化
    public abstract void onInit();

    // 跟通知方建立关联
    @Override
    public void setHost(Host host) {
        this.host = host;
    }


    //================< 栅格对象 >==================

    // 创建一个gridLayout的项
    protected AdaptiveGridLayout.GridLayoutObject createItem(String title, String icon, View.OnClickListener listener) {
        AdaptiveGridLayout.GridLayoutObject object = new AdaptiveGridLayout.GridLayoutObject();
        object.title = title;
        object.icon = icon;
        object.listener = listener;
        return object;
    }
}
