/*
 * Resolves a conversation id (cid) to its open conversation id, answering from a process-wide memo
 * when possible and otherwise over RPC. Data and errors alike reach the caller through
 * ApiListenerMainUtil, and only non-empty RPC results are memoised, so empty results and failures
 * are retried on the next call for the same cid.
 */
package com.alibaba.android.dingtalkim.config.subconversation;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;

import java.util.HashMap;

public class SubConversationHelper {
    private static final String TAG = "SubConversationHelper";

    /**
     * Keyed by cid; entries are only ever added, never removed or expired in this code.
     */
    private static final HashMap<String, String> openConversationIdCache = new HashMap<String, String>();

    public static void getOpenConversationId(final String cid, final ApiEventListener<String> listener) {
        // Without a listener there is nobody to answer, so no RPC is made.
        if (null == listener) {
            return;
        }

        if (TextUtils.isEmpty(cid)) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR");
            IMTraceUtils.trace(TAG, "getOpenConversationIdByCid cid is empty");
            return;
        }

        // A hit answers immediately with the memoised value and skips the RPC.
        if (openConversationIdCache.containsKey(cid)) {
            ApiListenerMainUtil.notifyDataReceived(listener, openConversationIdCache.get(cid));
            return;
        }

        RpcCenter.getInstance().getBaseOpenApi().getOpenConversationIdByCid(cid, new ApiEventListener<String>() {
            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onDataReceived(String data) {
                handleOpenCid(data);
            }

            private void handleOpenCid(String openCid) {
                // An empty reply is reported as a failure with code "-1" and is not memoised.
                if (TextUtils.isEmpty(openCid)) {
                    IMTraceUtils.trace(TAG, "getOpenConversationIdByCid openCid is empty");
                    ApiListenerMainUtil.notifyException(listener, "-1", "get openCid is empty");
                } else {
                    ApiListenerMainUtil.notifyDataReceived(listener, openCid);
                    openConversationIdCache.put(cid, openCid);
                }
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "getOpenConversationIdByCid onException code=", code, ", reason=", reason);
                ApiListenerMainUtil.notifyException(listener, code, reason);
            }
        });
    }
}
