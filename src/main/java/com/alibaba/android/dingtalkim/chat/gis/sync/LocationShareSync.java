/*
 * Creates the location-share sync handler on construction, but only when IMGrayUtil.isSdkAtLeast23
 * returns true; otherwise it logs and creates nothing.
 */
package com.alibaba.android.dingtalkim.chat.gis.sync;

import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;

public class LocationShareSync {
    /**
     * Package-private so the sync handler in this package can pass it to its base constructor.
     */
    static final int syncType = 69000;
    private static final String logTag = "LocationShareSync";

    public LocationShareSync() {
        if (!IMGrayUtil.isSdkAtLeast23()) {
            IMTraceUtils.trace(logTag, "location share disable");
            return;
        }
        // The new handler is not kept in any field.
        new LocationShareSessionSyncHandler();
    }
}
