/*
 * Marks a conversation tip as viewed through ConversationTipService. viewConversationTip checks
 * the listener, the request and the service, and reports parameter or lookup failures through
 * ApiListenerMainUtil. It then sends the request with a handler whose converted result is always
 * null. viewConversationTipByCid builds a request from a cid and calls viewConversationTip with a
 * listener that only traces errors.
 */
package com.alibaba.android.dingtalkim.rpc;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil;
import com.alibaba.android.dingtalkim.models.idl.ConversationTipViewRequest;
import com.alibaba.android.dingtalkim.models.idl.service.ConversationTipService;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.selrovel.idl.client.ServiceFactory;

public class ConversationTipAPIImpl implements ConversationTipAPI {

    private static final String TAG = "ConversationTipAPIImpl";
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed
     * instance.
     */
    private static volatile ConversationTipAPIImpl instance;

    public static ConversationTipAPI getInstance() {
        if (instance == null) {
            // This is double-checked locking: the lock is taken only while instance is still null,
            // and the second check stops two threads that both passed the first check from
            // creating two instances.
            synchronized (ConversationTipAPIImpl.class) {
                if (instance == null) {
                    instance = new ConversationTipAPIImpl();
                }
            }
        }
        return instance;
    }


    @Override
    public void viewConversationTipByCid(String cid) {
        ConversationTipViewRequest request = new ConversationTipViewRequest();
        request.cid = cid;
        // Results are discarded: success goes to the empty handleViewed, and failures are only
        // traced with their code and reason.
        viewConversationTip(request, new ApiEventListener<Void>() {
            @Override
            public void onDataReceived(Void aVoid) {
                handleViewed(aVoid);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "ConversationTipAPI#view error: code=" + code + ",reason=" + reason);
            }

            @Override
            public void onProgress(Object aVoid, int i) {

            }

            public void handleViewed(Void aVoid) {

            }
        });
    }

    @Override
    public void viewConversationTip(ConversationTipViewRequest request, ApiEventListener<Void> listener) {
        if (listener == null) {
            return;
        }
        // A null request or an empty cid gives 101002 / PARAMETER_ERR; a missing service below
        // gives 101001 / UNKNOWN_ERR.
        if (request == null || TextUtils.isEmpty(request.cid)) {
            ApiListenerMainUtil.notifyException(listener,
                    "101002",
                    "PARAMETER_ERR");
            return;
        }

        ConversationTipService tipService = ServiceFactory.get(ConversationTipService.class);
        if (tipService == null) {
            ApiListenerMainUtil.notifyException(listener,
                    "101001",
                    "UNKNOWN_ERR");
            return;
        }

        // The reply carries no data, so convertDo returns null through toVoid whatever it
        // receives.
        RPCRequsetHandlerExt<Void, Void> handler = new RPCRequsetHandlerExt<Void, Void>(listener) {
            @Override
            public Void convertDo(Void aVoid) {
                return toVoid(aVoid);
            }

            protected Void toVoid(Void aVoid) {
                return null;
            }
        };
        tipService.view(request, handler);
    }
}
