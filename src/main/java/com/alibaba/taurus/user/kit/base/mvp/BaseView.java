package com.alibaba.taurus.user.kit.base.mvp;

/**
 * View side of an MVP pair; render receives the data of type T to display.
 */
public interface BaseView<T> {

    /**
     * 页面展示逻辑
     *
     * @param t view viewData
     */
    void render(T t);
}
