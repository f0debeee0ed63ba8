/*
 * Presenter that owns a model and a weakly held view. observeLifecycle hooks the presenter onto
 * the view's lifecycle, and also the model if it is a LifecycleObserver. On ON_DESTROY the
 * presenter unregisters itself.
 */
package com.alibaba.dinggov.ui.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;

public class BasePresenter<M extends IModel, V extends IView> implements LifecycleObserver,
        IPresenter {

    private M model;
    /**
     * Weak, so the presenter does not keep a destroyed view alive; it stays null after the
     * no-argument constructor.
     */
    private WeakReference<V> viewRef;

    public BasePresenter(M model, V view) {
        this.model = model;
        viewRef = new WeakReference(view);
    }

    public BasePresenter(V view) {
        viewRef = new WeakReference(view);
    }

    public BasePresenter() {
    }

    public M getModel() {
        return model;
    }

    public V getView() {
        // Returns null once the view has been garbage collected.
        return viewRef.get();
    }

    @Override
    public void observeLifecycle() {
        V view = viewRef != null ? viewRef.get() : null;
        if (view instanceof LifecycleOwner) {
            ((LifecycleOwner)view).getLifecycle().addObserver(this);
        }
        if (model instanceof LifecycleObserver && view instanceof LifecycleOwner) {
            ((LifecycleOwner)view).getLifecycle().addObserver((LifecycleObserver)model);
        }
    }

    @Override
    public void destroy() {
        if (model != null) {
            model.onDestroy();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }
}
