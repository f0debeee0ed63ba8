/*
 * Declares the callback a view holder uses to hand its adapter a replacement item.
 */
package com.alibaba.android.dingtalkui.rvcommon;

/**
 * 更新数据通知接口
 */
public interface AdapterCallback<T> {

    void replaceItem(T newItem, CommonAdapter.ViewHolder<T> viewHolder);

}
