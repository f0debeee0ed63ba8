/*
 * Fetches the messages shown when a conversation is first entered. The
 * FirstEnterConversationObject is converted to its IDL model and sent through
 * ConversationSafeIService. An RPCRequsetHandlerExt turns the returned BaseMessageModel list into
 * Message objects before the listener gets it. Input errors are reported straight to the listener
 * through a private helper.
 */
package com.alibaba.android.dingtalkim.rpc;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.models.FirstEnterConversationObject;
import com.alibaba.android.dingtalkim.models.idl.FirstEnterConversationModel;
import com.alibaba.android.dingtalkim.models.idl.service.ConversationSafeIService;
import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.base.IMUtils;
import com.alibaba.wukong.im.message.MessageConverter;
import com.selrovel.idl.client.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class ConversationSafeAPIImpl implements ConversationSafeAPI {
    @Override
    public void getFirstEnterConversationMsgs(FirstEnterConversationObject conversation, ApiEventListener<List<Message>> listener) {
        // A null conversation reports code "0" with the localized unknown_error text.
        if(conversation == null) {
            notifyException(listener, "0", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
            return;
        }

        final FirstEnterConversationModel model = FirstEnterConversationObject.toIdl(conversation);
        // The same error is reported when conversion gives null or a model with an empty cid.
        if(model == null || TextUtils.isEmpty(model.cid)) {
            notifyException(listener, "0", DingtalkBase.getInstance().getApplication().getString(R.string.unknown_error));
            return;
        }

        RPCRequsetHandlerExt<List<BaseMessageModel>, List<Message>> handler = new RPCRequsetHandlerExt<List<BaseMessageModel>, List<Message>>(listener) {
            @Override
            public List<Message> convertDo(List<BaseMessageModel> baseMessages) {
                // A null reply becomes a null result, not an empty list.
                if (baseMessages == null) {
                    return null;
                }

                // Null entries and failed conversions are dropped, so the list can be shorter than
                // the reply: three models with one null give at most two messages.
                List<Message> messages = new ArrayList<>(baseMessages.size());

                for (BaseMessageModel baseMessage : baseMessages) {
                    if (baseMessage == null) {
                        continue;
                    }
                    // 统一使用fake baseMessageId
                    baseMessage.messageId = IMUtils.nextUniqueId();

                    // Each BaseMessageModel is wrapped in a fresh MessageModel, because
                    // convertToMessage takes the wrapper; 0L and the request's cid are its other
                    // arguments.
                    MessageModel messageModel = new MessageModel();
                    messageModel.baseMessage = baseMessage;

                    Message message = MessageConverter.convertToMessage(messageModel, 0L, conversation.cid);
                    if (message != null) {
                        messages.add(message);
                    }
                }
                return messages;
            }
        };

        ConversationSafeIService service = ServiceFactory.get(ConversationSafeIService.class);
        // When no service is registered, the request is not sent.
        if(service != null) {
            service.getFirstEnterConversationMsgs(model, handler);
        }

    }

    /**
     * Calls onException directly on the calling thread, not through the ApiListenerMainUtil route
     * used elsewhere; a null listener is ignored.
     */
    private void notifyException(ApiEventListener listener, String errCode, String errMsg) {
        if (listener == null) {
            return;
        }
        listener.onException(errCode, errMsg);
    }
}
