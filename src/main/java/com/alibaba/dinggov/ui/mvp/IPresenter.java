/*
 * Contract the MVP base screens use: lifecycle hookup and teardown.
 */
package com.alibaba.dinggov.ui.mvp;

public interface IPresenter {

    void observeLifecycle();

    void destroy();
}
