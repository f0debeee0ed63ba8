/*
 * Gives callers control over one shown notification. Every mutating method calls the controller
 * directly when already on the main thread and otherwise posts the call there, so controller work
 * always runs on the main thread. Each handler creates its own MainThreadHandler. Calls posted
 * from other threads run later, in posting order, rather than before the method returns.
 */
package com.alibaba.dinggov.notification.inapp;

import com.alibaba.dinggov.notification.async.MainThreadHandler;
import com.alibaba.dinggov.notification.inapp.controller.ControllerImpl;

public final class InappNotificationHandler {
    private final ControllerImpl controller;
    private final BaseInappNotification notification;
    private final MainThreadHandler mainHandler;

    private InappNotificationHandler(ControllerImpl controller, BaseInappNotification notification) {
        this.controller = controller;
        this.notification = notification;
        this.mainHandler = new MainThreadHandler();
    }

    /**
     * Package-private, so only InappNotification and BaseNotificationHost hand these out, each
     * bound to a given controller and notification.
     */
    static InappNotificationHandler create(ControllerImpl controller, BaseInappNotification notification) {
        return new InappNotificationHandler(controller, notification);
    }

    /**
     * Acts on the notification this handler was created for.
     */
    public void dismiss() {
        if (mainHandler.isMainThread()) {
            controller.dismiss(notification);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    controller.dismiss(notification);
                }
            });
        }
    }

    /**
     * Acts on the given notification, not the bound one, so one handler can dismiss any
     * notification on the same controller.
     */
    public void dismissNotification(final BaseInappNotification notification) {
        if (mainHandler.isMainThread()) {
            controller.dismiss(notification);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    controller.dismiss(notification);
                }
            });
        }
    }

    /**
     * Asks the controller to clear entries matching this layout type and tag.
     */
    public void updateContent(final int type, final String tag) {
        if (mainHandler.isMainThread()) {
            controller.clearByTag(type, tag);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    controller.clearByTag(type, tag);
                }
            });
        }
    }

    /**
     * Routes to the controller's clearType for the given host layout type.
     */
    public void clearType(final int type) {
        if (mainHandler.isMainThread()) {
            controller.clearType(type);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    controller.clearType(type);
                }
            });
        }
    }

    /**
     * Unlike the others, this reads the controller on the calling thread without posting; it
     * counts entries for the bound notification's layout type and type.
     */
    public int getPosition() {
        return controller.countOf(notification.getLayoutType(), notification.getType());
    }

    /**
     * Only stops the controller's vibration; the notification view stays shown.
     */
    public void hide(){
        if (mainHandler.isMainThread()) {
            controller.stopVibrator();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    controller.stopVibrator();
                }
            });
        }
    }
}
