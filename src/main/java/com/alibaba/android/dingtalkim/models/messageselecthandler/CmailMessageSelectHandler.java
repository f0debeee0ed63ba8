/*
 * Forward-by-mail action for the multi-select message menu, run in two steps joined by a local
 * broadcast. performAction caches the selected messages, keeps them in forwardMessages, opens the
 * forward picker with mode 5 and this instance's menuSeed, and then leaves select mode. When the
 * picker broadcasts the forward action, forwardReceiver acts only if both the seed and the mode
 * match. It then gathers contact and group-conversation recipients and passes them, with the kept
 * messages, to the mail interface. The receiver is registered in the constructor and stays
 * registered until onReset unregisters it.
 */
package com.alibaba.android.dingtalkim.models.messageselecthandler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.fileexpire.FileExpireUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CmailMessageSelectHandler extends MessageSelectHandler {
    private static final String TAG = "CmailMessageSelectHandler";
    /**
     * The creation time in milliseconds is used as a per-instance key, so forward broadcasts
     * started from another handler's menu are ignored.
     */
    private final long menuSeed = System.currentTimeMillis();
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Written by performAction and read later by forwardReceiver. It stays null until
     * performAction has run with a non-empty list.
     */
    private List<Message> forwardMessages;

    public CmailMessageSelectHandler(Activity activity, MessagesSelectManager manager) {
        super(activity, manager);
        registerForwardReceiver();
    }

    private void registerForwardReceiver() {
        // Without an activity, no receiver is registered and localBroadcastManager stays null, so
        // unregistering later does nothing.
        if (activity == null) {
            return;
        }
        // 注册广播，监听转发请求
        IntentFilter forwardFilter = new IntentFilter();
        forwardFilter.addAction("com.workapp.conversation.FORWARD");
        localBroadcastManager = LocalBroadcastManager.getInstance(activity);
        // forwardReceiver is declared below the constructor, but field initializers run before the
        // constructor body, so it is already set when this is called.
        localBroadcastManager.registerReceiver(forwardReceiver, forwardFilter);
    }

    private void unregisterForwardReceiver() {
        if (localBroadcastManager != null && forwardReceiver != null) {
            localBroadcastManager.unregisterReceiver(forwardReceiver);
        }
    }

    private final BroadcastReceiver forwardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 得到转发模式，5 表示通过邮件转发
            int forwardMode = IntentUtils.getIntExtra(intent, "intent_key_im_forward_mode", 0);
            // 得到唯一seed，来表示当前是从哪一个菜单栏请求转发
            long menuSeedReceived = IntentUtils.getLongExtra(intent, "intent_key_menu_seed", 0L);
            // Both extras default to 0 when missing, and mode 0 never equals 5, so a broadcast
            // without them is ignored.
            if (menuSeed == menuSeedReceived && forwardMode == 5) {
                final List<MessageRecipientDataObject> recipients = intent.getParcelableArrayListExtra("intent_key_message_recipients");
                String comment = intent.getStringExtra("intent_key_forward_append_info");
                // A missing or empty recipient list forwards nothing, and nothing is reported.
                if (recipients != null && recipients.size() != 0) {
                    // Both lists are created only when needed. If no recipient of that kind
                    // appears, null rather than an empty list reaches forwardMessagesByMail.
                    List<UserIdentityObject> identityObjects = null;
                    List<String> targetConversationIds = null;
                    for (MessageRecipientDataObject recipient : recipients) {
                        if (recipient == null) {
                            continue;
                        }
                        // Contacts add their identity object. Group conversations add their
                        // conversation id only if the wrapped conversation is set. Recipients of
                        // any other type, or with data of another class, are skipped.
                        if (recipient.getType() == MessageRecipientDataObject.MessageDataType.CONTACT && recipient.getData() instanceof UserIdentityObject) {
                            if (identityObjects == null) {
                                identityObjects = new ArrayList<UserIdentityObject>();
                            }
                            identityObjects.add((UserIdentityObject) recipient.getData());
                        } else if (recipient.getType() == MessageRecipientDataObject.MessageDataType.GROUP_CONVERSATION && recipient.getData() instanceof DingtalkConversation) {
                            if (((DingtalkConversation) recipient.getData()).mConversation != null) {
                                if (targetConversationIds == null) {
                                    targetConversationIds = new ArrayList<String>();
                                }
                                targetConversationIds.add(((DingtalkConversation) recipient.getData()).mConversation.conversationId());
                            }
                        }
                    }

                    ApiEventListener apiEventListener = new ApiEventListener() {
                        @Override
                        public void onDataReceived(Object o) {
                            // On success, a completion broadcast is sent through the
                            // application-wide local broadcast manager, not the activity's.
                            onForwardCompleted((Void) o);
                        }

                        @Override
                        public void onException(String code, String reason) {
                            // A failure is only logged; no completion broadcast is sent and the
                            // user is not told.
                            TraceUtils.logTraceError(
                                    "im", TAG,
                                    StringUtils.concat(new String[]{
                                            "forwardMessagesByMail and failed errorCode: ", code, "errorMsg: " + reason
                                    }));
                        }

                        @Override
                        public void onProgress(Object o, int i) {
                        }

                        public void onForwardCompleted(Void aVoid) {
                            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication());
                            localBroadcastManager.sendBroadcast(new Intent("action_message_multi_forward_completed"));
                        }
                    };
                    // The manager's conversation is used when a manager exists. Otherwise the
                    // conversation of the first kept message is used, or null.
                    Conversation conversation = manager == null ? (forwardMessages != null && forwardMessages.get(0) != null ? forwardMessages.get(0).conversation() : null) : manager.getConversation();
                    MailInterface.getInterfaceImpl().forwardMessagesByMail(activity, conversation, targetConversationIds, identityObjects, comment, forwardMessages, 1, apiEventListener);
                }
            }
        }
    };

    @Override
    public boolean isSupported(Message message) {
        return !MessageUtils.isPreviewMessage(message) && !FileExpireUtils.isMediaExpired(message.conversation(), message);
    }

    @Override
    public String getUnsupportedTips(Collection<Message> messageList) {
        // Messages are checked in iteration order, and the first match decides the result; null
        // entries are skipped.
        if (messageList != null && !messageList.isEmpty()) {
            for (Message message : messageList) {
                if (message == null) {
                    continue;
                }
                if (MessageUtils.isPreviewMessage(message) || FileExpireUtils.isMediaExpired(message.conversation(), message)) {
                    return ContextUtils.getString(R.string.dt_message_unsupported_mail_tip);
                } else if (MessageUtils.isProtectionModeMessage(message)) {
                    // For a protection-mode message, a toast is shown as a side effect and null is
                    // returned, so the caller gets no tip and no later message is checked.
                    AndTools.showToast(R.string.dt_cspace_disable_email_in_protection_mode);
                    return null;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public void performAction(Conversation conversation, final List<Message> messages) {
        // The click is recorded before the guard, so it is counted even when nothing is forwarded.
        DoraemonTools.getStatistics().ctrlClicked("chat_multiple_mail_click");
        if (activity != null && messages != null && messages.size() > 0) {
            // Kept for forwardReceiver, which reads it when the picker answers.
            forwardMessages = messages;
            final int count = messages.size();
            final long timeStamp = MessageSelectCache.getInstance().cacheMessages(messages);
            ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.dingtalk.com/im/forward.html", new IntentRewriter() {
                public Intent onIntentRewrite(Intent intent) {
                    intent.putExtra("im_navigator_from", "msg");
                    intent.putExtra("intent_key_forward_count", count);
                    intent.putExtra("intent_key_im_forward_mode", 5);
                    intent.putExtra("intent_key_time_stamp", timeStamp);
                    // The picker is expected to echo this seed back in its broadcast so that
                    // forwardReceiver accepts it.
                    intent.putExtra("intent_key_menu_seed", menuSeed);
                    // A single selected message is also sent whole, cast to Serializable, in
                    // addition to the cache timestamp.
                    if (messages.size() == 1) {
                        intent.putExtra("message", (Serializable) messages.get(0));
                    }
                    // setFlags replaces any flags already on the intent rather than adding to
                    // them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return intent;
                }
            });
        }
        // Select mode is left at once, whether or not the picker was opened. The later mail
        // forward relies on forwardMessages, not on the selection.
        if (manager != null) {
            manager.exitSelectMode();
        }
    }

    @Override
    public int getCount() {
        return R.string.icon_dmail;
    }

    @Override
    public void bindTitle(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setText(activity.getText(R.string.message_more_mail));
    }

    @Override
    public void bindContentDescription(View view) {
        if (view == null) {
            return;
        }
        view.setContentDescription(activity.getText(R.string.message_more_mail));
    }

    @Override
    public void onReset() {
        // Unregistering here stops forward broadcasts from reaching this handler.
        unregisterForwardReceiver();
    }

    @Override
    public void bindIcon(ImageView imageView) {

    }

    @Override
    protected String getReportEvent() {
        return "chat_more_mail_click";
    }

    @Override
    public String getSelectTag() {
        return null;
    }
}
