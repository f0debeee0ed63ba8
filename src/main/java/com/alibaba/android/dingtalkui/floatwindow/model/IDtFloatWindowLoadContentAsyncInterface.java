/*
 * Callback that DtFloatWindowView invokes last in showFloatWindowContent, passing itself so that
 * content can be filled in afterwards.
 */
package com.alibaba.android.dingtalkui.floatwindow.model;

import com.alibaba.android.dingtalkui.floatwindow.view.DtFloatWindowView;

/**
 * <pre>
 * 功能描述：
 *     - 浮窗相关Content异步回调
 * </pre>
 */
public interface IDtFloatWindowLoadContentAsyncInterface {
    void loadContent(final DtFloatWindowView dtFloatWindowView);
}
