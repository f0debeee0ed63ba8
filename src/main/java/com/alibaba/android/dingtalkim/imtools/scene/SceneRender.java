/*
 * Contract for a chat scene renderer. It reports whether it is animating, can be shown, hidden and
 * released, and notifies RenderListener observers of start, end, dismiss and refresh.
 */
package com.alibaba.android.dingtalkim.imtools.scene;

public interface SceneRender {

     enum STATE {
        NORMAL,
        ANIMATING
    }

    /**
     * 返回当前状态是否播放动画。
     *
     * @return 当前渲染器的状态
     */
    public STATE getState();

    public void addRenderListener(RenderListener listener);

    public void show();

    public void hide();

    public boolean isAvailable();

    public void release();

    public static interface RenderListener {
        public void onStart();

        public void onEnd();

        public void onDismiss();

        public void onRefresh();
    }
}
