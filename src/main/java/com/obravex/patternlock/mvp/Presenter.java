package com.obravex.patternlock.mvp;

/**
 * presenter基类，定义P层基本的生命周期接口
 *
 * @param <V> view类型
 */
public interface Presenter<V> {
    /**
     * 引用caller的view对象
     *
     * @param view view
     */
    void attachView(V view);

    /**
     * 取消引用
     */
    void detachView();

    /**
     * Start hook. AbstractPresenter leaves it empty, so subclasses override it as needed.
     */
    void onStart();

    /**
     * 获取当前view引用
     */
    V getView();

    /**
     * 判断当前是否存在有效的view引用
     */
    boolean isViewAttached();
}
