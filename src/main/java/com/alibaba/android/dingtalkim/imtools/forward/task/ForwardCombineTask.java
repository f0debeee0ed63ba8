/*
 * Forwards a batch of messages as one combined message to a target conversation. forwardWithModels
 * first runs resolveSenderNames, which collects a display name for each sender. It takes a group
 * nickname when the source conversation has type 2 and fetches user profiles for the remaining
 * senders. The resulting map, keyed by id string, goes to combineForward2, which has
 * MessageService build and send the combined message. A failed name lookup never blocks the
 * forward, which goes ahead with whatever names were gathered. The outcome is reported through
 * complete or failWith on the ForwardCombineParams.
 */
package com.alibaba.android.dingtalkim.imtools.forward.task;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.imtools.SendNameAppenderImpl;
import com.alibaba.android.dingtalkim.imtools.forward.params.ForwardCombineParams;
import com.alibaba.android.dingtalkim.imtools.forward.params.ForwardParams;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForwardCombineTask extends ForwardTask<Message> {
    private static final String TAG = "ForwardCombineTask";


    @Override
    public void forward(ForwardParams params) {
        // A plain forward passes no content models. forwardWithModels lets callers supply them,
        // keyed by string.
        forwardWithModels(params, null);
    }

    public void forwardWithModels(ForwardParams params, final Map<String, ContentModel> models) {
        if (params == null) { return; }

        // Only batch mode builds a combined message; other modes go to forwardDirect.
        if (!params.isBatchMode()) {
            forwardDirect(params);
            return;
        }

        // Combining needs the message list that ForwardCombineParams carries, so any other type
        // fails at once.
        if (!(params instanceof ForwardCombineParams)) {
            failWith(params, "Params must be ForwardCombineParams");
            return;
        }

        final ForwardCombineParams combineParams = (ForwardCombineParams)params;
        resolveSenderNames(combineParams, new Callback<Map<String, String>>() {
            @Override
            public void onProgress(Map<String, String> o, int progress) {
            }

            @Override
            public void onSuccess(Map<String, String> senderNames) {
                handleSenderNames(senderNames);
            }

            @Override
            public void onException(String code, String reason) {
                // If name lookup reports an error, the forward still goes ahead with a null name
                // map.
                combineForward2(combineParams, null, models);
                TraceUtils.logTraceError("im", TAG, StringUtils.joinStrings(TAG, "getSenderNames failed, code=", code, ", reason=", reason));
            }

            void handleSenderNames(Map<String, String> senderNames) {
                combineForward2(combineParams, senderNames, models);
            }
        });
    }

    private void combineForward2(final ForwardCombineParams params, Map<String, String> senderNames, final Map<String, ContentModel> models) {
        // The target id comes from params.conversation. Sender names, by contrast, are resolved
        // against the conversation of the first source message.
        String cid = params.conversation.conversationId();
        // MessageService builds the combined message from the messages, names and models, with a
        // new SendNameAppenderImpl for each call. Its callback maps straight onto complete or
        // failWith.
        IMEngine
                .getIMService(MessageService.class)
                .combineForward(
                        params.messages,
                        cid,
                        senderNames,
                        models,
                        new SendNameAppenderImpl(),
                        new Callback<Message>() {
                            @Override
                            public void onProgress(Message message, int progress) {
                            }

                            @Override
                            public void onSuccess(Message message) {
                                handleMessage(message);
                            }

                            @Override
                            public void onException(String code, String reason) {
                                failWith(params, code, reason);
                                TraceUtils.logTraceError("im", TAG, StringUtils.joinStrings(TAG, "forward failed, code=", code, ", reason=", reason));
                            }

                            void handleMessage(Message message) {
                                complete(params, message);
                            }

                        });
    }

    private void resolveSenderNames(ForwardCombineParams params, final Callback<Map<String, String>> callback) {
        // The list size is used to size both collections. It is an upper bound, since repeated
        // senders are stored once.
        int max = params.messages.size();

        ArrayList<Long> senderIds = new ArrayList<>(max);
        for (Message message : params.messages) {
            // contains keeps each sender once, in first-seen order. For example, senders 7, 9, 7
            // give [7, 9]. The check is a linear scan for each message.
            if (!senderIds.contains(message.senderId())) {
                senderIds.add(message.senderId());
            }
        }
        // ids is a separate copy so that entries can be removed from it while senderIds is being
        // iterated.
        final ArrayList<Long> ids = new ArrayList<>(senderIds);

        final Map<String, String> nicks = new HashMap<>(max);
        // The source conversation is taken from the first message, so messages must not be empty:
        // get(0) on an empty list throws.
        Conversation conversation = params.messages.get(0).conversation();
        // Group nicknames are looked up only when that conversation's type is 2. Each lookup is a
        // synchronous call on the current thread, made once per sender.
        if (conversation != null && conversation.type() == 2) {
            for (long id : senderIds) {
                GroupNickObject nickObject = IMEngine.
                        getIMService(GroupNickService.class).
                        getGroupNickSync(conversation.conversationId(), id, true);
                if (nickObject != null && !TextUtils.isEmpty(nickObject.getGroupNick())) {
                    // The key is the nick object's open id as a string, not the loop id.
                    nicks.put(String.valueOf(nickObject.getOpenId()), nickObject.getGroupNick());
                    // id is a primitive long and ArrayList has no remove(long), so this call
                    // resolves to remove(Object) with boxing. It drops the matching value, not an
                    // index, so no profile is fetched for that sender.
                    ids.remove(id);
                }
            }
        }

        // When every sender already has a group nickname, the callback fires synchronously and no
        // profile request is made.
        if (ids.size() <= 0) {
            if (callback != null) {
                callback.onSuccess(nicks);
            }
            return;
        }

        ApiEventListener eventListener = new ApiEventListener() {
            @Override
            public void onDataReceived(Object o) {
                // The received data is cast to a List of UserProfileObject without any check.
                @SuppressWarnings("unchecked")
                List<UserProfileObject> objects = (List<UserProfileObject>) o;
                handleUserProfiles(objects);
            }

            @Override
            public void onException(String errorCode, String reason) {
                // A failed profile request still reports success with the nicknames already
                // gathered, so this method reports only through onSuccess.
                if (callback != null) {
                    callback.onSuccess(nicks);
                }
                TraceUtils.logTraceError("im", "getUserProfileList", StringUtils.joinStrings("getUserProfileList failed, code=", errorCode, ", reason=", reason));
            }

            @Override
            public void onProgress(Object o, int i) {
            }

            void handleUserProfiles(List<UserProfileObject> objects) {
                if (objects != null) {
                    for (UserProfileObject profile : objects) {
                        // Profiles with an empty nick are skipped; the others are keyed by uid as
                        // a string.
                        if (!TextUtils.isEmpty(profile.nick)) {
                            nicks.put(String.valueOf(profile.uid), profile.nick);
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(nicks);
                }
            }
        };

        // Only senders without a group nickname are requested. For example, with senders [7, 9]
        // where only 7 has a group nickname, ids is [9] and only 9's profile is fetched.
        ContactInterface.getInterfaceImpl().getUserProfileList(ids, eventListener);
    }
}
