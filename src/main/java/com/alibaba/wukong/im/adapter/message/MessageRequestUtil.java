/*
 * Sends three remote calls over the shared AIMRpcService and delivers their decoded results to a
 * Callback. Each method fetches the service from the AimServiceManager singleton and serializes
 * its arguments as one positional array through the "p" cast. It issues a path-style request and
 * decodes the response body in the listener's OnSuccess. Every failure ends in
 * callback.onException: a missing service, a thrown exception, a decoding error or an AIMError.
 * The code is "-1" except for server errors, which pass their own code as a string. Results arrive
 * asynchronously through the listener, not as return values.
 */
package com.alibaba.wukong.im.adapter.message;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMRpcRequestListener;
import com.alibaba.android.ark.AIMRpcService;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.adapter.AimServiceManager;
import com.alibaba.wukong.im.adapter.Utils;
import com.alibaba.wukong.im.adapter.message.util.MessageUtils;
import com.alibaba.wukong.im.base.TraceUtil;
import com.alibaba.wukong.im.model.MessageModel;
import com.google.gson.reflect.TypeToken;
import com.selrovel.idl.client.RequestParams;
import com.selrovel.pack.common.CastFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageRequestUtil {
    private static final String LOG_TAG = "MessageRequestUtil";

    /**
     * 查询会话特别关注的消息
     */
    static void listSpecialAttentionMessages(String conversationId, long serverTime, int pageSize, List<String> usersLast, final Callback<List<Message>> callback) {
        // Unlike the other two requests, this one returns early without reporting anything when
        // the callback is null, since every outcome is delivered through it.
        if (callback == null) {
            TraceUtil.logWarnTagged(LOG_TAG, "callback is null");
            return;
        }
        // The service may be null, for example before the manager is set up; then nothing is sent
        // and the callback gets "-1".
        AIMRpcService aimRpcService = AimServiceManager.Companion.getInstance().getRpcService();
        if (aimRpcService == null) {
            TraceUtil.logWarnTagged(LOG_TAG, "AIMRpcService is null");
            callback.onException("-1", "AIMRpcService null");
            return;
        }
        try {
            // The arguments travel as a positional array, so reordering these elements changes
            // what the server receives.
            Object[] params = new Object[]{conversationId, serverTime, pageSize, usersLast};
            // The outer catch covers exceptions thrown while serializing or issuing the request,
            // before any listener method runs.
            aimRpcService.Request("/r/MessageBus/listSpecialAttentionMessages", CastFactory.getCast("p").serialize(params, false), Utils.convertRequestParams(new RequestParams(0, true, 60000L, null)), new AIMRpcRequestListener() {
                @Override
                public void OnSuccess(HashMap<String, String> headers, byte[] body) {
                    try {
                        // The TypeToken keeps the generic element type so the body decodes to a
                        // list of MessageModel, which MessageUtils turns into Message objects. A
                        // decoding error, a failed ArrayList cast or an exception thrown by the
                        // callback's own onSuccess is caught and sent to onException with "-1".
                        Type listType = new TypeToken<List<MessageModel>>() {
                        }.getType();
                        Object object = CastFactory.getCast("p").deserialize(body, listType);
                        callback.onSuccess(MessageUtils.INSTANCE.toMessages((ArrayList<MessageModel>) object));
                    } catch (Exception e) {
                        TraceUtil.logWarnTagged(LOG_TAG, e.getMessage());
                        callback.onException("-1", e.getMessage());
                    }
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    // Server errors pass their numeric code as a string, so code 5 becomes "5",
                    // with the reason as the message; a null error falls back to "-1".
                    if (aimError != null) {
                        callback.onException(aimError.code + "", aimError.reason);
                    } else {
                        callback.onException("-1", "AIMError null");
                    }
                }
            });
        } catch (Exception e) {
            TraceUtil.logWarnTagged(LOG_TAG, e.getMessage());
            callback.onException("-1", e.getMessage());
        }

    }


    /**
     * Asks the server for the text of a voice message (its conversation and message ids, in that
     * order); the callback gets the text.
     */
    public static void translateVoice(String conversationId, String messageId, final Callback<String> callback) {
        AIMRpcService aimRpcService = AimServiceManager.Companion.getInstance().getRpcService();
        if (aimRpcService == null) {
            TraceUtil.logWarnTagged(LOG_TAG, "AIMRpcService is null");
            callback.onException("-1", "AIMRpcService null");
            return;
        }
        try {
            Object[] params = new Object[]{conversationId, messageId};
            aimRpcService.Request("/r/MessageBus/translateVoice", CastFactory.getCast("p").serialize(params, false), Utils.convertRequestParams(new RequestParams(0, true, 60000L, null)), new AIMRpcRequestListener() {
                @Override
                public void OnSuccess(HashMap<String, String> headers, byte[] body) {
                    try {
                        // The body is decoded as a single String and passed on; if it decodes to
                        // another type, the cast throws and the catch reports "-1".
                        callback.onSuccess((String) CastFactory.getCast("p").deserialize(body, String.class));
                    } catch (Exception e) {
                        TraceUtil.logWarnTagged(LOG_TAG, e.getMessage());
                        callback.onException("-1", e.getMessage());
                    }
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    if (aimError != null) {
                        callback.onException(aimError.code + "", aimError.reason);
                    } else {
                        callback.onException("-1", "AIMError null");
                    }
                }
            });
        } catch (Exception e) {
            TraceUtil.logWarnTagged(LOG_TAG, e.getMessage());
            callback.onException("-1", e.getMessage());
        }
    }

    /**
     * Asks the server whether the group's member list hashes to the given code (the caller's local
     * list); the callback gets true when they are the same.
     */
    public static void checkGroupMembersHashCode(String conversationId, String hashCode, final Callback<Boolean> callback) {
        AIMRpcService aimRpcService = AimServiceManager.Companion.getInstance().getRpcService();
        if (aimRpcService == null) {
            TraceUtil.logWarnTagged(LOG_TAG, "AIMRpcService is null");
            callback.onException("-1", "AIMRpcService null");
            return;
        }
        try {
            Object[] params = new Object[]{conversationId, hashCode};
            aimRpcService.Request("/r/MessageBus/checkGroupMembersHashCode", CastFactory.getCast("p").serialize(params, false), Utils.convertRequestParams(new RequestParams(0, true, 60000L, null)), new AIMRpcRequestListener() {
                @Override
                public void OnSuccess(HashMap<String, String> headers, byte[] body) {
                    try {
                        // The body decodes to one Boolean that is passed on unchanged, so the
                        // comparison itself happens on the server and not here.
                        callback.onSuccess((Boolean) CastFactory.getCast("p").deserialize(body, Boolean.class));
                    } catch (Exception e) {
                        TraceUtil.logWarnTagged(LOG_TAG, e.getMessage());
                        callback.onException("-1", e.getMessage());
                    }
                }

                @Override
                public void OnFailure(AIMError aimError) {
                    if (aimError != null) {
                        callback.onException(aimError.code + "", aimError.reason);
                    } else {
                        callback.onException("-1", "AIMError null");
                    }
                }
            });
        } catch (Exception e) {
            TraceUtil.logWarnTagged(LOG_TAG, e.getMessage());
            callback.onException("-1", e.getMessage());
        }
    }
}
