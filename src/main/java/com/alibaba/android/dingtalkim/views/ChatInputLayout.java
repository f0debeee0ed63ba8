/*
 * Inflates the chat input layout once in the constructor and returns that same view as the input
 * view. getInputPanelView looks up the input panel inside it and applies the background and top
 * divider colours on every call.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.chat.BaseChatInputLayout;
import com.alibaba.android.dingtalkui.utils.ContextUtils;

public class ChatInputLayout extends BaseChatInputLayout {

    private final View inflatedView;

    public ChatInputLayout(Context context) {
        // The view is inflated with no parent, so it carries no layout params until the caller
        // attaches it.
        inflatedView = View.inflate(context, R.layout.lyt_chat_input_view, null);
    }

    @Override
    public View getInputView() {
        return inflatedView;
    }

    @Override
    public InputPanelView getInputPanelView() {
        if (inflatedView == null) {
            return null;
        }

        // The colours are set again on every call instead of once, so repeated calls keep
        // resetting the same values.
        InputPanelView inputPanelView = (InputPanelView) inflatedView.findViewById(R.id.input_view);
        inputPanelView.setBgColor(ContextUtils.getColor(R.color.im_chat_bg_z1_color));
        inputPanelView.setTopDividerColor(ContextUtils.getColor(R.color.ui_common_line_hard_color));
        return inputPanelView;
    }

}
