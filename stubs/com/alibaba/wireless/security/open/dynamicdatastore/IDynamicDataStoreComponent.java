// Stand-in for the maker's security guard IDynamicDataStoreComponent (open API): a private key-value store kept encrypted
package com.alibaba.wireless.security.open.dynamicdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataStoreComponent {
    boolean putStringDDpEx(String key, String value, int flag) throws SecException;

    String getStringDDpEx(String key, int flag) throws SecException;

    void removeStringDDpEx(String key, int flag) throws SecException;
}
