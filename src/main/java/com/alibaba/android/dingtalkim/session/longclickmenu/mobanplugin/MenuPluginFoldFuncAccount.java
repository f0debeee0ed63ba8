/*
 * A long-click menu item that folds or unfolds a conversation. The choice depends on whether
 * EntranceTools.hasOtherPeer is true for the context conversation. Unfolding sends the setting
 * with "0" at once. Folding first reads the entrance id from the conversation's extension and
 * builds the entrance conversation id from it. It then fetches that conversation asynchronously
 * and shows a confirm dialog naming its title; only the positive button sends "1". Both paths end
 * in updateFoldStatus, which writes "sub_group_switch" on the long-clicked conversation through
 * the conversation API. getTitle and onSelected use the same hasOtherPeer test, so the label and
 * the action agree while the conversation's state is unchanged.
 */
package com.alibaba.android.dingtalkim.session.longclickmenu.mobanplugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.functionaccount.FuncAccountConstants;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.conversation.entrance.EntranceTools;

/**
 * deal with fold func account
 *
 */
@RegisterPlugin(value = "im_session_menu_fold_func_account")
public class MenuPluginFoldFuncAccount extends LongClickMenuPlugin {

    /**
     * Used as the trace tag for every log line in this class, including those from the anonymous
     * listeners.
     */
    private static final String TAG = "HandlerFoldFuncAccount";

    @Override
    public CharSequence getTitle() {
        // A true hasOtherPeer shows the unfold label and a false one shows the fold label,
        // matching the branch onSelected takes.
        if (EntranceTools.hasOtherPeer(context.conversation)) {
            return ContextUtils.getString(R.string.dt_convlist_cell_action_unfold);
        } else {
            return ContextUtils.getString(R.string.dt_convlist_cell_action_fold);
        }
    }

    @Override
    public void onSelected(final Activity activity) {
        Conversation conversation = context.conversation;
        if (EntranceTools.hasOtherPeer(conversation)) {
            // Unfolding needs no confirmation and skips the entrance lookup entirely.
            updateFoldStatus(activity, "0");
        } else {
            // The entrance id is kept as a string in the conversation extension under
            // KEY_ENTRANCE_ID.
            String entranceIdStr = conversation.extension(FuncAccountConstants.KEY_ENTRANCE_ID);
            long entranceId = ConvertVoUtil.parseLong(entranceIdStr);
            // An id of zero or below ends the fold silently, with no dialog and no request, and
            // only the raw string is traced.
            if (entranceId <= 0) {
                IMTraceUtils.trace(TAG, new String[]{"entranceId= ", entranceIdStr});
                return;
            }
            // Builds the id of the entrance conversation, whose title the dialog shows, from
            // entranceId and the application.
            String entrenceConv = ConversationUtils.buildConversationId(entranceId, DingtalkBase.getInstance().getDDContext().getApplication());
            Callback callback = new Callback<Conversation>() {
                @Override
                public void onSuccess(Conversation data) {
                    // Success only hands the fetched conversation on, and the dialog logic lives
                    // in handleConversation.
                    handleConversation(data);
                }

                @Override
                public void onException(String code, String reason) {
                    IMTraceUtils.trace(TAG, new String[]{"get conversation failed code= ", code, " reason= ", reason});
                }

                @Override
                public void onProgress(Conversation data, int progress) {
                    handleProgress(data, progress);
                }

                public void handleConversation(Conversation conversation) {
                    // The dialog message is formatted around the title, so a null conversation or
                    // an empty title ends the flow with only a trace.
                    if (conversation == null || TextUtils.isEmpty(conversation.title())) {
                        IMTraceUtils.trace(TAG, "conversation == null or conversation.title() is empty");
                        return;
                    }
                    showFoldConfirmDialog(activity, conversation.title());
                }

                // Progress updates are received but ignored.
                public void handleProgress(Conversation data, int progress) {

                }
            };
            // The fetch is asynchronous, so the confirm dialog appears only after onSuccess runs,
            // and a failure leaves just a trace.
            IMEngine.getIMService(ConversationService.class).getConversation(callback, entrenceConv);
        }
    }

    private void showFoldConfirmDialog(final Activity activity, String groupTitle) {
        // The callback can arrive after the activity has stopped being active; the dialog is then
        // skipped instead of being built on it.
        if (!AndTools.isActivityActive(activity)) {
            IMTraceUtils.trace(TAG, "buildDialog activity is not active");
            return;
        }
        // The message is formatted with the entrance conversation's title, not the long-clicked
        // conversation's title.
        String message = ContextUtils.getContext().getString(R.string.dt_convlist_cell_fold_alert_msg, groupTitle);
        String title = ContextUtils.getString(R.string.dt_convlist_cell_fold_alert_title);
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dt_common_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only confirming folds; the cancel button passes no listener, so nothing is sent.
                updateFoldStatus(activity, "1");
            }
        });
        builder.setNegativeButton(R.string.dt_common_cancel, null);
        builder.show();
    }

    // status "1" folds the conversation, "0" unfolds it
    private void updateFoldStatus(Activity activity, String status) {
        // The conversation is re-read from context instead of using the fetched entrance
        // conversation, so the setting is written on the long-clicked conversation.
        final Conversation conversation = context.conversation;
        if (conversation == null) {
            IMTraceUtils.trace(TAG, "updateFoldStatus conversation is null");
            return;
        }
        // The listener goes through DoraemonTools.bindToActivity with the activity before it
        // reaches the RPC call.
        ApiEventListener apiEventListener = DoraemonTools.bindToActivity(new ApiEventListener<Void>() {
            @Override
            public void onDataReceived(Void data) {
                handleResult(data);
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, new String[]{"updateFoldStatus fail, cid, ", conversation.conversationId(), ", code:", code, ", reason:", reason});
                // Failures are traced with the conversation id and also shown to the user as an
                // error toast.
                AndTools.showErrorToast(code, reason);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            public void handleResult(Void result) {
                // Success is only traced; nothing in the UI changes here.
                IMTraceUtils.trace(TAG, new String[]{"updateFoldStatus success, cid, ", conversation.conversationId()});
            }
        }, ApiEventListener.class, activity);
        // Sends the status chosen by the caller, "0" from onSelected or "1" from the dialog, under
        // the "sub_group_switch" key.
        RpcCenter.getInstance().getConversationApi().updateSetting(conversation.conversationId(), "sub_group_switch", status, apiEventListener);
    }
}
