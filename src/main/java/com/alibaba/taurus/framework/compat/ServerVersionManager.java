/*
 * Lazily created singleton, using double-checked locking on a volatile field, that holds the mock
 * server version read from a string resource. init must be called before getMockVersion, which
 * returns null until then.
 */
package com.alibaba.taurus.framework.compat;

import android.content.Context;

import com.alibaba.dinggov.bundle.R;

@Deprecated
public class ServerVersionManager {

    private static volatile ServerVersionManager INSTANCE;

    public static ServerVersionManager getInstance() {

        if (INSTANCE == null) {
            synchronized (ServerVersionManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ServerVersionManager();
                }
            }
        }

        return INSTANCE;
    }


    private ServerVersionManager() {
    }

    private String mockVersion;

    public void init(Context context) {
        mockVersion = context.getResources().getString(R.string.dg_mock_version_android);
    }

    public String getMockVersion() {
        return mockVersion;
    }

}
