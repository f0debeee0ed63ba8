/*
 * Sends one shared item, supplied by IMShareManager's handler, to every current receiver and
 * reports a combined result. send picks a path. When an external handler's buildMessage3 returns
 * null, its message list goes to ExternalShareMessageHelper; otherwise the handler's interceptor
 * may consume the share or let sendDirectly continue. sendDirectly creates missing chats, sends to
 * each receiver, and funnels every outcome into onSendResult, which counts successes and failures
 * across receivers and reports once their sum reaches the receiver count. Afterwards,
 * getFirstConversation and getSuccessCount expose the outcome.
 */
package com.alibaba.taurus.im.share.sender;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.ObjectUtil;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.message.forward.RecentForwardManager;
import com.alibaba.taurus.im.share.IMShareCallback;
import com.alibaba.taurus.im.share.IMShareManager;
import com.alibaba.taurus.im.share.bean.IMShareReceiver;
import com.alibaba.taurus.im.share.handler.IMShareHandler;
import com.alibaba.taurus.im.share.handler.IMShareInterceptor;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.SendNameAppender;
import com.alibaba.wukong.im.adapter.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 分享消息处理
 */
public class ShareMessageSender {
    private static final String TAG = "MessageSendHelper";
    protected Activity activity;
    protected IMShareHandler shareHandler;
    /**
     * Drives both sending and completion counting: onSendResult finishes when results equal this
     * list's size.
     */
    protected List<IMShareReceiver> receivers;
    /**
     * Filled from the same getReceivers call as receivers, but used only to build the
     * interceptor's conversation id list.
     */
    protected List<IMShareReceiver> targets;
    protected IMShareCallback shareCallback;
    /**
     * Built only when the constructor gets non-empty text. On the direct path it is sent after
     * each successful receiver; on the external path it follows all items to a conversation.
     */
    private Message textMessage;
    // track successful number of sending
    private final AtomicInteger successCount = new AtomicInteger();
    /**
     * Counts failed receivers, including a conversation-creation exception caught in sendDirectly.
     */
    private final AtomicInteger failureCount = new AtomicInteger();
    // first conversation a message was sent to successfully
    private Conversation firstConversation;

    /**
     * Receivers, share callback and handler are read from the IMShareManager singleton once, so
     * later replacement of the manager's handler or callback does not affect this instance.
     */
    public ShareMessageSender(Activity activity, String text) {
        this.activity = activity;
        receivers = IMShareManager.getInstance().getReceivers();
        targets = IMShareManager.getInstance().getReceivers();
        shareCallback = IMShareManager.getInstance().getShareCallback();
        shareHandler = IMShareManager.getInstance().getShareHandler();
        if (!TextUtils.isEmpty(text)) {
            textMessage = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(text);
        }
    }

    /**
     * 发送分享消息
     * 
     * @param callback inner callback
     */
    public void send(BaseServiceCallBack<Boolean> callback) {
        // With no handler, nothing is sent and the inner callback gets an error with code 0.
        if (null == shareHandler) {
            callback.onError(new BaseErrorMessage("0", "mShareHandler is null"));
        } else {
            if (shareHandler.isExternal()) {
                sendExternally(callback);
            } else {
                sendWithInterceptor(callback);
            }
        }
    }

    /**
     * 外部分享
     * 
     * @param callback inner callback
     */
    public void sendExternally(BaseServiceCallBack<Boolean> callback) {
        // A null buildMessage3 result means the handler supplies a message list instead; a
        // non-null message takes the interceptor path even for an external handler.
        if (null == shareHandler.buildMessage3()) {
            List<Message> messages = shareHandler.getMessages();
            // Tolerates a null list and null entries; only messages that have an extension map are
            // tagged.
            for (int i = 0; messages != null && i < messages.size(); i++) {
                Message message = messages.get(i);
                if (null != message && null != message.extension()) {
                    //仅对分享类型文件进行审计
                    message.extension().put("file_source", "file_source_SHARE");
                }
            }

            // textMessage becomes the helper's trailing message, so on this path the text follows
            // all items to a conversation.
            ExternalShareMessageHelper messageHelper = new ExternalShareMessageHelper(activity,
                textMessage, receivers, messages, callback);
            messageHelper.send();
        } else {
            sendWithInterceptor(callback);
        }
    }

    /**
     * 先经拦截器处理，再发送分享消息
     * 
     * @param callback inner callback
     */
    public void sendWithInterceptor(BaseServiceCallBack<Boolean> callback) {
        final BaseServiceCallBack<Boolean> finalCallback = callback;
        // build message
        Message msg = shareHandler.buildMessage3();
        // The interceptor sees the target conversation ids and the built message before anything
        // is sent.
        if (shareHandler.getInterceptor() != null) {
            // intercept message
            shareHandler.getInterceptor().intercept(getTargetConversationIds(), msg,
                new IMShareInterceptor.InterceptorCallback() {
                    @Override
                    public void onResult(boolean isSent) {
                        // true means the interceptor already delivered the share, so success is
                        // reported without sending; false falls through to the normal send.
                        if (isSent) {
                            if (finalCallback != null) {
                                finalCallback.onSuccess(true);
                            }
                        } else {
                            // continue sending message
                            sendDirectly(finalCallback);
                        }
                    }

                    @Override
                    public void onUrlReady(String url) {
                        // A URL from the interceptor goes to the external share callback through
                        // onFailure with code 0, not to the inner callback.
                        if (null != shareCallback) {
                            shareCallback.onFailure("0", url);
                        }
                    }
                });
        } else {
            sendDirectly(callback);
        }
    }

