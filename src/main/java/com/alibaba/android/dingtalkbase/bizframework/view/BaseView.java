package com.alibaba.android.dingtalkbase.bizframework.view;

/**
 * A screen that is handed the presenter driving it. The presenter shows and hides the screen's
 * loading state, reports errors to it, and checks isActive before touching it from a callback.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);

    void showLoading();

    void dismissLoading();

    void showError(String code, String reason);

    /** False once the screen is finishing or gone, so late callbacks leave it alone. */
    boolean isActive();
}
