/*
 * Live entrance contract that exposes its view and performs an action, given a model that carries
 * only the activity.
 */
package com.alibaba.dingtalk.moban.interfaces;

import android.app.Activity;
import android.view.View;

/**
 * 直播入口动作抽象
 */
public interface ILiveEntranceAction {
    void performAction(ActionModel model);
    View getView();
    public static  class ActionModel {
        public Activity activity;

    }
}
