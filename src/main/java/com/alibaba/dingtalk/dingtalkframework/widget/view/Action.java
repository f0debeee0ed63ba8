/*
 * Callback on a holder value, returned by the action slot of ActionText.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.view;

@Deprecated
public interface Action<H> {
    /**
     * 执行动作。
     */
    void accept(H holder);
}
