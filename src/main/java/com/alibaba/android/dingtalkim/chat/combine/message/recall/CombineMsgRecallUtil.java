/*
 * Recalls the messages bundled inside a combined message and builds the tip text shown once its
 * items are recalled. recallCombineMsg collects up to MAX_RECALL_COUNT item ids through
 * getRecallMessageIds, shows a blocking progress dialog, and sends one batch recall request whose
 * callback dismisses the dialog and toasts the outcome. showRecallConfirmDialog asks the user
 * first and then calls recallCombineMsg with the group-leader-or-admin type. getAllMsgRecalledTip
 * picks the most recently recalled or shielded item and reports either a tip naming its sender or
 * a fixed admin tip through the caller's callback.
 */
package com.alibaba.android.dingtalkim.chat.combine.message.recall;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.combinedholder.SenderInfoFetcher;
import com.alibaba.android.dingtalkim.chat.combine.message.CombinedMsgUtils;
import com.alibaba.android.dingtalkim.chat.combine.message.model.CombinedMsgModel;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.utils.ExclusiveUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CombineMsgRecallUtil {

    /**
     * Upper bound on the ids sent in one batch recall; it is also the initial capacity of the id
     * list, which never grows past it.
     */
    private static final int MAX_RECALL_COUNT = 20;
    private static final String TAG = "CombineMsgRecallUtil";

    /**
     * Returns null when the message has no combined model or the model has no items. Otherwise it
     * returns a list that may still be empty, for example when no item passes canRecall under
     * NORMAL_RECALL. Items that are null or have a non-positive messageId are skipped.
     */
    private static List<Long> getRecallMessageIds(Message message, RecallTypeEnum rte) {
        CombinedMsgModel combinedModel = CombinedMsgUtils.getCombinedModel(message);
        if (combinedModel == null) {
            IMTraceUtils.trace(TAG, "[getCallRecallMessages] combinedModel is null");
            return null;
        }
        List<Message> msgs = combinedModel.getItems();
        if (CollectionUtils.isEmpty(msgs)) {
            IMTraceUtils.trace(TAG, "[getCallRecallMessages] allItems is null or size=0");
            return null;
        }
        // Reverses the list returned by getItems so the walk starts from its last item. With 25
        // items and the cap of 20, the ids kept come from the last 20 positions, listed from the
        // end backwards.
        Collections.reverse(msgs);
        List<Long> messageIdList = new ArrayList<>(MAX_RECALL_COUNT);
        for (Message msg : msgs) {
            if (msg == null) {
                continue;
            }
            // A normal recall keeps only items that report canRecall; any other type keeps every
            // item with a positive id.
            if (rte == RecallTypeEnum.NORMAL_RECALL) {
                if (msg.canRecall()) {
                    long messageId = msg.messageId();
                    if (messageId > 0) {
                        messageIdList.add(messageId);
                    }
                }
            } else {
                long messageId = msg.messageId();
                if (messageId > 0) {
                    messageIdList.add(messageId);
                }
            }
            // Checked after each item so the loop stops as soon as the cap is reached, and items
            // beyond it are never examined.
            if (messageIdList.size() >= MAX_RECALL_COUNT) {
                break;
            }
        }
        return messageIdList;
    }

    /**
     * The context is cast to Activity for the event butler, so callers must pass an Activity. A
     * null or empty id list ends the call before any dialog appears or any request is sent.
     */
    public static void recallCombineMsg(final Context context,final String conversationId,
                                        final Message message, final RecallTypeEnum rte) {
        List<Long> messageIdList = getRecallMessageIds(message, rte);
        if (CollectionUtils.isEmpty(messageIdList)) {
            IMTraceUtils.trace(TAG, "[CombineMsgRecallUtil] recallCombineMsg messageIdList is empty");
            return;
        }
        // May be null when the context is no longer active; dismissProgressDialog accepts null, so
        // both callback paths call it unconditionally.
        final DDProgressDialog dialog = showRecallProgressDialog(context);
        // The anonymous callback goes through the event butler's newCallback together with the
        // activity before it is handed to the message service.
        Callback<List<Long>> callback = DoraemonTools.getEventButler().newCallback(new Callback<List<Long>>() {
            @Override
            public void onSuccess(List<Long> data) {
                handleRecallResult(data);
            }
            @Override
            public void onException(String code, String reason) {
                dismissProgressDialog(dialog);
                // The generic failure toast appears only when the exclusive-error handler does not
                // take the code and reason itself.
                if (!ExclusiveUtils.handleExclusiveError(code, reason)) {
                    AndTools.showToast(R.string.msg_recall_failed);
                }
                IMTraceUtils.trace(TAG, StringUtils.concat(new String[]{"[CombineMsgRecallUtil] recallCombineMsg exception code = ",
                        code, ", reason = ", reason}));
            }
            @Override
            public void onProgress(List<Long> data, int percentage) {

            }

            // An empty or null result list counts as failure. Otherwise its size fills the count
            // placeholder of the tip, so 12 returned ids produce a tip showing 12.
            public void handleRecallResult(List<Long> recalledList) {
                dismissProgressDialog(dialog);
                if (CollectionUtils.isEmpty(recalledList)) {
                    AndTools.showToast(R.string.msg_recall_failed);
                    return;
                }
                AndTools.showToast(ContextUtils.getContext().getString
                        (R.string.dt_combine_msg_recall_tip_AT, String.valueOf(recalledList.size())));
            }
        }, Callback.class, (Activity) context);
        // Sends all collected ids in a single request, passing rte.typeValue() as the recall type.
        IMEngine.getIMService(MessageService.class).recallMessageBatch(conversationId,
                messageIdList, rte.typeValue(), callback);
    }

    /**
     * Returns null without showing anything for an inactive context; the dialog is non-cancelable,
     * so the user cannot dismiss it while the request runs.
     */
    private static DDProgressDialog showRecallProgressDialog(final Context context) {
        if (!AndTools.isContextActive(context)) {
            return null;
        }
        DDProgressDialog dialog = new DDProgressDialog(context);
        dialog.setMessage(DingtalkBase.getInstance().getApplication().getString(R.string.msg_recalling));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    private static void dismissProgressDialog(DDProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Every failure path reports code 400 with a short reason through the callback, and success
     * delivers the tip string.
     */
    public static void getAllMsgRecalledTip(final Conversation conversation,
                                            List<Message> msgList,
                                            final Callback<String> callback) {
        if (CollectionUtils.isEmpty(msgList)) {
            CallbackUtils.onException(callback, "400", "msgList is empty");
            IMTraceUtils.trace(TAG, "[CombineMsgRecallUtil] getAllMsgRecalledTip msgList is empty");
            return;
        }
        Message latestRecalledMsg = null;
        long latestRecalledTime = 0L;
        // Skips null messages and those without a positive sender; only messages whose extension
        // map has entries are considered.
        for (Message msg : msgList) {
            if (msg == null || msg.senderId() <= 0) {
                continue;
            }
            Map<String, String> extension = msg.extension();
            if (extension != null && extension.size() > 0) {
                long rt = ConvertVoUtil
                        .toLong(extension.get("recallMessageTime"));
                long st = ConvertVoUtil
                        .toLong(extension.get("shieldMessageTime"));
                // Keeps the message whose larger value of recall time and shield time is the
                // latest seen so far; ties go to the later item in the list. Example: item A with
                // recall time 100 sets the threshold to 100, then item B with recall 80 and shield
                // 120 passes because 120 >= 100 and becomes the pick at 120. The threshold starts
                // at 0, so the first considered item with non-negative times is always picked.
                if (rt >= latestRecalledTime || st >= latestRecalledTime) {
                    latestRecalledTime = Math.max(rt, st);
                    latestRecalledMsg = msg;
                }
            }
        }
        if (latestRecalledMsg == null) {
            CallbackUtils.onException(callback, "400", "latestRecalledMsg is null");
            IMTraceUtils.trace(TAG, "[CombineMsgRecallUtil] getAllMsgRecalledTip latestRecalledMsg is null");
            return;
        }
        // Only the sender of the chosen message is used, so the tip names one person.
        List<Long> uidList = Collections.singletonList(latestRecalledMsg.senderId());
        //普通撤回
        if (getRecallType(latestRecalledMsg) == RecallTypeEnum.NORMAL_RECALL) {
            getDisplayTipByUserRecall(conversation, msgList, uidList, callback);
        } else {
            //群主或管理员撤回
            notifyGroupAdminRecalled(callback);
        }
    }

    /**
     * Validates its inputs, counts the sender's items, then looks up the sender's display name
     * asynchronously. The tip is delivered from the name-lookup callback, not from this method.
     */
    private static void getDisplayTipByUserRecall(final Conversation conversation,
                                                  List<Message> msgList,
                                                  final List<Long> uidList,
                                                  final Callback<String> callback) {

        if (CollectionUtils.isEmpty(uidList) || CollectionUtils.isEmpty(msgList)) {
            CallbackUtils.onException(callback, "400", "uidList or msgList is empty");
            IMTraceUtils.trace(TAG, "[CombineMsgRecallUtil] getDisplayTipByUserRecall uidList or msgList is empty");
            return;
        }
        if (conversation == null) {
            CallbackUtils.onException(callback, "400", "conversation is empty");
            IMTraceUtils.trace(TAG, "[CombineMsgRecallUtil] getDisplayTipByUserRecall conversation is empty");
            return;
        }
        // Only the first uid is used; the caller passes a single-element list.
        final Long uid = uidList.get(0);
        if (uid <= 0) {
            CallbackUtils.onException(callback, "400", "uid <= 0");
            IMTraceUtils.trace(TAG, "[CombineMsgRecallUtil] getDisplayTipByUserRecall uid  <= 0");
            return;
        }
        // Counted over the whole list, so the number shown is how many items this sender has in
        // it.
        final int recalledNum = countRecalledBySender(msgList, uid);
        if (recalledNum <= 0) {
            CallbackUtils.onException(callback, "400", "recalledNum <= 0");
            IMTraceUtils.trace(TAG, "[CombineMsgRecallUtil] getDisplayTipByUserRecall recalledNum  <= 0");
            return;
        }
        SenderInfoFetcher.fetchDisplayNames(conversation, uidList, new Callback<Map<Long, String>>() {
            @Override
            public void onSuccess(Map<Long, String> data) {
                handleDisplayNames(data);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, new String[]{"[CombineMsgRecallUtil] getDisplayTipByUserRecall failed, code=", code, ",reason=", reason});
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(Map<Long, String> data, int percentage) {

            }

            // For the current user's own uid, the localized "you" string replaces any fetched
            // name, so a missing lookup entry still yields a tip in that case.
            public void handleDisplayNames(Map<Long, String> rst) {
                String name = rst.get(uid);
                if (uid == DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                    name = ContextUtils.getString(R.string.dt_common_you);
                }
                if (TextUtils.isEmpty(name)) {
                    CallbackUtils.onException(callback, "400", "name is empty");
                    IMTraceUtils.trace(TAG, "[CombineMsgRecallUtil] getDisplayTipByUserRecall name is empty");
                    return;
                }
                // Exactly one item uses the singular string. Three items use the plural string
                // with "3" filled in next to the name.
                String recallTip = recalledNum == 1  ?
                        ContextUtils.getContext().getString(R.string.dt_username_recalled_one_message, name):
                        ContextUtils.getContext().getString(R.string.dt_username_recalled_messages, name, String.valueOf(recalledNum));
                CallbackUtils.onSuccess(callback, recallTip);
            }
        });
    }

    /**
     * Counts every non-null message whose sender matches uid, whatever its recall state.
     */
    private static int countRecalledBySender(List<Message> msgList, long uid) {
        int count = 0;
        for (Message msg : msgList) {
            if (msg == null) {
                continue;
            }
            if (msg.senderId() == uid) {
                count++;
            }
        }
        return count;
    }

    private static void notifyGroupAdminRecalled(final Callback<String> callback) {
        //群主或管理员撤回
        CallbackUtils.onSuccess(callback,
                ContextUtils.getString(R.string.dt_group_owner_or_admin_recalled_card_message));
    }

    /**
     * Any non-zero shield status marks the message as removed by a group leader or admin; zero
     * means the sender recalled it.
     */
    private static RecallTypeEnum getRecallType(Message msg) {
        return msg.shieldStatus() != 0 ?
                RecallTypeEnum.GROUP_LEADER_OR_ADMIN : RecallTypeEnum.NORMAL_RECALL;
    }

    /**
     * Does nothing for an inactive context. The recall starts only when the positive button is
     * tapped, and it always uses the group-leader-or-admin type.
     */
    public static void showRecallConfirmDialog(final Context context, final String conversationId,
                                               final Message message) {
        if (!AndTools.isContextActive(context)) {
            return;
        }
        DDAppCompatAlertDialog.Builder dialog = new DDAppCompatAlertDialog.Builder(context);
        dialog.setTitle(R.string.dt_recall_aggregated_card_messages);
        dialog.setMessage(R.string.dt_recalled_20_group_member_cannot_see_message);
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                recallCombineMsg(context, conversationId,message, RecallTypeEnum.GROUP_LEADER_OR_ADMIN);
            }
        });
        dialog.setCancelable(true);
        dialog.create().show();

    }
}
