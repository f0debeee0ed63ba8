package com.alibaba.dinggov.ui.components;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventDispatcher;

/**
 * A piece of a screen made of a view and a presenter. Mounting joins the two and starts the
 * presenter with the host's arguments; events the presenter dispatches go to the dispatcher the
 * host sets as parent.
 */
public abstract class BaseComponent<V extends BaseComponentView, P extends BaseComponentPresenter>
        implements IEventDispatcher {
    private IEventDispatcher parentDispatcher;

    public abstract V getView();

    public abstract P getPresenter();

    @SuppressWarnings("unchecked")
    public void onComponentMounted(Context context, Bundle bundle) {
        V view = getView();
        P presenter = getPresenter();
        if (view != null) {
            view.setPresenter(presenter);
        }
        if (presenter != null) {
            presenter.attachView(view);
            presenter.setDispatchParent(this);
            presenter.onStart(bundle == null ? new Bundle() : bundle);
        }
    }

    public void onComponentUnMounted(Context context) {
        if (getPresenter() != null) {
            getPresenter().onDestroy();
        }
        if (getView() != null) {
            getView().onDestroy();
        }
    }

    /** An event sent to this component from its host. */
    public void onReceiveEvent(Event event) {
    }

    @Override
    public void setDispatchParent(IEventDispatcher parent) {
        parentDispatcher = parent;
    }

    @Override
    public boolean dispatchEvent(Event event) {
        return parentDispatcher != null && parentDispatcher.dispatchEvent(event);
    }
}
