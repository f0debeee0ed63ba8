/*
 * Wraps CustomMessageIService to send custom messages, mark them read and revoke them. Each method
 * returns early when there is no listener. Invalid input is reported as 101002 / PARAMETER_ERR
 * directly through listener.onException. Otherwise the service reply passes through an
 * RPCRequsetHandlerExt whose conversion returns its input unchanged.
 */
package com.alibaba.android.dingtalkim.rpc;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkim.models.idl.service.CustomMessageIService;
import com.selrovel.idl.client.ServiceFactory;
import com.selrovel.protocol.core.Request;

import java.util.List;

public class CustomMessageAPIImpl implements ICustomMessageAPI {

    @Override
    public void sendCustomMessageBatch(String templateId, String activityId, List<String> receiverIdList, ApiEventListener<String> listener) {
        // A syncAwaitCount of 0 keeps the handler's default request timeout, because
        // getRequestBuilder only overrides the timeout for values above zero.
        sendCustomMessageWithCount(templateId, activityId, receiverIdList, 0, listener);
    }

    @Override
    public void sendCustomMessageWithCount(String templateId, String activityId, List<String> receiverList, int syncAwaitCount, ApiEventListener<String> listener) {
        if (listener == null)
            return;
        // templateId is not checked; activityId must be non-empty and receiverList must hold at
        // least one entry, so an empty list fails here before any service lookup.
        if (TextUtils.isEmpty(activityId) || receiverList == null || receiverList.isEmpty()) {
            listener.onException("101002", "PARAMETER_ERR");
            return;
        }

        CustomMessageIService customMessageIService = ServiceFactory.get(CustomMessageIService.class);
        customMessageIService.getCustomMessage(templateId, activityId, receiverList, new RPCRequsetHandlerExt<String, String>(listener) {
            @Override
            public String convertDo(String response) {
                return convertString(response);
            }

            // 调用方传入大于0的值时使用该值作为请求超时时间
            @Override
            public Request.Builder getRequestBuilder() {
                Request.Builder builder = super.getRequestBuilder();
                // A null builder is returned as is, and a value of 0 or below leaves the builder
                // untouched; a value of 5000, for example, is passed to builder.timeout.
                if (builder != null && syncAwaitCount > 0) {
                    builder.timeout(syncAwaitCount);
                }
                return builder;
            }

            protected String convertString(String s) {
                return s;
            }
        });
    }

    @Override
    public void markCustomMessageRead(String cid, String readType, ApiEventListener<Boolean> listener) {
        if (listener == null)
            return;
        // Both cid and readType must be non-empty; they are then passed to sendTemplateMessage in
        // that order.
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(readType)) {
            listener.onException("101002", "PARAMETER_ERR");
            return;
        }

        CustomMessageIService customMessageIService = ServiceFactory.get(CustomMessageIService.class);
        customMessageIService.sendTemplateMessage(cid, readType, new RPCRequsetHandlerExt<Boolean, Boolean>(listener) {
            @Override
            public Boolean convertDo(Boolean result) {
                return convertBoolean(result);
            }

            protected Boolean convertBoolean(Boolean b) {
                return b;
            }
        });
    }

    @Override
    public void revokeCustomMessage(String cid, long customMessageId, ApiEventListener<Boolean> listener) {
        if (listener == null)
            return;
        // customMessageId must be positive, so 0 and negative ids are rejected, as is an empty
        // cid.
        if (TextUtils.isEmpty(cid) || customMessageId <= 0) {
            listener.onException("101002", "PARAMETER_ERR");
            return;
        }

        CustomMessageIService customMessageIService = ServiceFactory.get(CustomMessageIService.class);
        // The service takes the message id before the cid, the reverse of this method's parameter
        // order.
        customMessageIService.updateMessageBubble(customMessageId, cid, new RPCRequsetHandlerExt<Boolean, Boolean>(listener) {
            @Override
            public Boolean convertDo(Boolean result) {
                return convertBoolean(result);
            }

            protected Boolean convertBoolean(Boolean b) {
                return b;
            }
        });
    }
}
