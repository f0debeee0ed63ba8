/*
 * Abstract entry point for attaching and detaching Android views by key, registering virtual views
 * and supplying a LayoutInflater.Factory2. getInstance creates the single ViewManagerImpl lazily.
 */
package com.alibaba.dingtalk.dingtalkframework.api.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.dingtalk.dingtalkframework.widget.view.ViewManagerImpl;

/**
 * 视图管理器
 */
public abstract class ViewManager {

    private static volatile ViewManager instance;

    public static ViewManager getInstance() {
        // Double-checked locking: the volatile field and the second check inside the lock ensure
        // concurrent first calls create only one ViewManagerImpl.
        if (instance == null) {
            synchronized (ViewManager.class) {
                if (instance == null) {
                    instance = new ViewManagerImpl();
                }
            }
        }

        return instance;
    }

    public abstract void attachView(Context context, View view, String viewKey);

    public abstract void detachView(View view);

    public abstract boolean registerVirtualView(VirtualView virtualView);

    public abstract LayoutInflater.Factory2 getFactory();
}