    private void sendDirectly(final BaseServiceCallBack<Boolean> callback) {
        // A null or empty receiver list fails immediately with code 0.
        if (receivers == null || receivers.isEmpty()) {
            IMLogger.logError(TAG, "mReceivers is empty");
            callback.onError(new BaseErrorMessage("0", "mReceivers is empty"));
            return;
        }

        for (int i = 0; i < receivers.size(); i++) {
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

                    public void onConversationCreated(Conversation conversation) {
                        // buildMessage3 is called again for each receiver instead of reusing the
                        // message built in sendWithInterceptor.
                        sendMessage(conversation, shareHandler.buildMessage3(), callback);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        IMLogger.logError(TAG, "create share target conversation failed:" + code + ", " + reason);
                        callback.onError(
                            new BaseErrorMessage("0", activity.getResources().getString(R.string.system_error_send_fail)));
                    }
                };
                Map<String, String> extensions = new HashMap<String, String>(1);
                String userId = receivers.get(i).getContact().getUserId();
                String conversationName = receivers.get(i).getContact().getName();
                String conversationAvatar = receivers.get(i).getContact().getAvatar();
                extensions
                    .put("tenantId", String.valueOf(LoginManager.getInstance().getRefreshToken()));
                try {
                    IMEngine.getIMService(ConversationService.class).createConversation(DoraemonTools.wrap(conversationCallback,
                        Callback.class, activity), conversationName, conversationAvatar, null,
                        1, 0L, extensions, Long.parseLong(userId));
                } catch (Exception e) {
                    IMLogger.logError(TAG, e.getLocalizedMessage());
                    // A caught exception counts as one failed receiver; a null conversation is
                    // acceptable because onSendResult uses it only on success.
                    onSendResult(null, false, callback);
                }
            } else {
                sendMessage(receivers.get(i).getConversation(),  shareHandler.buildMessage3(), callback);
            }
        }
    }

    /**
     * Keeps target order. For each target it adds the existing conversation's id, or else the
     * single-chat id derived from the current user id and the contact's numeric user id. A target
     * with neither, or whose user id fails to parse, is skipped silently, so the list can be
     * shorter than targets.
     */
    private List<String> getTargetConversationIds() {
        List<String> ids = new ArrayList<String>(targets.size());
        for (IMShareReceiver receiver : targets) {
            if (receiver.getConversation() != null) {
                ids.add(receiver.getConversation().conversationId());
            } else if (receiver.getContact() != null) {
                try {
                    // single chat conversation id derived from the contact's user id
                    String cid = ConversationUtils.getSingleCid(Utils.currentUid(), Long.parseLong(receiver.getContact().getUserId()));
                    ids.add(cid);
                } catch (Exception ignore) {
                }
            }
        }
        return ids;
    }

    private void sendMessage(final Conversation conversation, Message msg,
        final BaseServiceCallBack<Boolean> callback) {
        // Registers the id as a temporary, not-yet-forwarded entry; onSendResult marks it
        // forwarded on success and persists all entries at completion.
        RecentForwardManager.getInstance().addTempCid(conversation.conversationId(), false);

        // A null message counts as a success without sending, which still triggers the follow-up
        // text.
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
                    onSendResult(conversation, true, callback);
                }

                @Override
                public void onException(String code, String reason) {
                    IMLogger.logError(TAG, "send share message failed:" + code + ", " + reason);
                    onSendResult(conversation, false, callback);
                }
            });
        }
    }

    /**
     * Synchronized so firstConversation and the two counter reads stay consistent when callbacks
     * arrive together. Example: with three receivers where two succeed and one fails, the third
     * call sees 2 + 1 == 3 and calls onSuccess(true); 0 + 3 would call onError instead.
     */
    private synchronized void onSendResult(Conversation conversation, boolean isSuccess,
        BaseServiceCallBack<Boolean> callback) {
        // The follow-up text goes out per successful receiver, before counting, with no callback
        // of its own.
        if (isSuccess && textMessage != null) {
            textMessage.sendTo(conversation, (SendNameAppender) null, null);
        }

        int success;
        int fail;
        if (isSuccess) {
            // Only the first success is kept; later ones leave it unchanged.
            if (firstConversation == null) {
                firstConversation = conversation;
            }
            success = successCount.incrementAndGet();
            fail = failureCount.get();
            // Only successful conversations are marked forwarded; failed ones remain temporary
            // entries.
            RecentForwardManager.getInstance().markTempCidForwarded(conversation.conversationId());
        } else {
            success = successCount.get();
            fail = failureCount.incrementAndGet();
        }

        // Compares against receivers.size() at this moment, expecting exactly one result per
        // receiver.
        if ((success + fail) == receivers.size()) {
            if (success == 0) {// all of destinations are failed.
                callback.onError(new BaseErrorMessage("0",
                    activity.getResources().getString(R.string.system_error_send_fail)));
            } else {
                callback.onSuccess(true);
            }
            // persist immediately
            RecentForwardManager.getInstance().persistCids();
        }
    }

    /**
     * 获取第一个会话
     * 
     * @return 第一个会话
     */
    public Conversation getFirstConversation() {
        // Null until some receiver succeeds; read after completion to learn where the share first
        // landed.
        return firstConversation;
    }

    /**
     * 获取成功条数
     * 
     * @return 成功条数
     */
    public int getSuccessCount() {
        // Number of receivers counted as successful so far, including those whose message was
        // null.
        return successCount.get();
    }
}
