package com.alibaba.taurus.im.header;

/** Lets a notification view of the session list header show or hide itself. */
public interface HeaderNotificationController {
    void show();

    void hide();
}
