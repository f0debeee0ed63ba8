/*
 * Pairs a presenter that loads, saves and tears down one notification switch with a view that
 * shows the switch state and error messages.
 */
package com.alibaba.taurus.im.settings.msg.notification;

public class NewMsgNotificationContract {

    public interface NewMsgNotificationPresenter {
        void applyEnabled(boolean enabled);

        void load();

        void destroy();
    }

    public interface NewMsgNotificationView {
        void showMessage(String message);

        void setSwitchChecked(boolean checked);
    }
}
