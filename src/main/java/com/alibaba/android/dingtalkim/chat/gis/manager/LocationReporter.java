/*
 * Sends the device's location for the current share session to the server through
 * LocationShareRpc.uploadLocation, with at most one upload running and no attempt sooner than five
 * seconds after the previous one. reportLocation builds a SessionUserObject from the session's id,
 * cid and the location. The listener clears the in-flight flag whether the call succeeds or fails.
 * reset clears both the flag and the timestamp, so the next call uploads at once.
 */
package com.alibaba.android.dingtalkim.chat.gis.manager;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.chat.gis.object.LocationShareSessionObject;
import com.alibaba.android.dingtalkim.chat.gis.object.RLSLocationObject;
import com.alibaba.android.dingtalkim.chat.gis.object.SessionUserObject;
import com.alibaba.android.dingtalkim.chat.gis.rpc.LocationShareRpc;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;

/**
 * 上报位置
 */
public class LocationReporter {

    private static final String TAG = "LocationReporter";

    private boolean uploading; // 正在上传
    private long lastUploadTime;
    private static final long minIntervalMillis = 5 * 1000;

    public void reportLocation(LocationShareSessionObject session, RLSLocationObject location) {
        if (session == null || location == null) {
            return;
        }
        long currentTimeMillis = AndTools.getCurrentTimeMillis();
        // The timestamp is recorded before the in-flight check, so a call refused because an
        // upload is still running also restarts the window. For example, an upload starts at t=0,
        // a call at t=6000 during that upload records 6000 and returns, and the next upload can
        // start at t=11000 at the earliest.
        if (currentTimeMillis - lastUploadTime < minIntervalMillis) {
            return;
        }
        lastUploadTime = currentTimeMillis;
        if (uploading) {
            IMTraceUtils.trace(TAG, "uploadCurrentLocation ongoing.");
            return;
        }
        uploading = true;
        LocationShareRpc.uploadLocation(new SessionUserObject(session.sessionId, session.cid, location), new ApiEventListener<Void>() {
            @Override
            public void onDataReceived(Void aVoid) {
                onUploadSuccess(aVoid);
            }

            public void onUploadSuccess(Void result) {
                IMTraceUtils.trace(TAG, "uploadCurrentLocation success.");
                // Clearing the flag on both success and exception is what lets later reports
                // through; if neither callback arrives, only reset unblocks uploads.
                uploading = false;
            }

            @Override
            public void onException(String errorCode, String reason) {
                IMTraceUtils.trace(TAG, new String[] {"uploadCurrentLocation onException code=", errorCode, ", reason=", reason});
                uploading = false;
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        });
    }

    public void reset() {
        uploading = false;
        lastUploadTime = 0;
    }
}
