/*
 * Handles the chat menu's recall action for one message. It first logs a click event with the
 * message content type. Combine and aggregated messages go to a recall guide, or to a two-option
 * sheet for group admins; every other message goes to a recall request. Type 504 messages whose
 * content is a SpaceLinkDo first pass an asynchronous permission check, and its success callback
 * starts that same recall. Server-recall types go through the message RPC and then mark the local
 * message recalled, while the rest use the message's own recall call. All these paths share one
 * progress dialog field: it is shown before the work starts, dismissed in every callback, and
 * cleared after a finished recall.
 */
package com.alibaba.android.dingtalkim.menu.handler;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceLinkDo;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.StatisticUtil;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.chat.combine.message.recall.CombineMsgRecallUtil;
import com.alibaba.android.dingtalkim.chat.combine.message.recall.RecallTypeEnum;
import com.alibaba.android.dingtalkim.chatcontext.util.ChatContextUtil;
import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.utils.ExclusiveUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.android.dingtalkui.actionsheet.style.NormalStyle;
import com.alibaba.android.dingtalkui.dialog.DtBottomSheetDialogFragment;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuRecallHandler implements ChatMenuHandler {
    /**
     * Tag used for trace output from the choice sheet.
     */
    public static final String TAG = "MenuRecallHandler";

    /**
     * Reused across calls; null means the next showRecallProgress builds a new dialog for the
     * context it is given.
     */
    private DDProgressDialog recallProgressDialog;
    /**
     * Kept so that a second tap while the sheet is showing does not open another one.
     */
    private DtBottomSheetDialogFragment.Builder actionSheetBuilder;

    /**
     * The checks run in order, and each one that takes over ends the method: combine/aggregated
     * routing, then the space link permission check, and only then a direct recall. A null
     * message, or a context that is not an Activity, does nothing, not even the click tracking.
     */
    @Override
    public void handle(final Context context, final Conversation conversation, final Message message,
            final long seed, final ChatMsgMenuContext menuContext, final MenuObject menu) {
        if (context == null || message == null || !(context instanceof Activity)) {
            return;
        }
        // -1 is the type that gets tracked and passed on when the message has no content.
        int type = -1;
        if (message.messageContent() != null) {
            type = message.messageContent().type();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("attachmentsType", String.valueOf(type));
        IMUtUtils.trackConversationClickWithProps(conversation, "more_return_click", params);

        if (handleRecallChoice(context, conversation, message, type)) {
            return;
        }

        // The dialog is raised before the space link check so that it is already showing while the
        // permission request runs; doRecall later reuses the same instance rather than stacking a
        // second one.
        showRecallProgress(context);
        // 校验空间链接权限
        if (recallSpaceLink(context, conversation, message, type)) {
            return;
        }
        // 执行撤回流程
        doRecall(context, conversation, message, type);
    }

    /**
     * Returns true when it takes over the tap. That happens only for combine, combine card,
     * aggregated and aggregated card types in a conversation with a non-empty id; false lets
     * handle fall through to the normal recall.
     */
    private boolean handleRecallChoice(final Context context, Conversation conversation, final Message message, int type) {
        if (!(context instanceof Activity) || conversation == null) {
            return false;
        }

        final String conversationId = conversation.conversationId();
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }

        if (!(MessageUtils.isCombineMsgType(type) || MessageUtils.isCombineCardMsgType(type)
                || MessageUtils.isAggregatedMsgType(type) || MessageUtils.isAggregatedCardMsgType(type))) {
            return false;
        }

        // Admins choose between recalling only their own messages and recalling aggregated card
        // messages; everyone else goes straight to the own-message recall path.
        if (GroupAdminUtils.isGroupAdmin(conversation)) {
            showRecallChoiceSheet(context, conversationId, message);
        } else {
            showCombineRecallGuide(context, conversationId, message);
        }
        // Returns true even when showRecallChoiceSheet bails out, so handle never starts a regular
        // recall for these types.
        return true;
    }

    /**
     * The sheet's two items map to the click index by position: 0 is the self-message title, 1 is
     * the aggregated card title with its description.
     */
    private void showRecallChoiceSheet(final Context context, final String conversationId, final Message message) {
        if (actionSheetBuilder != null && actionSheetBuilder.isShowing()) {
            return;
        }
        // The sheet needs the activity's support fragment manager, so any other host gets a trace
        // line and no sheet.
        if (!(context instanceof ChatMsgActivity)) {
            IMTraceUtils.trace(TAG, "activity is not chat msg activity.");
            return;
        }
        ChatMsgActivity activity = (ChatMsgActivity) context;

        List stateList = new ArrayList<>(2);
        DtActionSheetItemBuilder selfMsgBuilder = new DtActionSheetItemBuilder(activity)
                .setStyle(new NormalStyle()).setTitle(R.string.dt_recall_only_self_msg);
        stateList.add(selfMsgBuilder);

        DtActionSheetItemBuilder cardMsgBuilder = new DtActionSheetItemBuilder(activity)
                .setStyle(new ChatContextUtil.CustomStyle()).setTitle(R.string.dt_recall_aggregated_card_messages)
                .setDescription(R.string.dt_recalled_group_member_cannot_see_message);
        stateList.add(cardMsgBuilder);

        // 生成ActionSheet(选择撤回自己消息以及汇聚卡片消息的菜单)
        actionSheetBuilder = new DtBottomSheetDialogFragment.Builder(activity, activity.getSupportFragmentManager());
        ((DtBottomSheetDialogFragment.Builder) actionSheetBuilder.setActions(stateList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 reuses the same guide-then-recall path that non-admins get; index 1
                // hands over to the confirm dialog.
                if (which == 0) {
                    showCombineRecallGuide(context, conversationId, message);
                } else if (which == 1) {
                    CombineMsgRecallUtil.showRecallConfirmDialog(context, conversationId, message);
                }
            }
        }).setCancelable(true)).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                IMTraceUtils.trace(TAG, "onCancel dialog.");
            }
        });
        // The new builder replaces the previous one in the field, so the isShowing guard above
        // always checks the latest sheet.
        this.actionSheetBuilder.show();
    }

    /**
     * Each branch below sets recallProgressDialog to null in its callbacks, on success or failure,
     * so a later recall starts with a new dialog.
     */
    private void doRecall(final Context context, final Conversation conversation, final Message message, int type) {
        // Dismisses here because handle or the space link listener may already have shown the
        // dialog before calling in.
        if (context == null || message == null || !(context instanceof Activity)) {
            dismissRecallProgress();
            return;
        }
        // Shows the existing dialog again if the space link check's progress events hid it, or
        // builds one if the field is null.
        showRecallProgress(context);

        // This is only a statistic; type 1600 still takes whichever recall branch below matches
        // it.
        if (type == 1600) {
            StatisticUtil.reportCtrlClick("im_ding_card_recall");
        }
        // 如果消息是以下类型之一, 使用服务端调用撤回
        if (MessageUtils.isServerRecallType(type, false) || type == 503
                || type == 504 || MessageUtils.needServerRecall(message)) {
            // Server path. Type 504 lands here even when recallSpaceLink declined it, for example
            // because its content object was not a SpaceLinkDo.
            RpcCenter.getInstance().getMessageRpc().recallMessage(message.messageId(),
                    ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                            .newCallback(new ApiEventListener() {
                                @Override
                                public void onDataReceived(Object data) {
                                    dismissRecallProgress();
                                    recallProgressDialog = null;
                                    // The success dialog is shown before the local recall status
                                    // and the chat context are updated.
                                    showRecallSuccessDialog(context);
                                    // 服务端撤回成功, 更新状态
                                    message.updateLocalRecallStatus(1);
                                    // 更新ChatContext
                                    ChatContextUtil.onMessageRecalled(message, (Activity) context);
                                }

                                @Override
                                public void onProgress(Object id, int progress) {

                                }

                                @Override
                                public void onException(String errCode, String errMsg) {
                                    dismissRecallProgress();
                                    recallProgressDialog = null;
                                    AndTools.showErrorToast(errCode, errMsg);
                                    // Failures are traced with the server code and reason after
                                    // the toast built from them.
                                    IMTraceUtils.trace(null, "recall message failed, code=", errCode, ", reason=", errMsg);
                                }
                            }, ApiEventListener.class, (Activity) context));
        } else {
            // SDK path; unlike the server path, it does not call updateLocalRecallStatus itself.
            message.recallMessage(((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                    .newCallback(new Callback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            dismissRecallProgress();
                            recallProgressDialog = null;
                            showRecallSuccessDialog(context);
                            // 更新ChatContext
                            ChatContextUtil.onMessageRecalled(message, (Activity) context);
                        }

                        @Override
                        public void onProgress(Void data, int progress) {

                        }

                        @Override
                        public void onException(String code, String reason) {
                            dismissRecallProgress();
                            recallProgressDialog = null;
                            // The generic failure toast appears only when ExclusiveUtils does not
                            // report the error as handled.
                            if (!ExclusiveUtils.handleExclusiveError(code, reason)) {
                                AndTools.showToast(R.string.msg_recall_failed);
                            }
                        }
                    }, Callback.class, (Activity) context));
        }
    }

    /**
     * Returns true only when it has started the asynchronous permission check for a type 504
     * message whose content object is a SpaceLinkDo. Every other case returns false, and handle
     * goes on to doRecall at once.
     */
    private boolean recallSpaceLink(final Context context, final Conversation conversation, final Message message, int type) {
        if (type != 504) {
            return false;
        }
        if (context == null || !(context instanceof Activity) || conversation == null) {
            return false;
        }
        if (message == null) {
            return false;
        }

        Object messageContent = DingtalkMessageUtils.getContentObject(message);
        if (!(messageContent instanceof SpaceLinkDo)) {
            return false;
        }

        SpaceLinkDo spaceLinkDo = (SpaceLinkDo) messageContent;
        // 校验空间链接撤回权限
        ApiEventListener spaceLinkApiEventListener = new ApiEventListener() {
            @Override
            public void onDataReceived(Object data) {
                handleSuccess((Void) data);
            }

            @Override
            public void onProgress(Object id, int progress) {
                // Progress events carry string ids that let the permission flow hide and re-show
                // the shared loading dialog. Dismissing keeps the instance, so showRecallProgress
                // can reuse it.
                if (id instanceof String) {
                    String showButtonEvt = (String) id;
                    if (TextUtils.equals("showLoadingDialogOfRecallSpaceLink", showButtonEvt)) {
                        showRecallProgress(context);
                    } else if (TextUtils.equals("dismissLoadingDialogOfRecallSpaceLink", showButtonEvt)) {
                        dismissRecallProgress();
                    }
                }
            }

            // Permission granted: the recall proceeds with the same arguments, which sends type
            // 504 through the server branch of doRecall.
            public void handleSuccess(Void data) {
                // 有空间链接撤回权限,继续撤回其他类型消息
                doRecall(context, conversation, message, type);
            }

            @Override
            public void onException(String errCode, String errMsg) {
                // No recall happens on this path; the dialog is cleared and the error toast
                // reports the refusal.
                dismissRecallProgress();
                recallProgressDialog = null;
                // 无空间链接撤回权限弹出相应错误信息
                AndTools.showErrorToast(errCode, errMsg);
            }
        };

        // The wrapped listener, tied to the Activity, is the one handed to the space interface
        // below.
        spaceLinkApiEventListener = (ApiEventListener) DoraemonTools.wrapCallback(spaceLinkApiEventListener, ApiEventListener.class, (Activity) context);

        SpaceInterface.getInterfaceImpl().recallPermissionForSpaceLink((Activity) context, spaceLinkDo, conversation, spaceLinkApiEventListener);
        // True means handle must not call doRecall; the listener calls it on success.
        return true;
    }

    /**
     * In the null branch the dialog is built from the given context with the recalling text,
     * shown, and then made non-cancelable so it stays up while the request is pending. A null
     * context with no existing dialog shows nothing.
     */
    private void showRecallProgress(Context context) {
        if (recallProgressDialog != null) {
            if (!recallProgressDialog.isShowing()) {
                recallProgressDialog.show();
            }
        } else {
            if (context == null) {
                return;
            }
            recallProgressDialog = new DDProgressDialog(context);
            recallProgressDialog.setMessage(DingtalkBase.getInstance().getApplication().getString(R.string.msg_recalling));
            recallProgressDialog.show();
            recallProgressDialog.setCancelable(false);
        }
    }

    /**
     * Hides the dialog without clearing the field; callers that finish a recall set the field to
     * null themselves.
     */
    private void dismissRecallProgress() {
        if (recallProgressDialog != null && recallProgressDialog.isShowing()) {
            recallProgressDialog.dismiss();
        }
    }

    private void showRecallSuccessDialog(Context context) {
        if (context == null) {
            return;
        }
        // The flag is set right after the first show, so later successful recalls display no
        // confirmation.
        if (!PreferenceUtils.getBoolean(DingtalkBase.getInstance().getApplication(), "pref_key_recalled", false)) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
            builder.setMessage(R.string.msg_recall_success);
            builder.setPositiveButton(R.string.sure, null);
            builder.create().show();
            PreferenceUtils.putBoolean(DingtalkBase.getInstance().getApplication(), "pref_key_recalled", true);
        }
    }

    /**
     * Shared by admins who pick index 0 and by non-admins; does nothing if the context is not
     * active.
     */
    private void showCombineRecallGuide(final Context context, final String conversationId, final Message message) {
        if (!AndTools.isContextActive(context)) {
            return;
        }
        // On first use, an explanatory dialog appears and only its confirm button performs the
        // normal recall; cancelling it recalls nothing. The flag is set when the dialog is shown,
        // not when it is confirmed, so a dismissed guide never reappears.
        if (!PreferenceUtils.getAppBoolean("pre_key_combine_msg_recall_guide", false)) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
            builder.setTitle(R.string.dt_combine_mag_recall_dialog_title);
            builder.setMessage(R.string.dt_combine_msg_recall_dialog_20_message);
            builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    CombineMsgRecallUtil.recallCombineMsg(context, conversationId, message, RecallTypeEnum.NORMAL_RECALL);
                }
            });
            builder.setCancelable(true);
            builder.create().show();
            PreferenceUtils.putAppBoolean("pre_key_combine_msg_recall_guide", true);
        } else {
            // Once the guide has been shown, the normal recall runs straight away with no dialog.
            CombineMsgRecallUtil.recallCombineMsg(context, conversationId, message, RecallTypeEnum.NORMAL_RECALL);
        }
    }
}
