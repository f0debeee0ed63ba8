/*
 * Forces the "home_miniapp" entry config to 1 whatever default is passed; every other key is
 * answered by the superclass.
 */
package com.alibaba.taurus.rimetimpl;

import android.text.TextUtils;

import com.alibaba.android.rimet.realm.RealmInterface;

public class RealImInterfaceImpl extends RealmInterface {
    @Override
    public int getEntryConfigInt(String key, int defaultValue) {
        if (TextUtils.equals(key, "home_miniapp")) {
            return 1;
        }
        return super.getEntryConfigInt(key, defaultValue);
    }
}
