// Stand-in for the maker's security guard (open API): there is no security image, so a static data lookup answers, in the image's place, a value that this build derives from the key's name (the hex of the first 16 bytes of its SHA-256: a key for HMAC and AES), and an empty name its default; the dynamic store is the encrypted one of the sdk stand-in
package com.alibaba.wireless.security.open;

import android.content.Context;

import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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
                if (key == null || key.isEmpty()) {
                    return defaultValue;
                }
                StringBuilder value = new StringBuilder();
                try {
                    byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
                    for (int i = 0; i < 16; i++) {
                        value.append(String.format("%02x", hash[i]));
                    }
                } catch (NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
                return value.toString();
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
