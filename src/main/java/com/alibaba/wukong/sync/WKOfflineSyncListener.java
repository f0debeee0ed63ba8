package com.alibaba.wukong.sync;

import com.alibaba.wukong.WKListener;

/** Hears the start and end of the sync of what came while the device was offline. */
public interface WKOfflineSyncListener extends WKListener {

    void onStartSync(boolean isTooLong);

    void onEndSync(boolean isTooLong);
}
