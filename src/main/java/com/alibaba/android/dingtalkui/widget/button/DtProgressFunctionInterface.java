package com.alibaba.android.dingtalkui.widget.button;

import android.view.View;

import com.alibaba.android.dingtalkui.widget.loading.DtLoadingViewIft;

/** A button that can stand in for its content with a loading indicator while work goes on. */
public interface DtProgressFunctionInterface {
    DtLoadingViewIft getLoadingViewInParent();

    View getContentContainerInParent();

    void showProgress();

    void dismissProgress();
}
