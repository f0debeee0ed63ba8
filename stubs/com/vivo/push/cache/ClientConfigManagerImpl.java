// Stand-in for the unserved vivo push SDK (a push service that can't be had): the client config that the push service
// would hand down; none comes here, so debug stays off
package com.vivo.push.cache;

import android.content.Context;

public final class ClientConfigManagerImpl {

    private static ClientConfigManagerImpl instance;

    private ClientConfigManagerImpl() {
    }

    public static synchronized ClientConfigManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ClientConfigManagerImpl();
        }
        return instance;
    }

    public boolean isDebug() {
        return false;
    }
}
