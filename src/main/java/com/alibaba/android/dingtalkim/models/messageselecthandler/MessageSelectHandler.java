/*
 * Base class for the actions offered on a multi-message selection bar: the public entry
 * handleMessages hands the chosen messages to dispatchMessages, which keeps the ones this handler
 * accepts, orders them by creation time and reports the selection count. When every message is
 * accepted, performAction runs at once; otherwise a dialog with the subclass's tips asks before
 * acting on the accepted subset. Subclasses decide acceptance (isSupported plus an optional select
 * tag), supply icon, title and count for the bar, and may override the dialog and the reporting
 * event. Loading and confirm dialogs are requested through local broadcasts rather than shown
 * directly.
 */
package com.alibaba.android.dingtalkim.models.messageselecthandler;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.UserEngine;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.models.DialogParamsObject;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.icon.DtIconFontTextView;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class MessageSelectHandler {
    private static final String TAG = MessageSelectHandler.class.getSimpleName();

    final MessagesSelectManager manager;
    final Activity activity;

    IHandlerCallback callback;

    MessageSelectHandler(Activity activity, MessagesSelectManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    public void setCallback(IHandlerCallback callback) {
        this.callback = callback;
    }

    protected abstract void performAction(Conversation conversation, List<Message> messages);

    public abstract void onReset();

    /**
     * Bind a icon resource to the image view as many as possible unless failed.
     */
    public abstract void bindIcon(ImageView icon);

    /**
     * Bind a title to the text view as many as possible unless failed.
     */
    public abstract void bindTitle(TextView title);

    /**
     * Bind a content description to the view as many as possible unless failed.
     */
    public abstract void bindContentDescription(View view);

    protected abstract String getUnsupportedTips(Collection<Message> messages);

    protected abstract String getSelectTag();

    protected abstract boolean isSupported(Message message);

    protected abstract int getCount();

    /**
     * Returns false and leaves the view untouched when the view is null or getCount() is zero or
     * negative, so handlers whose count is 0 never show a number.
     */
    public boolean updateCountView(DtIconFontTextView iconFontTextView) {
        if (iconFontTextView == null) {
            return false;
        }
        int count = getCount();
        if (count <= 0) {
            return false;
        }
        iconFontTextView.setText(count);
        return true;
    }

    /**
     * True only for doc or space-doc messages whose conversation carries the extension
     * "doc_readonly" with the exact value "1"; any null message, content or conversation gives
     * false.
     */
    public boolean isDocReadonly(Message message) {
        return message != null && message.messageContent() != null &&
                (MessageUtils.isDocMessage(message) || MessageUtils.isSpaceDocMessage(message)) &&
                message.conversation() != null &&
                TextUtils.equals(message.conversation().extension("doc_readonly"), "1");
    }

    /**
     * Scans the current user's profile for an org employee entry with this uid; a null or
     * non-positive uid, or a profile with no employee list, gives false without a lookup.
     */
    public boolean isOrgEmployee(Long uid) {
        if (uid == null) {
            return false;
        }
        if (uid <= 0) {
            return false;
        }
        UserProfileExtensionObject profile = UserEngine.getInstance().getCurrentUserProfile();
        if (profile == null || profile.orgEmployees == null || profile.orgEmployees.size() == 0) {
            return false;
        }
        for (OrgEmployeeExtensionObject orgEmployeeExtensionObject : profile.orgEmployees) {
            if (orgEmployeeExtensionObject == null) {
                return false;
            }
            if (orgEmployeeExtensionObject.uid == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Public entry point kept separate from the final dispatchMessages so subclasses can wrap it
     * while the filtering steps stay fixed.
     */
    public void handleMessages(Conversation conversation, Collection<Message> messages) {
        dispatchMessages(conversation, messages);
    }

    final void dispatchMessages(Conversation conversation, Collection<Message> messages) {
        // Empty or missing input ends here with no report, dialog or action.
        if (conversation == null || messages == null || messages.size() == 0) {
            return;
        }
        List<Message> supportList = new ArrayList<>();
        List<Integer> unsupportMsgTypeList = new ArrayList<>();
        // 类型支持判断
        for (Message msg : messages) {
            // 删除和云盘处理器不做文件校验.
            boolean isNormalFile = this instanceof DeleteMessageSelectHandler
                    || this instanceof CSpaceMessageSelectHandler
                    || MessageUtils.isNormalFile(conversation, msg);
            if (isNormalFile && isSelectable(msg)) { //支持的消息.
                supportList.add(msg);
            } else if (msg != null && msg.messageContent() != null) {
                unsupportMsgTypeList.add(msg.messageContent().type());
            }
        }
        sortByCreatedAt(supportList); // 根据createdAt升序.
        // The count reported is the supported subset, sent before it is known whether the action
        // will run or be dropped.
        reportSelected(supportList);
        // Any rejected message sends the flow to the dialog instead of acting directly; e.g. 5
        // selected with 3 accepted shows the tips, then acts on the 3 only after confirmation.
        if (supportList.size() < messages.size()) {
            String tips = getUnsupportedTips(messages);
            if (TextUtils.isEmpty(tips)) { //不支持的消息没有任何提示，直接放弃其他流程.
                return;
            }
            Map<String, String> ext = new HashMap<>(2);
            ext.put("unsupported_message_type_list", unsupportMsgTypeList.toString());
            DoraemonTools.getStatistics().ctrlClicked("chat_more_nosupport_msg_click", ext);
            // With nothing accepted the dialog offers only an acknowledge button.
            boolean isAllUnsupport = supportList.size() == 0;
            showUnsupportedDialog(conversation, supportList, tips, isAllUnsupport);
            return;
        }
        performAction(conversation, supportList);
    }

    /**
     * 显示不支持类型dialog提示.
     */
    protected void showUnsupportedDialog(final Conversation conversation, final List<Message> supportList, String tips, boolean isAllUnsupport) {
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        builder.setMessage(tips);
        // Both button labels run performAction with the accepted list, so in the all-unsupported
        // case the action receives an empty list and must cope with it.
        builder.setPositiveButton(isAllUnsupport ? R.string.dt_common_i_know : R.string.dt_im_trans_neglect_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                DoraemonTools.getStatistics().ctrlClicked("chat_more_nosupport_msg_ok");
                performAction(conversation, supportList);
                dialog.dismiss();
            }
        });
        // Cancel is offered only when some messages remain to act on; cancelling just closes the
        // dialog and leaves the selection as it was.
        if (!isAllUnsupport) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.show().setCanceledOnTouchOutside(true);
    }

    /**
     * Sorts in place into ascending createdAt order; Collections.sort is stable, so messages with
     * equal timestamps keep their selection order.
     */
    private void sortByCreatedAt(List<Message> messages) {
        if (messages != null && messages.size() > 0) {
            Collections.sort(messages, new Comparator<Message>() {
                @Override
                public int compare(Message message, Message t1) {
                    if (message.createdAt() > t1.createdAt()) {
                        return 1;
                    } else if (message.createdAt() < t1.createdAt()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
    }

    /**
     * Does nothing unless the subclass returns a non-empty event name; the "num" entry is written
     * first, so an extras map that also has "num" replaces it.
     */
    void reportSelected(List<Message> messages) {
        String event = getReportEvent();
        if (!TextUtils.isEmpty(event)) {
            Map<String, String> extras = new HashMap<>(4);
            extras.put("num", Integer.toString(messages.size()));
            if (getReportExtras() != null) {
                extras.putAll(getReportExtras());
            }
            DoraemonTools.getStatistics().ctrlClicked(event, extras);
        }
    }

    String getReportEvent() {
        return null;
    }

    Map<String, String> getReportExtras() {
        return null;
    }

    /**
     * Only sends a local broadcast carrying the title, message, button texts and the
     * cancel/confirm actions to broadcast back; the dialog appears only if a receiver for that
     * action is registered, and the user's choice comes back as another broadcast.
     */
    void showEncryptFileDialog() {
        Intent intent = new Intent("intent_action_show_confirm_dialog");
        DialogParamsObject paramsObject = new DialogParamsObject();
        paramsObject.titleResId = R.string.chat_forward_dialog_title;
        paramsObject.messageResId = R.string.dt_im_forward_encrypt_file_msg;
        paramsObject.positiveResId = R.string.dt_im_forward_encrypt_file_yes;
        paramsObject.negativeResId = R.string.dt_im_forward_encrypt_file_no;
        paramsObject.actionCancel = "intent_action_dialog_cancel";
        paramsObject.actionConfirm = "intent_action_dialog_confirm";
        intent.putExtra("intent_key_dialog_params_object", paramsObject);
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
    }

    /**
     * Uses the application context, so the request does not depend on this handler's activity
     * still being alive.
     */
    void showLoadingDialog() {
        IMTraceUtils.trace(TAG, "show loading dialog...");
        Intent intent = new Intent("intent_action_show_loading_dialog");
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
    }

    void dismissLoadingDialog() {
        IMTraceUtils.trace(TAG, "dismiss loading dialog...");
        Intent intent = new Intent("intent_action_dismiss_loading_dialog");
        LocalBroadcastManager.getInstance(DingtalkBase.getInstance().getApplication()).sendBroadcast(intent);
    }

    /**
     * 根据选择基数动态计算选择上限
     */
    int computeMaxCount(int baseCount) {
        // The result always lies between 9 and 50: baseCount 0 gives 999/1=999, capped to 50;
        // baseCount 19 gives 999/20=49; baseCount 200 gives 999/201=4, raised to 9.
        return Math.max(Math.min(999 / (baseCount + 1), 50), 9);
    }

    /**
     * 判断消息是否可以被选择.
     */
    private boolean isSelectable(Message message) {
        // Tag exclusion is checked first, so a tagged message can be refused even when isSupported
        // would accept it.
        if (isExcludedMessage(message)) { //排除类型消息.
            return false;
        }
        return isSupported(message);
    }

    /**
     * Default exclusive strategy.
     * If a handler support tags associated with some type messages, maybe exclude those messages.
     */
    boolean isExcludedMessage(Message message) {
        // Excludes only when the message has select tags, this handler has a valid non-empty tag,
        // and the message's tag set is non-empty yet lacks that tag; in every other case the
        // message is left to isSupported.
        if (ChatUtil.hasSelectTags(message)) {
            String tag = getSelectTag();
            if (!TextUtils.isEmpty(tag) && ChatUtil.isValidSelectTag(tag)) {
                Set<String> supportSet = ChatUtil.getSelectTags(message);
                return !CollectionUtils.isEmpty(supportSet) && !supportSet.contains(tag);
            }
        }
        return false;
    }

    public interface IHandlerCallback {
        void onFinished();
    }
}
