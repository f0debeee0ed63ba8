/*
 * Contract for building a view for an activity inside a given container.
 */
package com.alibaba.dingtalk.moban.interfaces;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface IViewProvider {
    public View createView(Activity activity, ViewGroup container);
}
