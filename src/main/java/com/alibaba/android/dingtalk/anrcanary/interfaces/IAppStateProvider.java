/*
 * Supplies the current application state as an AppState object on request.
 */
package com.alibaba.android.dingtalk.anrcanary.interfaces;

import com.alibaba.android.dingtalk.anrcanary.data.AppState;

public interface IAppStateProvider {

    /**
     * 获取当前应用状态
     *
     * @return app 状态对象
     */
    AppState getAppState();
}
