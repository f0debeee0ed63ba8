// Stand-in for the maker's security guard IDynamicDataStoreComponent: a private key-value store kept encrypted
package com.taobao.wireless.security.sdk.dynamicdatastore;

public interface IDynamicDataStoreComponent {
    String getString(String key);

    void removeString(String key);

    boolean putStringDDpEx(String key, String value, int flag);

    String getStringDDpEx(String key, int flag);

    void removeStringDDpEx(String key, int flag);
}
