/*
 * Manages the container view that shows in-app notifications for one context. show inflates the
 * container once, sets up the NotificationContainer and the sound player, then either rebinds an
 * existing view found by its id-and-type tag or creates, tags and adds a new one following the
 * notification's show strategy. The dismiss methods remove views and release everything once the
 * container is empty. That release informs the state listener and drops the container, view and
 * sound pool, so the next show builds them again from scratch. Subclasses supply binding, showing
 * state and the release callback.
 */
package com.alibaba.dinggov.notification.inapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.dinggov.notification.R;
import com.alibaba.dinggov.notification.hw.SoundPoolManager;
import com.alibaba.dinggov.notification.inapp.controller.ControllerImpl;
import com.alibaba.dinggov.notification.inapp.controller.NotificationContainer;
import com.alibaba.dinggov.notification.inapp.model.ViewTag;

import java.lang.ref.WeakReference;

public abstract class BaseNotificationHost {

    protected NotificationContainer container;
    protected ControllerImpl controller;
    protected OnStateChangeListener stateListener;

    protected ViewGroup containerView;
    /**
     * Only a weak reference is kept, so the host does not keep the context alive.
     */
    public WeakReference<? extends Context> contextRef;

    /* sound  */
    private SoundPoolManager soundPoolManager;


    public BaseNotificationHost(ControllerImpl controller, OnStateChangeListener stateListener) {
        this.controller = controller;
        this.stateListener = stateListener;
    }

    public void show(BaseInappNotification notification) {
        // A cleared or missing context counts as released, so subclasses get onReleased and
        // nothing is shown.
        if (contextRef == null || contextRef.get() == null) {
            onReleased();
        }
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            return;
        }
        // Serves as the inflation parent so layout params resolve; the inflated views are not
        // attached to it.
        ViewGroup themeView = new FrameLayout(context);
        themeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (containerView == null) {
            containerView = inflateContainer(context, themeView);
        }
        // initialize creates the container and sound manager only when they are missing, so repeat
        // calls while unattached are harmless.
        if (containerView.getParent() == null) {
            initialize(context, containerView);
        }

        // Views are tagged by id plus type, so showing an equal notification again rebinds its
        // view instead of adding a duplicate.
        View view = containerView.findViewWithTag(ViewTag.of(notification.getId(), notification.getType()));
        if (view != null) {
            notification.bindView(context, view, InappNotificationHandler.create(controller, notification));
        } else {
            view = notification.createView(context, themeView);
            notification.bindView(context, view, InappNotificationHandler.create(controller, notification));
            view.setTag(ViewTag.of(notification.getId(), notification.getType()));
            int showStrategy = notification.getShowStrategy();
            // Strategy 1 empties every group and strategy 2 empties this type's group before
            // adding; other values keep what is shown.
            switch (showStrategy) {
                case 1:
                    container.clear();
                    break;
                case 2:
                    container.removeGroup(notification.getType());
            }
            container.addView(context, notification.getType(), view);
            notification.onAttachedToHost(this);
        }
        // The priority value is handed to playSound as a raw sound resource id, and the sound
        // plays for both new and rebound views.
        if (notification.hasPriority() && soundPoolManager != null && soundPoolManager.isAvailable()) {
            soundPoolManager.playSound(notification.getPriority());
        }

    }

    /**
     * onDetached fires even when no container exists, after any release caused by the removal.
     */
    public void dismiss(BaseInappNotification notification) {
        if (container != null) {
            container.removeTaggedView(notification.getId(), notification.getType());
        }

        removeContainerIfEmpty();


        notification.onDetached();
    }

    /**
     * The argument is treated as a type, so this removes the whole group of that type.
     */
    public void dismissById(String type) {
        if (container != null) {
            container.removeGroup(type);
            removeContainerIfEmpty();
        }
    }

    public void dismissAll() {
        if (container != null) {
            container.clear();
            removeContainerIfEmpty();
        } else {
            // With no container left, this still releases whatever view state remains, provided
            // the context is alive.
            if (contextRef != null && contextRef.get() != null) {
                release(contextRef.get(), containerView);
            }
        }
    }

    /**
     * Releases only when the container exists, holds zero views, and both the context and
     * containerView are still present.
     */
    protected void removeContainerIfEmpty() {
        // release the container
        if (container != null && container.totalCount() == 0) {
            if (contextRef != null && contextRef.get() != null) {
                if (containerView != null) {
                    release(contextRef.get(), containerView);
                }
            }
        }
    }

    protected abstract void onBind();

    public abstract boolean isShowing();

    protected abstract void onReleased();

    private ViewGroup inflateContainer(Context context, ViewGroup themeView) {
        ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_inapp_notification_containter, themeView, false);
        return container;
    }

    public void initialize(Context context, ViewGroup containerView) {
        if (container == null) {
            // Expects the inflated layout to hold a FrameLayout with id fl_notification_container.
            container = new NotificationContainer((FrameLayout) containerView.findViewById(R.id.fl_notification_container));
        }
        // Creates a fresh sound manager when the old one was released, because a released manager
        // never becomes available again.
        if (soundPoolManager == null || !soundPoolManager.isAvailable()) {
            soundPoolManager = SoundPoolManager.getInstance();
        }

    }

    /**
     * The listener is told the state first, while getState still sees the live host. Clearing
     * container and containerView makes the next show re-inflate; for example, after dismissing
     * the last notification, a new show inflates a new container and calls initialize again.
     */
    public void release(Context context, ViewGroup containerView) {
        if (stateListener != null) {
            stateListener.onDetach(context, getState());
        }
        if (container != null) {
            container = null;
        }
        if (this.containerView != null) {
            this.containerView = null;
        }

        if (this.soundPoolManager != null) {
            soundPoolManager.release();
            soundPoolManager = null;
        }
    }

    public abstract int getState();


    public interface OnStateChangeListener {
        void onDetach(Context context, int state);
    }
}
