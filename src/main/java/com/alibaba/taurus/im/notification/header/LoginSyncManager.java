/*
 * Lazily creates one process-wide holder of two login-sync listener managers, one for the tablet
 * login channel and one for the PC login channel. On a pad device neither manager is created, so
 * both getters return null there and callers must check for null before adding listeners.
 */
package com.alibaba.taurus.im.notification.header;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.DeviceUtil;

public class LoginSyncManager {
    private static volatile LoginSyncManager instance;

    private LoginSyncListenerManager pcLoginManager;
    private LoginSyncListenerManager tabletLoginManager;

    public static LoginSyncManager getInstance() {
        if (instance == null) {
            synchronized (LoginSyncManager.class) {
                if (instance == null) {
                    LoginSyncManager manager = new LoginSyncManager();
                    // The manager is fully set up before it is published to the volatile field, so
                    // other threads never see it with its managers unset.
                    manager.initListenerManagers();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    private LoginSyncManager() {

    }

    public LoginSyncListenerManager getPcLoginManager() {
        return pcLoginManager;
    }

    public LoginSyncListenerManager getTabletLoginManager() {
        return tabletLoginManager;
    }

    private void initListenerManagers() {
        if (DeviceUtil.isPad(DinggovAppContext.getApplication())) {
            return;
        }
        tabletLoginManager = new LoginSyncListenerManager("tabletLoginNotify");
        pcLoginManager = new LoginSyncListenerManager("pcLoginNotify");
    }
}
