/*
 * Adapts an RPC Callback to one of three sync listeners: get diff, get state or ack diff. Each
 * constructor fills one field, and dispatch checks the fields in the fixed order getDiff,
 * getState, ackDiff, calling only the first one set. A successful result is serialized to bytes
 * for the get diff and get state listeners, while the ack diff listener gets only a completion
 * call. Server errors become SERVER-domain SyncErrors, and a serialization failure becomes a
 * SYNC_DATA_PACK error. Progress callbacks are ignored.
 */
package com.alibaba.wukong.syncv2.impl;

import com.alibaba.android.sync.SyncErrClientCode;
import com.alibaba.android.sync.SyncErrDomain;
import com.alibaba.android.sync.SyncError;
import com.alibaba.android.sync.SyncRpcAckDiffListener;
import com.alibaba.android.sync.SyncRpcGetDiffListener;
import com.alibaba.android.sync.SyncRpcGetStateListener;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.utils.Utils;

/**
 * RequestHandler , for handle callback when rpc call.
 */
public class SyncRequestHandler<T> implements Callback<T> {

    public static final String TAG = "SyncRequestHandler";

    /**
     * The three listener fields are public and mutable; if more than one is set, only the first in
     * the order getDiff, getState, ackDiff is ever called.
     */
    public SyncRpcGetDiffListener getDiffListener;

    public SyncRpcGetStateListener getStateListener;

    public SyncRpcAckDiffListener ackDiffListener;

    public SyncRequestHandler(SyncRpcGetDiffListener paramListener) {
        this.getDiffListener = paramListener;
    }

    public SyncRequestHandler(SyncRpcGetStateListener paramListener) {
        this.getStateListener = paramListener;
    }

    public SyncRequestHandler(SyncRpcAckDiffListener paramListener) {
        this.ackDiffListener = paramListener;
    }

    @Override
    public void onException(String code, String message) {
        // Callers may pass a null listener to the constructor, which leaves all three fields null;
        // the callback is then only logged and dropped.
        if (getDiffListener == null && getStateListener == null && ackDiffListener == null) {
            TraceUtils.logSyncV2(TAG, "onException, but listener both null!!!");
            return;
        }

        SyncError error = new SyncError();
        error.domain = SyncErrDomain.SERVER;
        // Integer.MIN_VALUE is given to Utils.parseInt as the fallback for a code string it cannot
        // turn into a number.
        error.code = Utils.parseInt(code, Integer.MIN_VALUE);
        error.reason = message;

        dispatchError(error);
    }

    @Override
    public void onSuccess(T t) {
        if (getDiffListener == null && getStateListener == null && ackDiffListener == null) {
            TraceUtils.logSyncV2(TAG, "onSuccess, but listener both null!!!");
            return;
        }

        try {
            // The result is serialized even for ack diff, whose listener ignores the bytes, so a
            // serialization failure there still reaches that listener as onFailure.
            byte[] data = Utils.getCast().serialize(t, false);
            dispatchSuccess(data);
        } catch (Exception e) {
            TraceUtils.logSyncV2(TAG, "cast error, ", e.getMessage());

            // The domain is left unset here, unlike the SERVER domain used in onException, and the
            // code is the SYNC_DATA_PACK client code.
            SyncError error = new SyncError();
            error.code = SyncErrClientCode.SYNC_DATA_PACK.getValue();
            error.reason = e.getMessage();
            dispatchError(error);
        }
    }

    private void dispatchError(SyncError error) {
        if (getDiffListener != null) {
            TraceUtils.logSyncV2(TAG, "get diff callbackFail, code: ", error.code, ", reason:", error.reason);
            getDiffListener.onFailure(error);
        } else if (getStateListener != null) {
            TraceUtils.logSyncV2(TAG, "get state callbackFail, code: ", error.code, ", reason:", error.reason);
            getStateListener.onFailure(error);
        } else if (ackDiffListener != null) {
            TraceUtils.logSyncV2(TAG, "ack diff callbackFail, code: ", error.code, ", reason:", error.reason);
            ackDiffListener.onFailure(error);
        }
    }

    /**
     * The ack diff listener gets onSuccess() with no arguments, so the data is used only by the
     * other two listener kinds.
     */
    private void dispatchSuccess(byte[] data) {
        if (getDiffListener != null) {
            TraceUtils.logSyncV2(TAG, "get diff callbackSuccess");
            getDiffListener.onSuccess(data);
        } else if (getStateListener != null) {
            TraceUtils.logSyncV2(TAG, "get state callbackSuccess");
            getStateListener.onSuccess(data);
        } else if (ackDiffListener != null) {
            TraceUtils.logSyncV2(TAG, "ack diff callbackSuccess");
            ackDiffListener.onSuccess();
        }
    }

    @Override
    public void onProgress(T t, int progress) {
    }
}
