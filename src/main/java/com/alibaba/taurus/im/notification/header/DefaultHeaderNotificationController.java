/*
 * Lets a header notification view hide or show itself through its manager, which looks the view up
 * by its identifier. The manager and the view are both held weakly, so the controller keeps
 * neither alive. Once either one has been collected, hide and show do nothing.
 */
package com.alibaba.taurus.im.notification.header;

import com.alibaba.taurus.im.header.HeaderNotificationController;
import com.alibaba.taurus.im.header.HeaderNotificationView;

import java.lang.ref.WeakReference;

public class DefaultHeaderNotificationController implements HeaderNotificationController {
    private final WeakReference<MsgHeaderManager> managerRef;
    private final WeakReference<HeaderNotificationView> viewRef;

    public DefaultHeaderNotificationController(MsgHeaderManager manager, HeaderNotificationView view) {
        managerRef = new WeakReference<>(manager);
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void hide() {
        MsgHeaderManager manager = managerRef.get();
        HeaderNotificationView view = viewRef.get();
        if (manager != null && view != null) {
            manager.hide(view.getIdentifier());
        }
    }

    @Override
    public void show() {
        MsgHeaderManager manager = managerRef.get();
        HeaderNotificationView view = viewRef.get();
        if (manager != null && view != null) {
            manager.show(view.getIdentifier());
        }
    }
}
