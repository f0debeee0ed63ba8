/*
 * Base for actions that create and destroy a view object of type V; onCreateViewContext is final
 * and only stores the context.
 */
package com.alibaba.android.dingtalk.extension.action;

/**
 * Stateless Action
 *
 */
public abstract class EpStatelessAction<V extends ViewObject> implements EpAction {

    protected ViewContext<V> viewContext;

    public final void onCreateViewContext(ViewContext<V> viewContext) {
        // viewContext stays null until this runs, so subclasses can only use it afterwards.
        this.viewContext = viewContext;
    }

    public abstract V onCreate();

    public abstract void onDestroy();
}
