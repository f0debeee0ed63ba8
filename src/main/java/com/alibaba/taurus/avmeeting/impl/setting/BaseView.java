package com.alibaba.taurus.avmeeting.impl.setting;

/**
 * T is the presenter type this view talks to; the presenter is handed in after construction
 * through setPresenter.
 */
public interface BaseView<T> {

    /**
     * 通过泛型，传递进来不同的presenter
     * @param presenter 对应的presenter
     */
    void setPresenter(T presenter);
}
