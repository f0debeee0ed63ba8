// Stand-in for the maker's security guard (open API): no security image, so static data lookups give their defaults; the dynamic store is the encrypted one of the sdk stand-in
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

public class SecurityGuardManager {
    private final com.taobao.wireless.security.sdk.SecurityGuardManager guard;

    private SecurityGuardManager(Context context) {
        guard = com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(context);
    }

    public static SecurityGuardManager getInstance(Context context) throws SecException {
        if (context == null) {
            throw new SecException("context is null", 101);
        }
        return new SecurityGuardManager(context);
    }

    public IStaticDataStoreComponent getStaticDataStoreComp() {
        return new IStaticDataStoreComponent() {
            @Override
            public String getExtraData(String key, String defaultValue) {
                return defaultValue;
            }

            @Override
            public String getAppKeyByIndex(int index, String defaultValue) {
                return defaultValue;
            }
        };
    }

    public IDynamicDataStoreComponent getDynamicDataStoreComp() {
        final com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent store = guard.getDynamicDataStoreComp();
        return new IDynamicDataStoreComponent() {
            @Override
            public boolean putStringDDpEx(String key, String value, int flag) {
                return store.putStringDDpEx(key, value, flag);
            }

            @Override
            public String getStringDDpEx(String key, int flag) {
                return store.getStringDDpEx(key, flag);
            }

            @Override
            public void removeStringDDpEx(String key, int flag) {
                store.removeStringDDpEx(key, flag);
            }
        };
    }
}
