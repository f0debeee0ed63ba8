/*
 * Handles sync batches of ObservableDevice under "device.status". Each batch is acknowledged at
 * once, and its size is logged in debug builds and always traced. Only non-empty lists are passed
 * on to handleDevices.
 */
package com.dingtalk.deviceStatus.sync;

import android.util.Log;

import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.IMUtils;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncParaDataHandler;
import com.dingtalk.deviceStatus.models.ObservableDevice;

import java.util.List;

public class DeviceStatusSyncHandler extends SyncParaDataHandler<ObservableDevice> {

    /**
     * Passed to the superclass constructor as this topic's expiry value.
     */
    static final int expireTime = 84000;
    private static final String TAG = "pc_sync";

    public DeviceStatusSyncHandler() {
        super("device.status", expireTime, ObservableDevice.class);
    }

    @Override
    public void onReceived(final List<ObservableDevice> list, SyncAck syncAck) {
        // The ack comes before the empty check, so null and empty batches are acknowledged too.
        AckUtils.succeedSyncAck(syncAck);
        // Lists.isEmpty stops both null and empty lists here, before handleDevices.
        if (Lists.isEmpty(list)) {
            if (IMUtils.isDebug()) {
                Log.e(TAG, "onReceived: list = " + list);
            }
            IMTraceUtils.trace(TAG, "DeviceStatusSyncHandler list isNullOrEmpty");
            return;
        }
        if (IMUtils.isDebug()) {
            Log.e(TAG, "onReceived: size = " + list.size());
        }
        IMTraceUtils.trace(TAG, "DeviceStatusSyncHandler size = " + list.size());
        handleDevices(list);
    }

    public void handleDevices(List<ObservableDevice> list) {
    }
}
