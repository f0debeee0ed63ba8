/*
 * Process-wide entry point for showing in-app notifications. A lazily created holder instance owns
 * one controller and one main-thread handler. show runs the controller on the main thread at once,
 * or posts to it from other threads, and returns a handler for that notification right away, even
 * before a posted show has run. setSuspended forwards the flag to the controller's sticky mode.
 */
package com.alibaba.dinggov.notification.inapp;

import com.alibaba.dinggov.notification.async.MainThreadHandler;
import com.alibaba.dinggov.notification.inapp.controller.ControllerImpl;

public class InappNotification {

    private ControllerImpl controller;
    private MainThreadHandler mainHandler;

    private InappNotification() {
        mainHandler = new MainThreadHandler();
        controller = new ControllerImpl(mainHandler);
    }

    public static InappNotification getInstance() {
        return InappNotification.Holder.INSTANCE;
    }

    public InappNotificationHandler show(final BaseInappNotification notification) {
        if (mainHandler.isMainThread()) {
            controller.show(notification);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    controller.show(notification);
                }
            });
        }
        return InappNotificationHandler.create(controller, notification);
    }

    public void setSuspended(boolean suspended) {
        if (controller != null) {
            controller.enableSticky(suspended);
        }
    }

    /**
     * The JVM initializes the holder on first getInstance call, which makes creation lazy and
     * thread-safe without locking.
     */
    static class Holder {
        private static final InappNotification INSTANCE = new InappNotification();

        private Holder() {
        }
    }
}
