package com.alibaba.android.dingtalkbase.widgets.views.drawer;

import android.view.ViewGroup;

/**
 * Control surface of a drawer host. Implementations report open and close through
 * IDrawerStatusCallback.
 */
public interface IDtDrawerContainer {

    /**
     * 展示 Drawer 内容
     */
    void showDrawerView();

    /**
     * 隐藏 Drawer 内容
     */
    void hideDrawerView();

    /**
     * 删除抽屉
     */
    void removeContainer();

    /**
     * 设置是否允许拖动
     *
     * @param enable 是否允许拖动
     */
    void setDrawerEnablePull(boolean enable);

    /**
     * 滑动位移计算的一些参数
     */
    interface IParamComputation {

        /**
         * 滑动过程中对背景阴影的计算
         *
         * @param currX           滑动更新的 layout x轴趋势坐标
         * @param currY           滑动更新的 layout y轴趋势坐标
         * @param contentContainer 内容父容器对象
         * @return 背景阴影对应层级
         */
        double computeShadeOnScroll(int currX, int currY, ViewGroup contentContainer);

        /**
         * 拖拽过程中对背景阴影的计算
         *
         * @param left        内容容器的 left trend position
         * @param top         内容容器的 top trend position
         * @param right       内容容器的 right trend position
         * @param isDrawerShown 是否已展示
         * @param container   内容父容器
         * @return 背景阴影对应层级
         */
        double computeShadeOnDrag(int left, int top, int right, boolean isDrawerShown, ViewGroup container);

        /**
         * 拖拽释放过程中内容容器的位移量
         *
         * @param left        内容容器的 left trend position
         * @param right       内容容器的 right trend position
         * @param isDrawerShown 是否已展示
         * @param container   内容父容器
         * @return drawer content container position after drag release
         */
        int computePositionOnDrag(int left, int right,
                                  boolean isDrawerShown, ViewGroup container);

        /**
         * Maps a proposed left edge during a drag to the allowed left, which is used directly as
         * the content's left.
         */
        int clampDragPosition(int left, ViewGroup container);

        /**
         * DtHorizontalDrawerContainer never calls this; V2 returns 0.
         */
        int computeVerticalOffset(int left, ViewGroup container);
    }

    /**
     * 抽屉状态回调
     */
    interface IDrawerStatusCallback {
        /**
         * 抽屉已关闭
         */
        void onDrawerClosed();

        /**
         * 抽屉已开启
         */
        void onDrawerOpened();
    }

}
