/*
 * Sends a list of share messages to each receiver, first creating a chat from the receiver's
 * contact when ObjectUtil.isEmpty reports no conversation. Each conversation gets a
 * MessageSendStatus in sendStatuses, keyed by its id, that counts how many of its messages
 * succeeded or failed. Once every message for a conversation is counted, onSendResult reports to
 * the callback, marks the conversation as forwarded, and then sends the optional trailing
 * shareMessage. Construct the helper with all inputs, then call send.
 */
package com.alibaba.taurus.im.share.sender;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.ObjectUtil;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.message.forward.RecentForwardManager;
import com.alibaba.taurus.im.share.bean.IMShareReceiver;
import com.alibaba.taurus.im.share.bean.MessageSendStatus;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.SendNameAppender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 外部分享消息发送工具
 */
public class ExternalShareMessageHelper {

    private static final String TAG = "ExternalShareMessageHelper";

    private List<Message> messages;
    private Activity activity;
    /**
     * Per-conversation tallies keyed by conversation id; it is a concurrent map because entries
     * are added in sendMessages and read from the send callbacks.
     */
    private ConcurrentHashMap<String, MessageSendStatus> sendStatuses = new ConcurrentHashMap<String, MessageSendStatus>();
    private BaseServiceCallBack<Boolean> callback;
    /**
     * Optional message sent to each conversation after all of its messages are counted; when null,
     * that step is skipped.
     */
    private Message shareMessage;
    protected List<IMShareReceiver> receivers;

    public ExternalShareMessageHelper(Activity activity, Message shareMessage, List<IMShareReceiver> receivers,
        List<Message> messages, BaseServiceCallBack<Boolean> callback){
        this.shareMessage = shareMessage;
        this.receivers = receivers;
        this.messages = messages;
        this.activity = activity;
        this.callback = callback;
    }


    /**
     * 发送分享消息 - 外部分享
     */
    public void send() {
        sendToReceivers(activity, receivers, messages, callback);
    }

    private void sendToReceivers(final Activity activity, List<IMShareReceiver> receivers, final List<Message> messages,
        final BaseServiceCallBack<Boolean> callback) {
        // A null or empty receiver list fails at once with code 0, and nothing is sent.
        if (receivers == null || receivers.isEmpty()) {
            IMLogger.logError(TAG, "mReceivers is empty");
            callback.onError(new BaseErrorMessage("0", "mReceivers is empty"));
            return;
        }

        for (int i = 0; i < receivers.size(); i++) {
            // A receiver without a conversation must carry a contact; the conversation is created
            // first, and its messages go out from the creation callback.
            if (ObjectUtil.isEmpty(receivers.get(i).getConversation())) {
                final Callback conversationCallback = new Callback<Conversation>() {
                    @Override
                    public void onProgress(Conversation data, int progress) {
                        onConversationProgress(data, progress);
                    }

                    @Override
                    public void onSuccess(Conversation data) {
                        onConversationCreated(data);
                    }

                    public void onConversationProgress(Conversation conversation, int progress) {
                        // do nothing.
                    }

                    public void onConversationCreated(final Conversation conversation) {
                        // Sending for this receiver starts only after the conversation service
                        // returns the new conversation.
                        sendMessages(conversation, messages, callback);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        IMLogger.logError(TAG, "create share target conversation failed:" + code + ", " + reason);
                        // A creation failure reports the localized send-failure text straight to
                        // the callback.
                        callback.onError(
                            new BaseErrorMessage("0", activity.getResources().getString(R.string.system_error_send_fail)));
                    }
                };
                Map<String, String> extensions = new HashMap<String, String>(1);
                String userId = receivers.get(i).getContact().getUserId();
                String conversationName = receivers.get(i).getContact().getName();
                String conversationAvatar = receivers.get(i).getContact().getAvatar();
                // The only extension is tenantId, set to the string form of whatever
                // LoginManager's getRefreshToken returns; String.valueOf turns null into the text
                // null.
                extensions
                    .put("tenantId", String.valueOf(LoginManager.getInstance().getRefreshToken()));
                try {
                    // Passes the contact's name and avatar, the fixed arguments 1 and 0L, and the
                    // contact's user id parsed as a long; a non-numeric id throws here and lands
                    // in the catch below.
                    IMEngine.getIMService(ConversationService.class).createConversation(DoraemonTools.wrap(conversationCallback,
                        Callback.class, activity), conversationName, conversationAvatar, null,
                        1, 0L, extensions, Long.parseLong(userId));
                } catch (Exception e) {
                    // Any exception, including a NumberFormatException from the user id, is logged
                    // and reported as the generic send failure.
                    IMLogger.logError(TAG, e.getLocalizedMessage());
                    callback.onError(
                        new BaseErrorMessage("0", activity.getResources().getString(R.string.system_error_send_fail)));
                }
            } else {
                sendMessages(receivers.get(i).getConversation(), messages, callback);
            }
        }
    }

