/*
 * Validates a conversation event, copies it into a ConversationEventRequestModel and sends it
 * through ConversationEventIService. The caller's listener is wrapped in an RPCRequestHandler for
 * the reply. A single instance is held by a nested holder class.
 */
package com.alibaba.android.dingtalkim.rpc;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequestHandler;
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.models.idl.ConversationEventRequestModel;
import com.alibaba.android.dingtalkim.models.idl.service.ConversationEventIService;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.selrovel.idl.client.ServiceFactory;

import java.util.Map;

public class ConversationEventAPIImpl implements ConversationEventAPI {
    public static final String TAG = "ConversationEventAPIImpl";


    private ConversationEventAPIImpl() {
    }

    /**
     * The JVM initializes Holder only when getInstance first reads INSTANCE, so the instance is
     * created lazily and only once across threads, without explicit locking.
     */
    public static final class Holder {
        private static final ConversationEventAPIImpl INSTANCE = new ConversationEventAPIImpl();
    }

    public static ConversationEventAPIImpl instance;

    public static ConversationEventAPIImpl getInstance() {
        return Holder.INSTANCE;
    }


    @Override
    public void sendConversationEvent(String eventType,String cid, Map<String, String> contextData, String clientEventId, ApiEventListener<Void> listener) {
        // A null listener ends the call before any check or request, so nothing is traced or sent.
        if (listener == null) {
            return;
        }

        // An empty or null cid is traced together with the other inputs, then reported as 101002 /
        // PARAMETER_ERR through ApiListenerMainUtil.
        if (TextUtils.isEmpty(cid)) {
            IMTraceUtils.trace(TAG, "param error cid=", cid," , eventType =",eventType," , eventId =",clientEventId
                    ," , contextData == null =",(contextData == null));
            ApiListenerMainUtil.notifyException(listener,
                    "101002",
                    "PARAMETER_ERR");
            return;
        }

        ConversationEventIService idlService = ServiceFactory.get(ConversationEventIService.class);
        if (idlService == null) {
            return;
        }

        RPCRequestHandler<Void> handler = new RPCRequestHandler<Void>(listener) {
        };

        ConversationEventRequestModel conversationEventRequestModel = new ConversationEventRequestModel();
        // An empty eventType leaves the field null; otherwise ConvertVoUtil.toInt converts the
        // string and the result is boxed into an Integer.
        conversationEventRequestModel.eventType = TextUtils.isEmpty(eventType) ?
                null : Integer.valueOf(ConvertVoUtil.toInt(eventType));
        conversationEventRequestModel.cid = cid;
        conversationEventRequestModel.contextData = contextData;
        // clientEventId is stored as eventId without validation, so a null value passes through.
        conversationEventRequestModel.eventId = clientEventId;
        idlService.handleEvent(conversationEventRequestModel,handler);
    }
}
