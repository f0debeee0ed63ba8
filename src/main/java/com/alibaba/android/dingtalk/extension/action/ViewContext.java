/*
 * Gives an action its host Activity and a way to submit an updated view object.
 */
package com.alibaba.android.dingtalk.extension.action;

import android.app.Activity;

public abstract class ViewContext<V extends ViewObject> {

    public abstract Activity getContext();

    public abstract void updateView(V viewObject);
}
