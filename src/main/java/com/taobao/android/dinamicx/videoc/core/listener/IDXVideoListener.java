package com.taobao.android.dinamicx.videoc.core.listener;

import com.taobao.android.dinamicx.videoc.core.IDXVideoController;

/**
 * video播放监听器，通过监听器扩展能力
 */
public interface IDXVideoListener {
    /**
     * controller执行start回调
     * @param renderViewHashCode rootView的hashCode，用于区分实例
     */
    void onVideoStart(IDXVideoController<?, IDXVideoListener> controller, String renderViewHashCode);
    /**
     * controller执行stop回调
     * @param renderViewHashCode rootView的hashCode，用于区分实例
     */
    void onVideoStop(IDXVideoController<?, IDXVideoListener> controller, String renderViewHashCode);
}
