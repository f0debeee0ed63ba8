package com.alibaba.android.dingtalkbase.bizframework.presenter;

/** The logic of a screen, started, stopped and destroyed with it. */
public interface BasePresenter {
    default void start() {
    }

    default void stop() {
    }

    default void destroy() {
    }
}
