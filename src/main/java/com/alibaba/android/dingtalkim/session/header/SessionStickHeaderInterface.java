/*
 * Contract for a header held outside the list: attach binds it to an activity, a root view and a
 * preload manager, show and hide toggle it, and getView exposes its view.
 */
package com.alibaba.android.dingtalkim.session.header;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkim.chat.preload.SessionLayoutPreloadManager;

public interface SessionStickHeaderInterface {
    /**
     * 获取对应的view
     */
    View getView();

    /**
     * session绑定当前的header
     */
    void attach(Activity activity, ViewGroup rootView, SessionLayoutPreloadManager sessionLayoutPreloadManager);

    /**
     * 显示这个header
     */
    void show();

    /**
     * 隐藏这个header
     */
    void hide();
}
