/*
 * Callback for the field's one-time activation on window focus. The default does nothing.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput;

public interface RichEditTextListener {
    default void onAutoActivate() {

    }
}
