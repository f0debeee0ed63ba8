/*
 * Forwards the user's selected chat messages to one or more conversations in a single batch.
 * performAction caches the selection and opens a picker screen in forward mode 3. The picker's
 * result comes back as a local broadcast carrying conversation ids, and each id is looked up
 * asynchronously. When the last lookup settles, one ForwardBatchParams per conversation found is
 * either held behind a decrypt confirmation dialog or handed to ForwardBatchController. Per-target
 * callbacks count down to a single completion step that shows the result and broadcasts
 * completion; the receiver listens from construction until onReset.
 */
package com.alibaba.android.dingtalkim.models.messageselecthandler;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.fileexpire.FileExpireUtils;
import com.alibaba.android.dingtalkim.forward.ForwardAppendInfo;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.forward.ForwardBatchController;
import com.alibaba.android.dingtalkim.imtools.forward.params.ForwardBatchParams;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMIntentUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.views.ForwardCompleteSnackBarHelper;
import com.alibaba.android.dingtalkui.dialog.BaseDialogBuilder;
import com.alibaba.android.dingtalkui.dialog.DtAlertDialogFragment;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 批量转发的实现类
 * 注册广播接受弹框结果
 **/
public class ForwardBatchSelectHandler extends MessageSelectHandler {

    private static final String TAG = "ForwardBatchSelectHandler";

    // 待转发的params参数
    private ArrayList<ForwardBatchParams> pendingParams;

    //选中的消息
    private List<Message> selectedMessages;

