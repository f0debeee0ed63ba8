/*
 * Share dialog contract: show takes a model with a title, untyped data and an activity, and
 * dismiss takes no arguments.
 */
package com.alibaba.dingtalk.moban.interfaces;

import android.app.Activity;

/**
 * 分享弹层
 *
 */
public interface IShareDialogAction {

    public void show(ActionModel model);

    public void dismiss();

    public static class ActionModel {
        public String title;
        public Object data;
        public Activity activity;
    }
}
