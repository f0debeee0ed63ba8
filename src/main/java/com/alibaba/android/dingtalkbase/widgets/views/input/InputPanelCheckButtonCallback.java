package com.alibaba.android.dingtalkbase.widgets.views.input;

/**
 * Told by the input panel whether there is something to send (text or attached media), so the
 * owner can enable or disable its send button.
 */
public interface InputPanelCheckButtonCallback {
    void refreshSendBtn(boolean enabled);
}
