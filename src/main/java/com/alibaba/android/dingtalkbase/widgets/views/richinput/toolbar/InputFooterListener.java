/*
 * Receives toolbar button events, each keyed by a RichEditButtonTypeEnum value. Only clicks also
 * carry the view.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput.toolbar;

import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.views.richinput.RichEditButtonTypeEnum;

public interface InputFooterListener {
    void onButtonClicked(View view, RichEditButtonTypeEnum type);

    void onButtonPressed(RichEditButtonTypeEnum type);

    void onButtonReleased(RichEditButtonTypeEnum type);
}
