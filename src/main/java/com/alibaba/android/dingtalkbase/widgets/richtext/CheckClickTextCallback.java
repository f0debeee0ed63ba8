/*
 * A no-argument callback, so an implementation must capture any state it needs itself.
 */
package com.alibaba.android.dingtalkbase.widgets.richtext;

public interface CheckClickTextCallback {
    // 文字点击查询回调
    void onClickText();
}
