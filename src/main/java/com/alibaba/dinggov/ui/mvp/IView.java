/*
 * View contract: render receives data, bracketed by optional no-op load hooks.
 */
package com.alibaba.dinggov.ui.mvp;

/**
 * V -> View
 */
public interface IView<VO> {

    default void onLoadStart() {}

    void render(VO vo);

    default void onLoadFinish() {}
}
