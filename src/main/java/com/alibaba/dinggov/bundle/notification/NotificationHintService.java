package com.alibaba.dinggov.bundle.notification;

import android.app.Activity;

/** Offers the user to turn on notifications, when that is due. */
public interface NotificationHintService {
    void showHint(Activity activity);
}