    //forward
    private BroadcastReceiver forwardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Routes the four actions registered in registerForwardReceiver; confirm and cancel
            // act on whatever pendingParams the earlier decrypt check left behind.
            String action = intent.getAction();
            IMTraceUtils.trace(TAG, new String[]{"receive broadcast, action:", action});
            if ("com.workapp.conversation.FORWARD".equals(action)) {
                onForwardBroadcast(intent);
            } else if ("intent_action_dialog_confirm".equals(action)) {
                // Confirm re-enters sendForward with sendDirectly true, skipping the decrypt check
                // and sending the params kept when the dialog was shown.
                sendForward(true);
            } else if ("intent_action_dialog_cancel".equals(action)) {
                // Cancel drops the held params so a later send cannot include them.
                pendingParams.clear();
            } else if ("intent_action_dialog_show".equals(action)) {
                // Leaves selection mode when the dialog appears, guarded so nothing happens if the
                // manager is absent or already out of select mode.
                if (manager != null && manager.isSelectMode()) {
                    manager.exitSelectMode();
                }
            }
            // Runs after every received action, including a forward broadcast that
            // onForwardBroadcast ignores.
            if (callback != null) {
                callback.onHandled();
            }
        }
    };

    /**
     * Stays null when there was no activity at registration, which is what lets
     * unregisterForwardReceiver skip.
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * 构造函数
     * @param activity activity
     */
    public ForwardBatchSelectHandler(Activity activity, MessagesSelectManager manager) {
        super(activity, manager);
        IMTraceUtils.trace(TAG,"init batch forward");
        pendingParams = new ArrayList<>();
        // Registering here means the handler receives broadcasts from construction until onReset
        // unregisters it.
        registerForwardReceiver();
    }

    @Override
    public void performAction(Conversation conversation, List<Message> messages) {
        // A null or empty list returns before caching or navigating, so selectedMessages keeps its
        // previous value.
        if (messages == null || messages.size() <= 0) {
            return;
        }
        this.selectedMessages = messages;
        forwardViaNavigator(conversation, messages);
    }

    @Override
    protected void showUnsupportedDialog(final Conversation conversation, final List<Message> messages, String content, boolean isForwardOrMergeForward) {
        // With isForwardOrMergeForward true only one acknowledging button is shown, and it still
        // proceeds with the forward; otherwise a continue button is paired with a cancel button.
        if (activity instanceof FragmentActivity) {
            // AppCompatActivity（FragmentActivity的子类）下，使用AlertDialogFragment
            DtAlertDialogFragment.Builder builder = new DtAlertDialogFragment
                    .Builder(activity, ((FragmentActivity) activity).getSupportFragmentManager());
            ((BaseDialogBuilder) builder.setTitle(R.string.dt_common_continue_forwarding_title)
                    .setMessage(content)
                    .setCancelable(true))
                    .setPositiveButton(isForwardOrMergeForward ?
                            R.string.dt_common_i_know :
                            R.string.dt_common_continue_forwarding,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DoraemonTools.getStatistics().ctrlClicked("chat_more_nosupport_msg_ok");
                                    // Re-enters performAction with the same conversation and
                                    // messages, so the normal caching and navigation path runs.
                                    performAction(conversation, messages);
                                    dialog.dismiss();
                                }
                            });
            if (!isForwardOrMergeForward) {
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            builder.show();
        } else {
            // 非FragmentActivity时交由父类显示
            super.showUnsupportedDialog(conversation, messages, content,isForwardOrMergeForward);
        }
    }

    @Override
    public void onReset() {
        // After this, forward and dialog broadcasts no longer reach the handler, and the shared
        // controller is released.
        unregisterForwardReceiver();
        ForwardBatchController.getInstance().release();
    }

    @Override
    public boolean isSupported(Message message) {
        // A null or non-forwardable message is unsupported; a forwardable one is rejected only if
        // its media in that conversation has expired.
        if (message != null && MessageUtils.isForwardable(message)) {
            return !FileExpireUtils.isMediaExpired(message.conversation(), message);
        } else {
            return false;
        }
    }

    /**
     * 获取转发不支持提示。
     * @return string
     */
    @Override
    public String getUnsupportedTips(Collection<Message> collection) {
        // The tip does not depend on which messages are in the collection.
        return activity.getString(R.string.dt_message_more_forward_filter);
    }

    /**
     * 注册转发监听
     */
    private void registerForwardReceiver() {
        // With no activity no receiver is registered and broadcastManager stays null.
        if(activity == null){
            return;
        }
        IntentFilter forwardFilter = new IntentFilter();
        forwardFilter.addAction("com.workapp.conversation.FORWARD");
        forwardFilter.addAction("intent_action_dialog_confirm");
        forwardFilter.addAction("intent_action_dialog_cancel");
        forwardFilter.addAction("intent_action_dialog_show");
        broadcastManager = LocalBroadcastManager.getInstance(activity);
        broadcastManager.registerReceiver(forwardReceiver, forwardFilter);
    }

    /**
     * 解注册转发监听
     */
    private void unregisterForwardReceiver() {
        // Only unregisters when registration actually happened.
        if(broadcastManager != null && forwardReceiver != null){
            broadcastManager.unregisterReceiver(forwardReceiver);
        }
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public String getSelectTag() {
        return "forward";
    }

    @Override
    protected String getReportEvent() {
        return "chat_more_trans_click";
    }

    @Override
    public void bindContentDescription(View view) {
        // 无需展示特殊样式
    }

    @Override
    public void bindTitle(TextView title) {
        // 无需展示特殊样式
    }

    @Override
    public void bindIcon(ImageView icon) {
        // 无需展示特殊样式
    }

    private void forwardViaNavigator(final Conversation conversation, final List<Message> messages) {
        // A null list gives a count of 0, and the multi-message branch below then passes the
        // conversation.
        final int count = messages == null ? 0 : messages.size();

        // The key returned by the cache travels to the picker in intent_key_time_stamp.
        final long timeStamp = MessageSelectCache.getInstance().cacheMessages(messages);
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(activity)
                .to("https://qr.chatapp.example/im/forward.html", new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        intent.putExtra("im_navigator_from", "msg");
                        intent.putExtra("intent_key_forward_count", count);
                        // Mode 3 must match the check in onForwardBroadcast, or the returned
                        // result would be ignored.
                        intent.putExtra("intent_key_im_forward_mode", 3);
                        intent.putExtra("intent_key_time_stamp", timeStamp);
                        // Exactly one message is passed itself; for example, 3 selected messages
                        // send the conversation instead.
                        if(messages != null && messages.size() == 1){
                            intent.putExtra("message",(Serializable)messages.get(0));
                        }else {
                            intent.putExtra("chat_converstion",conversation);
                        }
                        intent.putExtra("count_limit", computeMaxCount(count));
                        intent.putExtra("msg_types", MessageUtils.getMessageTypes(messages));
                        // setFlags replaces any flags already on the intent rather than adding to
                        // them.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        return intent;
                    }
                });
    }

    private void onForwardBroadcast(Intent data) {
        // Without an activity or a current selection, a result broadcast is dropped.
        if(activity == null){
            return;
        }
        // 消息为空不处理
        if (selectedMessages == null || selectedMessages.size() == 0) {
            return;
        }
        // 转发模式不匹配不处理
        int imForwardMode = IntentUtils.getIntExtra(data, "intent_key_im_forward_mode", 0);
        // Results carrying any other forward mode, or none (defaulting to 0), belong to another
        // flow and are ignored.
        if (imForwardMode != 3) {
            return;
        }
        // Cleared before a new batch so params left from an earlier result are not resent.
        pendingParams.clear();
        ForwardAppendInfo appendInfo = (ForwardAppendInfo) IMIntentUtils.getSerializableExtra(data, "forward_append_send_info");
        // A missing list becomes empty, and then the single conversation_id extra is used; if both
        // are absent, fetchConversations returns without sending.
        ArrayList<String> conversationIds = data.getStringArrayListExtra("conversation_ids");
        if (conversationIds == null) {
            conversationIds = new ArrayList<String>();
        }
        if (conversationIds.size() == 0) {
            // 兼容只传单个会话id的情况
            String convId = data.getStringExtra("conversation_id");
            if (!TextUtils.isEmpty(convId)) {
                conversationIds.add(convId);
            }
        }
        fetchConversations(conversationIds, appendInfo);
    }

    /**
     * 获取conversation
     *
     */
    private void fetchConversations(ArrayList<String> conversationIds, final ForwardAppendInfo appendInfo) {
        // No ids means no lookups, so nothing is sent and no completion is reported.
        if(conversationIds == null || conversationIds.isEmpty()){
            return;
        }
        IMTraceUtils.trace(TAG, "getConversations() start...");

        final int size = conversationIds.size();
        // Each of the size callbacks decrements once; with 3 ids where one fails, the counter goes
        // 2, 1, 0 and the last callback sends the 2 gathered params.
        final AtomicInteger remaining = new AtomicInteger(size);

        for (int i = 0; i < size; i++) {
            // The counter reaches zero in whichever callback finishes last. Only that callback
            // triggers sending, once every lookup has settled.
            final String conversationId = conversationIds.get(i);
            IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
                @Override
                public void onSuccess(Conversation conversation) {
                    handleConversation(conversation);
                }

                @Override
                public void onProgress(Conversation conversation, int i) {

                }

                @Override
                public void onException(String code, String reason) {
                    // A failed lookup still counts down, so the params gathered from the other
                    // ids are sent and one bad id does not drop the whole batch.
                    if (remaining.decrementAndGet() == 0) {
                        // A send through this path always applies the decrypt check.
                        sendForward(false);
                    }
                }

                public void handleConversation(Conversation conversation) {
                    // A null conversation adds no params, but still counts down toward the
                    // send.
                    if (conversation != null) {
                        // Each found conversation gets its own params, all sharing the current
                        // selection and appendInfo.
                        ForwardBatchParams param = createParams(conversation, appendInfo);
                        pendingParams.add(param);
                    }
                    if (remaining.decrementAndGet() == 0) {
                        sendForward(false);
                    }
                }
            }, conversationId);
        }
    }

    /**
     * 检查转发参数
     *
     * @param sendDirectly true表示不检查直接发
     */
    private void sendForward(boolean sendDirectly) {
        // When every lookup failed or returned null, nothing is sent and no loading dialog
        // appears.
        if (pendingParams.size() <= 0) {
            return;
        }
        IMTraceUtils.trace(TAG, new Object[]{"batchForward exec forward sendDirectly ", sendDirectly});
        ForwardBatchController controller = ForwardBatchController.getInstance();
        // When confirmation is needed the params stay pending; the dialog's confirm or cancel
        // broadcast later sends them or clears them.
        if (!sendDirectly && controller.needsDecryptConfirm(pendingParams)) {
            showEncryptFileDialog();
            IMTraceUtils.trace(TAG,"batchForward show decrypt dialog");
        } else {
            // Callbacks are attached before the controller receives the params, so each result is
            // counted; clearing afterwards leaves the next broadcast a fresh list.
            executeForwardParams();
            showLoadingDialog();
            controller.forward(pendingParams);
            pendingParams.clear();
        }
    }

    /**
     * 设置每个转发的结果回调
     *
     */
    private void executeForwardParams() {
        final int count = pendingParams.size();
        // Reset before the new callbacks run, so only the first param's success can set it.
        targetConversation = null;
        // Decremented by both success and failure, so completion fires exactly when the last of
        // the count targets reports.
        final AtomicInteger files = new AtomicInteger(count);
        for (int i = 0; i < count; i++) {
            // Only the first param's conversation becomes the target shown on completion, and only
            // if that forward succeeds.
            final boolean isFirst = (i == 0);
            final ForwardBatchParams params = pendingParams.get(i);
            params.setCallback(new Callback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    handleSuccess(messages);
                }

                @Override
                public void onProgress(List<Message> data, int progress) {

                }

                @Override
                public void onException(String errCode, String errMsg) {
                    if (files.decrementAndGet() == 0) {
                        // A failed target adds nothing to forwardedCount but still counts toward
                        // completion.
                        onForwardCompleted(count);
                    }
                }

                public void handleSuccess(List<Message> result) {
                    if (isFirst) {
                        targetConversation = params.conversation;
                    }
                    // Successful targets only; showResultToast compares this count with the total.
                    forwardedCount++;
                    ForwardAppendInfo appendInfo = params.appendInfo;
                    // The extra info goes out as a separate send to the target after its forward
                    // succeeds, skipped when the params have no conversation.
                    if(ForwardAppendInfo.shouldSend(appendInfo)){
                        if(params.conversation != null){
                            ChatMessageSender chatMessageSender = new ChatMessageSender(params.conversation);
                            chatMessageSender.sendAppendInfo(appendInfo);
                        }

                    }
                    if (files.decrementAndGet() == 0) {
                        onForwardCompleted(count);
                    }
                }
            });
        }
    }

    /**
     * 创建转发所需要的参数
     *
     * @param conversation 转发目标会话
     * @param appendInfo 附加信息
     * @return 转发所需参数
     */
    private ForwardBatchParams createParams(Conversation conversation, ForwardAppendInfo appendInfo) {
        // Every target receives the same selectedMessages list.
        ForwardBatchParams params = new ForwardBatchParams(activity, conversation, selectedMessages);
        params.appendInfo = appendInfo;
        return params;
    }

    /**
     * Written by the forward callbacks and read and reset by onForwardCompleted.
     */
    private Conversation targetConversation;
    private int forwardedCount;
    /**
     * 转发完成
     *
     * @param totalCount 转发数
     */
    private void onForwardCompleted(int totalCount) {
        // totalCount is the number of targets, not the number that succeeded.
        if(IMGrayUtil.isForwardSnackBarEnabled()){
            ForwardCompleteSnackBarHelper.show(activity, false, targetConversation, totalCount);
        }else {
            showResultToast(totalCount);
        }
        // Reset so the next batch starts with no target and a zero count.
        targetConversation = null;
        forwardedCount = 0;
        dismissLoadingDialog();

        //发送批量转发完成广播
        Intent broadCast = new Intent("action_message_multi_forward_completed");
        // Sent through the application's local broadcast manager, so it does not depend on this
        // activity.
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(broadCast);
    }

    private void showResultToast(int totalCount) {
        // For example, with 3 targets, 3 or 2 successes show the success toast and 0 successes
        // shows the failure toast.
        if (forwardedCount >= totalCount) {
            AndTools.showToast(R.string.msg_forward_success);
        } else if (forwardedCount > 0) {
            AndTools.showToast(R.string.msg_forward_success);
        } else {
            AndTools.showToast(R.string.message_more_forward_failure);
        }
    }
}
