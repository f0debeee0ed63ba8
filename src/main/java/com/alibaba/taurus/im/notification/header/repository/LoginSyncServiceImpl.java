/*
 * Forwards listener registration to the managers held by the LoginSyncManager singleton. Each
 * method looks up one manager with a fresh getInstance() call, so nothing is cached here. If the
 * manager is null, the call does nothing: the listener is neither stored nor reported as rejected.
 * Callers should not assume a listener was added.
 */
package com.alibaba.taurus.im.notification.header.repository;

import com.alibaba.taurus.im.notification.header.LoginSyncListener;
import com.alibaba.taurus.im.notification.header.LoginSyncListenerManager;
import com.alibaba.taurus.im.notification.header.LoginSyncManager;

public class LoginSyncServiceImpl implements LoginSyncService {

    @Override
    public void addPadListener(LoginSyncListener listener) {
        LoginSyncListenerManager manager = LoginSyncManager.getInstance().getPcLoginManager();
        // A null manager is skipped silently rather than throwing.
        if (manager != null) {
            manager.addListener(listener);
        }
    }

    @Override
    public void removePadListener(LoginSyncListener listener) {
        // The remove methods look up the same manager as their matching add method, so an
        // add/remove pair stays balanced.
        LoginSyncListenerManager manager = LoginSyncManager.getInstance().getPcLoginManager();
        if (manager != null) {
            manager.removeListener(listener);
        }
    }

    @Override
    public void addPcListener(LoginSyncListener listener) {
        LoginSyncListenerManager manager = LoginSyncManager.getInstance().getTabletLoginManager();
        if (manager != null) {
            manager.addListener(listener);
        }
    }

    @Override
    public void removePcListener(LoginSyncListener listener) {
        LoginSyncListenerManager manager = LoginSyncManager.getInstance().getTabletLoginManager();
        if (manager != null) {
            manager.removeListener(listener);
        }
    }
}
