/*
 * Base for chat input widgets; both getters return null unless a subclass overrides them to expose
 * its panel and view.
 */
package com.alibaba.android.dingtalkim.base.chat;

import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;

/**
 * IM里面用户输入构件的基类
 */
public abstract class BaseChatInputLayout {
    public InputPanelView getInputPanelView() {
        return null;
    }

    public View getInputView() {
        return null;
    }
}
