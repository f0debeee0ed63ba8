package com.alibaba.taurus.im.notification.header;

import com.alibaba.taurus.im.notification.header.model.LoginModel;

/** Told when the login state of the user's PC or tablet changes. */
public interface LoginSyncListener {
    void onStatusChanged(LoginModel model);
}
