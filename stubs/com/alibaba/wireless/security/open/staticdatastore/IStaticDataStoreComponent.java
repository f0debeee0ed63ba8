// Stand-in for the maker's security guard IStaticDataStoreComponent: values packed into the app's security image (none in this build)
package com.alibaba.wireless.security.open.staticdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataStoreComponent {
    String getExtraData(String key, String defaultValue) throws SecException;

    String getAppKeyByIndex(int index, String defaultValue) throws SecException;
}
