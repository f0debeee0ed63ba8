/*
 * Base presenter that holds its view only through a WeakReference, so the presenter does not keep
 * the view alive. getView and isViewAttached give null or false both after detachView and after
 * the view has been collected.
 */
package com.obravex.patternlock.mvp;

import java.lang.ref.WeakReference;

/**
 * presenter基类，实现基本的view的引用管理
 *
 * @param <V> baseView
 */
public abstract class AbstractPresenter<V> implements Presenter<V> {

    private WeakReference<V> view;

    @Override
    public void attachView(V view) {
        // Each attach replaces the previous reference; attaching null gives a reference whose
        // get() is null, so isViewAttached reports false.
        this.view = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public final V getView() {
        return view == null ? null : view.get();
    }

    @Override
    public final boolean isViewAttached() {
        return view != null && view.get() != null;
    }
}
