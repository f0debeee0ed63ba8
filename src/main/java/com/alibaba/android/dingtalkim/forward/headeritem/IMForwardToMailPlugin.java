/*
 * Adds a "forward to mail" entry in single mode when canForwardAsMail and mail availability allow
 * it. On click it gathers the messages and opens the mail composer through MailInterface. Messages
 * come from the first source that applies: the context's source message, then a message id looked
 * up asynchronously through the conversation service, then the multi-selected messages cached
 * under timeStamp. Successful paths close the forward page 300 ms later through dismissAfterDelay.
 */
package com.alibaba.android.dingtalkim.forward.headeritem;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.models.messageselecthandler.MessageSelectCache;
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin;
import com.alibaba.android.dingtalkim.utils.IMRealmUtils;
import com.alibaba.android.dingtalkim.views.AdaptiveGridLayout;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.List;

public class IMForwardToMailPlugin extends AbsIMForwardBasePlugin {

    private boolean fromEmailSend = false;

    /**
     * The key for multi-selected messages in MessageSelectCache; it stays 0 when the intent lacks
     * the extra.
     */
    private long timeStamp = 0;
    private int forwardMode;
    private String messageId;
    private Message srcMessage;

    @Override
    public void onInit() {
        //给邮件发送
        forwardMode = IntentUtils.getIntExtra(intent, "intent_key_im_forward_mode", 0);
        messageId = IntentUtils.getStringExtra(intent, "message_id");
        timeStamp = intent.getLongExtra("intent_key_time_stamp", 0);

        srcMessage = context.mSrcMessage;
        fromEmailSend = context.mFromEmailSend;
    }

    /**
     * Encrypted messages and email-send launches never qualify. Otherwise the item qualifies when
     * timeStamp is positive in mode 2, 3 or 4, in mode 5, when a source message exists, or when
     * messageId converts to a positive number. For example, mode 3 with timeStamp 0, no source
     * message and no id gives false.
     */
    private boolean canForwardAsMail() {
        if (OpenEncryptPlugin.getInstance().isEncryptedMessage(srcMessage)) {
            return false;
        }
        if (!fromEmailSend) {
            if (timeStamp > 0) {
                if (forwardMode == 4
                        || forwardMode == 2
                        || forwardMode == 3) {
                    return true;
                }
            }
            if (forwardMode == 5
                    || srcMessage != null || ConvertVoUtil.toLong(messageId) > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public AdaptiveGridLayout.GridLayoutObject buildItem(boolean isAll) {

        // IMRealmUtils.isMailAvailable is also required. Once built, the item is reused on later
        // calls.
        if (!isAll && canForwardAsMail() && IMRealmUtils.isMailAvailable()) {
            if (mailItem == null) {
                mailItem = createItem(
                        ContextUtils.getString(R.string.dt_im_transmit_to_mail),
                        ContextUtils.getString(R.string.icon_XDS_Mail),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openMailWriter();
                            }
                        }
                );
            }
            return mailItem;
        }
        return null;
    }

    private AdaptiveGridLayout.GridLayoutObject mailItem;

    /**
     * 转发为邮件
     */
    private void openMailWriter() {
        DoraemonTools.getStatistics().ctrlClicked("forward_page_mail");
        if (forwardMode == 5) {//邮件过来的群聊
            DoraemonTools.getStatistics().ctrlClicked("mail_chat2_cmail");
        }
        // The id is converted once and kept final so the nested callbacks can use it.
        final long msgId = ConvertVoUtil.toLong(messageId);

        if (srcMessage != null) {
            List<Message> list = new ArrayList<>();
            list.add(srcMessage);
            // The composer receives the source message's own conversation along with the
            // one-message list.
            MailInterface.getInterfaceImpl().nav2WriteMail(activity, list.get(0).conversation(), list);
            dismissAfterDelay();
        } else if (msgId > 0) {
            // The conversation id is read through IntentUtils first, then straight from the extras
            // bundle if that comes back empty.
            String conversationId = IntentUtils.getStringExtra(intent, "conversation_id");
            if (TextUtils.isEmpty(conversationId)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    conversationId = bundle.getString("conversation_id");
                }
            }
            // Without a conversation id the user sees an error toast and the page is not
            // dismissed.
            if (TextUtils.isEmpty(conversationId)) {
                TraceUtils.logTraceError("im", null,  " forward cmail cid null");
                AndTools.showToast(ContextUtils.getString(R.string.im_encrypt_message_forward_error));
            } else {
                // Fetches the conversation, then the message, in two async steps. Every callback
                // checks that the activity is still alive, because the page may close before a
                // response arrives.
                IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation imConversation) {
                        handleConversation(imConversation);
                    }

                    private void handleConversation(final Conversation conversation) {
                        if (!AndTools.isActivityAlive(activity)) {
                            return;
                        }
                        if (conversation != null) {
                            conversation.getMessage(msgId, new Callback<Message>() {
                                @Override
                                public void onSuccess(Message message) {
                                    handleMessage(message);
                                }

                                private void handleMessage(Message message) {
                                    if (!AndTools.isActivityAlive(activity)) {
                                        return;
                                    }
                                    if (message == null) {
                                        TraceUtils.logTraceError("im", null,  "forward cmail get msg null");
                                        AndTools.showToast(ContextUtils.getString(R.string.im_encrypt_message_forward_error));
                                    } else {
                                        List<Message> list = new ArrayList<Message>();
                                        list.add(message);
                                        // Only this success path dismisses the page; conversation
                                        // or message lookup failures leave it open with a toast.
                                        MailInterface.getInterfaceImpl().nav2WriteMail(activity, conversation, list);
                                        dismissAfterDelay();
                                    }
                                }

                                @Override
                                public void onException(String code, String reason) {
                                    if (AndTools.isActivityAlive(activity)) {
                                        TraceUtils.logTraceError("im", null,  StringUtils.concat(new String[]{"forward cmail get msg fail code,", code, " reason,", reason}));
                                        AndTools.showToast(ContextUtils.getString(R.string.im_encrypt_message_forward_error));
                                    }
                                }

                                @Override
                                public void onProgress(Message data, int progress) {
                                    //not used
                                }
                            });
                        } else {
                            TraceUtils.logTraceError("im", null,  "forward cmail get conv null");
                            AndTools.showToast(ContextUtils.getString(R.string.im_encrypt_message_forward_error));
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                        if (AndTools.isActivityAlive(activity)) {
                            TraceUtils.logTraceError("im", null,  StringUtils.concat(new String[]{"forward cmail get conv fail code,", code, " reason,", reason}));
                            AndTools.showToast(ContextUtils.getString(R.string.im_encrypt_message_forward_error));
                        }
                    }

                    @Override
                    public void onProgress(Conversation data, int progress) {
                        // not used
                    }
                }, conversationId);
            }
        } else {
            // The first element must be non-null because the composer's conversation is taken from
            // it.
            List<Message> list = MessageSelectCache.getInstance().getMessages(timeStamp);
            if (list != null && list.size() > 0 && list.get(0) != null) {
                MailInterface.getInterfaceImpl().nav2WriteMail(activity, list.get(0).conversation(), list);
            } else {
                AndTools.showToast(ContextUtils.getString(R.string.msg_forward_failed));
            }
            // Unlike the id lookup, this branch dismisses the page even after showing the failure
            // toast.
            dismissAfterDelay();
        }
    }

    private void dismissAfterDelay() {
        // The activity is checked again when the runnable fires, because it may already be
        // finished 300 ms later.
        MainLooperHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AndTools.isActivityAlive(activity)) {
                    activity.finish();
                }
            }
        }, 300);
    }
}
