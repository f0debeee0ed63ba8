/*
 * Callback interface notified whenever a video container's state changes, with event details.
 */
package com.taobao.android.dinamicx.videoc.core.listener;

import java.util.Map;

public interface IDXVideoContainerListener {
    /**
     * 当视频容器状态发生变化时，会回调此方法
     */
    void onContainerEvent(int eventType, boolean passive, Map<String, Object> params);
}