    private void sendMessages(final Conversation conversation, List<Message> messages,
        final BaseServiceCallBack<Boolean> callback) {
        // Registers the id with RecentForwardManager as a temporary, not-yet-forwarded entry;
        // onSendResult later marks it forwarded and persists it.
        RecentForwardManager.getInstance().addTempCid(conversation.conversationId(), false);

        // A fresh tally per conversation. totalCount includes null entries, so the conversation
        // completes only after every entry in the list has reported.
        MessageSendStatus messageSendStatus = new MessageSendStatus();
        messageSendStatus.totalCount = messages.size();
        sendStatuses.put(conversation.conversationId(), messageSendStatus);

        for (Message msg : messages) {
            // A null entry counts as a success without anything being sent.
            if (msg == null) {
                onSendResult(conversation, true, callback);
            } else {
                msg.sendTo(conversation, (SendNameAppender) null, new Callback<Message>() {
                    @Override
                    public void onProgress(Message message, int progress) {
                        onMessageProgress(message, progress);
                    }

                    public void onMessageProgress(Message message, int progress) {
                        // do nothing
                    }

                    @Override
                    public void onSuccess(final Message message) {
                        onMessageSent(message);
                    }

                    public void onMessageSent(Message message) {
                        // Counts the success first; the sent message is then tagged as a share
                        // source in its extension and passed to the file audit with the
                        // UPLOAD_FILE action.
                        onSendResult(conversation, true, callback);

                        //仅对分享类型文件进行审计
                        message.extension().put("file_source", "file_source_SHARE");
                        IMUtils.packAndAuditFiles("UPLOAD_FILE", message);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        IMLogger.logError(TAG, "send share message failed:" + code + ", " + reason);
                        onSendResult(conversation, false, callback);
                    }
                });
            }
        }
    }

    /**
     * Synchronized because the tallies are plain ints changed from send callbacks. Example: with
     * three messages where two succeed and one fails, the third result makes 2 + 1 equal
     * totalCount 3, and because successCount is not zero, onSuccess(true) fires.
     */
    private synchronized void onSendResult(Conversation conversation, boolean isSuccess,
        BaseServiceCallBack<Boolean> callback) {
        MessageSendStatus messageSendStatus = sendStatuses.get(conversation.conversationId());
        if (isSuccess) {
            messageSendStatus.successCount++;
        } else {
            messageSendStatus.failureCount++;
        }

        // The callback is invoked once for each conversation that completes, not once for the
        // whole receiver list.
        if ((messageSendStatus.successCount + messageSendStatus.failureCount) == messageSendStatus.totalCount) {
            // Every message to this conversation failed.
            if (messageSendStatus.successCount == 0) {
                callback.onError(
                    new BaseErrorMessage("0", activity.getResources().getString(R.string.system_error_send_fail)));
            } else {
                callback.onSuccess(true);
            }

            RecentForwardManager.getInstance().markTempCidForwarded(conversation.conversationId());
            RecentForwardManager.getInstance().persistCids();
            // The trailing message goes out with no callback, whether this conversation's messages
            // succeeded or failed.
            if (shareMessage != null) {
                shareMessage.sendTo(conversation, (SendNameAppender) null, null);
            }
        }
    }
}
