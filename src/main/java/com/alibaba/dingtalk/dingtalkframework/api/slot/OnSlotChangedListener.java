/*
 * No-argument change callback registered and removed through SlotManager's listener methods.
 */
package com.alibaba.dingtalk.dingtalkframework.api.slot;

/**
 * 插槽更改事件监听器
 */
public interface OnSlotChangedListener {

    void onSlotChanged();
}
