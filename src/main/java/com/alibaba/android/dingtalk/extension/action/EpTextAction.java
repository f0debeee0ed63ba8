/*
 * Deprecated action exposing label text, visibility and a click listener for one text entry.
 */
package com.alibaba.android.dingtalk.extension.action;

import android.view.View;

/**
 * 一般文本Action
 *
 */
@Deprecated
public abstract class EpTextAction implements EpAction {

    public abstract String getText();

    public abstract boolean getVisible();

    public abstract View.OnClickListener getOnClickListener();

}
