package com.alibaba.android.dingtalkui.rvcommon;

/** Told of clicks and long clicks on the rows of a CommonAdapter, with the row's item. */
public interface AdapterListener<T> {
    void onItemClick(CommonAdapter.ViewHolder holder, T item);

    void onItemLongClick(CommonAdapter.ViewHolder holder, T item);
}
