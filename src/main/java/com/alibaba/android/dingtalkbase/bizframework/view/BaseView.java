package com.alibaba.android.dingtalkbase.bizframework.view;

/** A screen that is handed the presenter driving it. */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
