// Stand-in for the maker's AOP SDK replacement of NotificationManager.notify: runs it through AopManager so that the delegate can see or change the notification
package com.alibaba.wireless.security.aopsdk.replace.android.app;

import android.app.Notification;

import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;

public class NotificationManager {
    public static void notify(final android.app.NotificationManager nm, final int id, final Notification notification) {
        AopManager.getInstance().invoke(
                new Invocation("android.app.NotificationManager.notify(int,android.app.Notification)", nm, id, notification),
                () -> {
                    nm.notify(id, notification);
                    return null;
                });
    }
}
