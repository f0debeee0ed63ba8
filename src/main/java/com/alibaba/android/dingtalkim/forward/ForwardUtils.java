/*
 * Shows the forward confirmation dialog and supplies helpers that sort a recipient list into
 * contacts, group conversations and recipient keys. Every showForward entry point funnels into
 * showForwardDialogImpl, and shareToRecipients wraps it with a listener that hands the tip, the
 * input hint and the actual send to a BaseForwardHandler. The dialog shows either one recipient's
 * name and avatar or a grid of avatars, then a preview or tip, then an optional message box capped
 * at MAX_APPEND_LENGTH characters. A one-element boolean array shared by the button and dismiss
 * callbacks makes onCancel fire for a plain dismiss but not after a button has already handled the
 * close.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject;
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject.MessageDataType;
import com.alibaba.android.dingtalkim.base.plugins.CheckResult;
import com.alibaba.android.dingtalkim.forward.preview.viewholder.AbsPreviewHolder;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.plugininterface.IChatTextPreSendCheckPlugin;
import com.alibaba.android.dingtalkim.plugininterface.container.ChatPageContainer;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.views.ExpandableGridView;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转发工具类
 */
public class ForwardUtils {
    /**
     * Longest append message the dialog allows; the text watcher trims anything beyond it and
     * shows a toast naming this limit.
     */
    private static final int MAX_APPEND_LENGTH = 300;

    /**
     * 获取需要转发收件人的 key 列表，group + uid
     *
     * @param recipients 收件人
     */
    public static List<String> getRecipientKeys(List<MessageRecipientDataObject> recipients) {
        // Null or empty input yields null rather than an empty list, while a non-empty list whose
        // entries are all skipped yields an empty list, so callers must handle both.
        if (recipients == null || recipients.isEmpty()) {
            return null;
        }
        List<String> recipientKeys = new ArrayList<>();
        for (MessageRecipientDataObject recipient : recipients) {
            if (recipient == null) {
                continue;
            }
            // Contacts are keyed by uid followed by a colon, e.g. uid 42 gives "42:"; contacts
            // with a uid of zero or below are left out.
            if (recipient.getType() == MessageDataType.CONTACT && recipient.getData() instanceof UserIdentityObject) {
                UserIdentityObject contact = (UserIdentityObject) recipient.getData();
                if (contact.uid > 0) {
                    recipientKeys.add(String.valueOf(contact.uid) + ":");
                }
            } else if (recipient.getType() == MessageDataType.GROUP_CONVERSATION && recipient.getData() instanceof DingtalkConversation) {
                DingtalkConversation conversation = (DingtalkConversation) recipient.getData();
                // Group conversations use the key ConversationUtils builds for them and are
                // skipped when that key is empty; recipients of any other type, or whose data
                // doesn't match their type, add nothing.
                String conversationId = ConversationUtils.getRecipientKey(conversation);
                if (!TextUtils.isEmpty(conversationId)) {
                    recipientKeys.add(conversationId);
                }
            }
        }
        return recipientKeys;
    }

    /**
     * 从收件人列表中提取联系人
     *
     * @param recipients 收件人
     */
    public static ArrayList<UserIdentityObject> filterContacts(List<MessageRecipientDataObject> recipients) {
        // Same contract as getRecipientKeys: null for null or empty input, otherwise a list that
        // may be empty.
        if (recipients == null || recipients.isEmpty()) {
            return null;
        }

        ArrayList<UserIdentityObject> contacts = new ArrayList<>();
        for (MessageRecipientDataObject recipient : recipients) {
            if (recipient == null) {
                continue;
            }

            // Only entries typed as CONTACT whose data really is a UserIdentityObject are kept, in
            // input order.
            if (recipient.getType() == MessageDataType.CONTACT && recipient.getData() instanceof UserIdentityObject) {
                contacts.add((UserIdentityObject) recipient.getData());
            }
        }

        return contacts;
    }

    /**
     * 从收件人列表中提取群聊
     *
     * @param recipients 收件人
     */
    public static ArrayList<DingtalkConversation> filterConversations(List<MessageRecipientDataObject> recipients) {
        // Null for null or empty input; null entries and non-group recipients are skipped, and the
        // rest keep their order.
        if (recipients == null || recipients.isEmpty()) {
            return null;
        }

        ArrayList<DingtalkConversation> conversations = new ArrayList<>();
        for (MessageRecipientDataObject recipient : recipients) {
            if (recipient == null) {
                continue;
            }

            if (recipient.getType() == MessageDataType.GROUP_CONVERSATION && recipient.getData() instanceof DingtalkConversation) {
                conversations.add((DingtalkConversation) recipient.getData());
            }
        }

        return conversations;
    }

    /**
     * 弹出转发确认框，确认后分享到收件人
     *
     * @param activity   上下文
     * @param recipients 收件人列表
     * @param info       分享内容
     * @param handler    转发处理者
     */
    public static void shareToRecipients(final Activity activity,
                                         final List<MessageRecipientDataObject> recipients,
                                         ForwardAppendInfo info,
                                         final BaseForwardHandler handler) {
        // Does nothing unless an activity, a non-empty recipient list and a handler are all given,
        // so no dialog appears and nothing is sent.
        if (activity == null || recipients == null || recipients.isEmpty() || handler == null) {
            return;
        }

        // No custom title is passed, so the dialog picks the single- or multiple-recipient title;
        // info pre-fills the message box with earlier text.
        ForwardUtils.showForwardDialogWithTitle(activity, recipients, null, info, new OnDialogListener() {
            @Override
            public void onTipReady(TextView textView) {
                if (textView != null) {
                    handler.fillForwardTip(textView);
                }
            }

            @Override
            public void onInputReady(EditText editText) {
                handler.resetAppendHint(editText);
            }


            @Override
            public AbsPreviewHolder getPreviewHolder() {
                // With no preview holder the dialog always takes the tip path, so onTipReady runs
                // and the handler fills the tip.
                return null;
            }

            @Override
            public void onSend(ForwardAppendInfo info) {
                // info is null when the message box was empty, otherwise it carries the typed text
                // and any mentions; the handler does the actual forwarding.
                handler.share2Conversations(activity,
                                            recipients, info);

                Map<String, String> args = new HashMap<>();
                // Records how many chats the forward targeted, e.g. "3" for three recipients.
                args.put("chat_count", String.valueOf(recipients.size()));
                DoraemonTools.getStatistics().ctrlClicked("chat_forward_alert_send_clicked", args);
            }

            @Override
            public void onCancel() {
                // Reached both from the Cancel button and from a dismiss that no button handled.
                DoraemonTools.getStatistics().ctrlClicked("chat_forward_alert_cancel_clicked");
            }
        });
    }

    /**
     * 显示转发确认弹窗
     *
     * @param context    上下文
     * @param recipients 收件人
     * @param listener   用于处理对话框按钮回调
     */
    public static void showForwardDialog(Activity context,
                                         List<MessageRecipientDataObject> recipients, OnDialogListener listener) {
        // Shows the dialog with the default title, no pre-filled text and the message box visible.
        showForwardDialogWithFlag(context, recipients, false, listener);
    }

    /**
     * 显示转发确认弹窗
     *
     * @param context         上下文
     * @param recipients      收件人
     * @param forbidInputText 是否禁止输入消息
     * @param listener        用于处理对话框按钮回调
     */
    private static void showForwardDialogWithFlag(Activity context,
                                                  List<MessageRecipientDataObject> recipients,
                                                  boolean forbidInputText,
                                                  OnDialogListener listener) {
        // forbidInputText hides the message box; title and pre-filled text are left at their
        // defaults.
        showForwardDialogImpl(context, recipients, null, null, forbidInputText, listener);
    }


    /**
     * 显示转发确认弹窗，可指定标题
     *
     * @param context    上下文
     * @param recipients 收件人
     * @param title      弹窗标题
     * @param inputText  上一次输入的内容
     * @param listener   用于处理对话框按钮回调
     */
    public static void showForwardDialogWithTitle(final Activity context, List<MessageRecipientDataObject> recipients, String title, final ForwardAppendInfo inputText, OnDialogListener listener) {
        // A non-empty title replaces the default single/multiple title, and inputText pre-fills
        // the box; the message box stays visible.
        showForwardDialogImpl(context, recipients, title, inputText, false, listener);
    }

    /**
     * 显示转发确认弹窗
     *
     * @param context    上下文
     * @param recipients 收件人
     * @param title      弹窗标题
     * @param inputText  上一次输入的内容
     * @param listener   用于处理对话框按钮回调
     */
    public static void showForwardDialogImpl(final Activity context,
                                             List<MessageRecipientDataObject> recipients,
                                             String title,
                                             final ForwardAppendInfo inputText,
                                             boolean forbidInputText,
                                             OnDialogListener listener) {
        // Missing context or no recipients shows nothing and calls no listener method.
        if (context == null || recipients == null || recipients.isEmpty()) {
            return;
        }
        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context, R.style.DtTheme_Widget_Dialog_Forward);
        // An explicit title wins; otherwise two or more recipients get the multiple title and
        // exactly one gets the single title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        } else {
            if (recipients.size() > 1) {
                builder.setTitle(R.string.dt_im_trans_to_multiple);
            } else {
                builder.setTitle(R.string.dt_im_trans_to_single);
            }
        }
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.box_msg_forward, null);
        builder.setView(dialogView);
        ExpandableGridView gridView = (ExpandableGridView) dialogView.findViewById(R.id.gv_content);
        // 横屏展示时，强制展开
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridView.setExpanded(true);
        }
        View singleParent = dialogView.findViewById(R.id.rl_single_parent);
        FrameLayout flPreview = (FrameLayout) dialogView.findViewById(R.id.fl_custom_view);

        // One recipient gets the name-and-avatar row, two or more get the avatar grid, and only
        // one of those two views is visible.
        if (recipients.size() == 1) {
            singleParent.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            AvatarImageView head = (AvatarImageView) singleParent.findViewById(R.id.aiv_head);
            TextView name = (TextView) singleParent.findViewById(R.id.tv_name);
            setRecipientAvatar(head, recipients.get(0));
            setRecipientName(name, recipients.get(0));
            // Name and avatar are first filled from local data; loadContactProfile fetches the
            // contact's profile only if that left the name empty.
            loadContactProfile(context, name, head, recipients.get(0));
        } else {
            singleParent.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // The adapter reads straight from the recipients list, one avatar-only cell per
            // recipient, and each position doubles as its item id.
            gridView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return recipients.size();
                }

                @Override
                public Object getItem(int position) {
                    return getRecipient(position);
                }


                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ViewHolder holder = null;
                    // A new cell is inflated only when there is no view to recycle; recycled cells
                    // reuse the ViewHolder stored in their tag, so the tag must be set when the
                    // cell is created.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.box_msg_fowward_item, parent, false);
                        holder = new ViewHolder();
                        convertView.setTag(holder);
                        holder.avatarView = (AvatarImageView) convertView.findViewById(R.id.aiv_head);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    setRecipientAvatar(holder.avatarView, getRecipient(position));
                    return convertView;
                }

                public MessageRecipientDataObject getRecipient(int position) {
                    return recipients.get(position);
                }
            });
        }
        final TextView tip = (TextView) dialogView.findViewById(R.id.tv_tip_info);
        // With no listener neither the preview nor the tip is set up, and onInputReady is not
        // called later either.
        if (listener != null) {
            View preview = null;
            // A preview is used only when the gray switch is on and the listener returns a holder
            // with a view; it then takes the tip's place.
            if (IMGrayUtil.isForwardDialogPreviewEnabled()) {
                AbsPreviewHolder previewHolder = listener.getPreviewHolder();
                if (previewHolder != null) {
                    preview = previewHolder.getView();
                }
            }
            if (preview != null) {
                flPreview.setVisibility(View.VISIBLE);
                tip.setVisibility(View.GONE);
                flPreview.addView(preview);
            } else {
                // Without a preview the tip is shown and the listener fills it through onTipReady.
                flPreview.setVisibility(View.GONE);
                tip.setVisibility(View.VISIBLE);
                listener.onTipReady(tip);
            }
        }

        final EditText contentEdit = (EditText) dialogView.findViewById(R.id.et_content);
        // The hint switches to the group wording only for a single group recipient with the
        // @-append switch on.
        contentEdit.setHint(getLeaveMessageHint(recipients));

        // 预置上一次转发输入框的信息
        String appendText = inputText == null ? null : inputText.appendText;
        // Text from a previous attempt goes back in with the cursor placed after its last
        // character.
        if (!TextUtils.isEmpty(appendText)) {
            contentEdit.setText(appendText);
            contentEdit.setSelection(appendText.length());
        }

        AtInputTextWatcher dialogWatcher = null;
        // @-mention support is attached only when the switch is on, there is exactly one
        // recipient, its data is a group conversation and the context is a DingtalkBaseActivity;
        // otherwise dialogWatcher stays null and no mentions are collected.
        if (IMGrayUtil.isForwardAppendAtEnabled() && recipients.size() == 1) {
            Object data = recipients.get(0).getData();
            if (data instanceof DingtalkConversation && context instanceof DingtalkBaseActivity) {
                Conversation toConversation = ((DingtalkConversation)data).mConversation;
                final AtInputTextWatcher atTextWatcher = new AtInputTextWatcher((DingtalkBaseActivity)context, toConversation, contentEdit);
                dialogWatcher = atTextWatcher;
                contentEdit.addTextChangedListener(atTextWatcher);
            }
        }
        // Hiding the box does not clear it, and the send path reads its text regardless of
        // visibility.
        contentEdit.setVisibility(forbidInputText ? View.GONE : View.VISIBLE);
        final AtInputTextWatcher finalDialogWatcher = dialogWatcher;
        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoraemonTools.getStatistics().ctrlClicked("Button-chat_forward_alert_content_clicked");
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text past the cap is cut in place, e.g. pasting up to 305 characters shows the
                // toast and deletes characters 300 to 305, leaving 300.
                if (s.length() > MAX_APPEND_LENGTH) {
                    AndTools.showToast(context.getString(R.string.dt_append_text_send_limit, MAX_APPEND_LENGTH));
                    ((SpannableStringBuilder) s).delete(MAX_APPEND_LENGTH, s.length());
                }
            }
        });
        if (listener != null) {
            // Runs after all watchers are attached, so the caller can adjust the box, e.g. reset
            // its hint, on the finished setup.
            listener.onInputReady(contentEdit);
        }
        String positiveText = null;
        // One recipient gets a plain Send label; several get a label with the count, e.g. 4
        // recipients pass "4".
        if (recipients.size() == 1) {
            positiveText = DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_trans_to_multiple_action_send);
        } else {
            positiveText = DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_trans_to_multiple_send_with_count, String.valueOf(recipients.size()));
        }
        // Set by either button before the dialog closes so onDismiss can tell a button close from
        // any other dismiss; it is an array because the anonymous classes need a final holder they
        // can write to.
        final boolean[] dismissAction = new boolean[1];
        final AtInputTextWatcher dialogWatcher2 = finalDialogWatcher;
        // The positive listener is null here and installed on the button after show, so a click
        // does not auto-dismiss and a failed content check can keep the dialog open.
        builder.setPositiveButton(positiveText, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel reports onCancel itself and sets the flag, so onDismiss won't report it a
                // second time.
                if (listener != null) {
                    listener.onCancel();
                }
                AndTools.hideSoftKeyboard(null, dialogView);
                dismissAction[0] = true;
                DoraemonTools.getStatistics().ctrlClicked("Button-chat_forward_alert_cancel_clicked");
            }
        });
        builder.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The @-mention watcher's receiver is released on every dismiss, whichever way the
                // dialog closed.
                if (dialogWatcher2 != null) {
                    dialogWatcher2.unregisterReceiver2();
                }
                // Only a dismiss not caused by a button counts as a cancel here.
                if (!dismissAction[0]) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }
        });
        final AlertDialog dialog = builder.show();
        // Taps outside the dialog do not close it, so the user must use a button or the back key.
        dialog.setCanceledOnTouchOutside(false);
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Without a positive button the click handler, window sizing and show broadcast are all
        // skipped, though the dialog stays on screen.
        if (positiveButton == null) {
            IMTraceUtils.trace(ForwardUtils.class.getSimpleName(), "positiveButton == null, so ignore it!");
            return;
        }
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    ForwardAppendInfo appendInfo = null;
                    // An empty box sends null append info; non-empty text first goes through the
                    // pre-send content check when that plugin exists.
                    if (!TextUtils.isEmpty(contentEdit.getText())) {
                        IChatTextPreSendCheckPlugin preSendCheckPlugin = ChatPageContainer.getInstance().getPreSendCheckPlugin();
                        if (preSendCheckPlugin != null) {
                            CheckResult mCheckResult = preSendCheckPlugin.checkContent(contentEdit.getText().toString());
                            if (mCheckResult != null) {
                                // A failed check shows its message and returns before the flag is
                                // set or the dialog dismissed, so the user can edit and try again.
                                if (mCheckResult != null && !mCheckResult.passed) {
                                    AndTools.showMessage(mCheckResult.bizResult);
                                    return;
                                }
                            }
                        }

                        // The mention maps come from the @ watcher when one was attached,
                        // otherwise both are null.
                        HashMap appendAtMentions = finalDialogWatcher == null ? null : finalDialogWatcher.getAtUidMap();
                        HashMap appendMentions = finalDialogWatcher == null ? null : finalDialogWatcher.getAtNameMap();
                        appendInfo = new ForwardAppendInfo(contentEdit.getText().toString(), appendAtMentions, appendMentions);
                    }
                    listener.onSend(appendInfo);
                }
                // Even with no listener the click hides the keyboard, marks the close as handled
                // and dismisses.
                AndTools.hideSoftKeyboard(null, dialogView);
                dismissAction[0] = true;
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // With the flavor switch on (its default), the width becomes the screen width minus
            // DimenConsts.dp32 on each side; the horizontal margin is cleared either way.
            if (FlavorConfigUtils.getBooleanOr(R.string.forward_dialog_opt_enable, true)) {
                params.width = AndTools.getScreenWidth(null) - DimenConsts.dp32 * 2;
            }
            params.horizontalMargin = 0;
            window.setAttributes(params);
            if (window.getDecorView() != null) {
                // Padding is cleared on the decor view and its background replaced with the
                // rounded drawable.
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.getDecorView().setBackgroundResource(R.drawable.bg_corner_8_fg_z1);
            }
        }
        dialog.setCanceledOnTouchOutside(false);
        // A local broadcast announces that a dialog was shown; it goes out only after the dialog
        // is visible.
        Intent intent = new Intent("intent_action_dialog_show");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Keeps a grid cell's avatar view in the cell's tag so recycled cells skip findViewById.
     */
    static class ViewHolder {
        // 头像
        private AvatarImageView avatarView;
    }

    /**
     * 获取联系人资料并更新名称和头像
     */
    private static void loadContactProfile(final Activity context, final TextView txtName, final AvatarImageView avatar, MessageRecipientDataObject recipient) {
        // The profile fetch runs only for a contact recipient with a positive uid whose name is
        // still empty after the local fill.
        if (txtName == null || avatar == null || recipient == null) {
            return;
        }
        if (recipient.getType() != MessageDataType.CONTACT || !(recipient.getData() instanceof UserIdentityObject)) {
            return;
        }
        if (!TextUtils.isEmpty(txtName.getText())) {
            return;
        }

        UserIdentityObject contact = (UserIdentityObject) recipient.getData();
        if (contact == null || contact.uid <= 0) {
            return;
        }

        ApiEventListener listener = new ApiEventListener() {

            @Override
            public void onException(String method, String errorCode) {

            }

            @Override
            public void onProgress(Object arg0, int arg1) {
            }

            @Override
            public void onDataReceived(Object data) {
                applyProfile((UserProfileObject) data);
            }

            public void applyProfile(final UserProfileObject profile) {
                if (profile == null) {
                    return;
                }

                // The display name is built from the profile's alias and nick; an empty result
                // leaves the old name, but the avatar is set in either case.
                String changedDisplayName = NameInterface.getInterfaceImpl().getDisplayName(profile.alias, profile.nick, null, null);
                if (!TextUtils.isEmpty(changedDisplayName)) {
                    txtName.setText(changedDisplayName);
                }

                avatar.setAvatar(changedDisplayName, profile.avatarMediaId);
            }
        };

        // When a context is given, DoraemonTools wraps the listener with it before the request is
        // made.
        if (null != context) {
            listener = DoraemonTools.wrapListener(listener, ApiEventListener.class, context);
        }

        // The result arrives in onDataReceived; errors are ignored, leaving the locally filled
        // name and avatar as they were.
        ContactInterface.getInterfaceImpl().getUserProfile(contact.uid, listener);
    }

    private static void setRecipientName(TextView name, MessageRecipientDataObject recipient) {
        if (name == null || recipient == null) {
            return;
        }

        // Contacts show displayName, falling back to nick when it is empty; groups show the
        // conversation's display title; other types leave the view untouched.
        if (recipient.getType() == MessageDataType.CONTACT && recipient.getData() instanceof UserIdentityObject) {
            UserIdentityObject contact = (UserIdentityObject) recipient.getData();
            String displayName = contact.displayName;
            name.setText(TextUtils.isEmpty(displayName) ? contact.nick : displayName);
        } else if (recipient.getType() == MessageDataType.GROUP_CONVERSATION && recipient.getData() instanceof DingtalkConversation) {
            DingtalkConversation conversation = (DingtalkConversation) recipient.getData();
            name.setText(ConversationUtils.getDisplayTitle(conversation));
        }
    }

    private static void setRecipientAvatar(AvatarImageView avatar, MessageRecipientDataObject recipient) {
        if (avatar == null || recipient == null) {
            return;
        }

        // Contact avatars start from nick and mediaId, then are replaced from the single chat with
        // the current user when that conversation is already in memory; only memory is searched
        // here.
        if (recipient.getType() == MessageDataType.CONTACT && recipient.getData() instanceof UserIdentityObject) {
            UserIdentityObject contact = (UserIdentityObject) recipient.getData();
            avatar.setAvatar(contact.nick, contact.mediaId);

            String conversationId = ConversationUtils.buildSingleCid(contact.uid, UserEngineInterface
                .getInterfaceImpl().getCurrentUid());
            Conversation im = IMEngine.getIMService(ConversationService.class).getConversationFromMemory(conversationId);
            if (im != null) {
                ConversationUtils.updateAvatar(im, avatar);
            }
        } else if (recipient.getType() == MessageDataType.GROUP_CONVERSATION && recipient.getData() instanceof DingtalkConversation) {
            DingtalkConversation conversation = (DingtalkConversation) recipient.getData();
            ConversationUtils.setConversationAvatar(avatar, conversation, null);
        }
    }

    /**
     * Callback for showConfirmDialog, run when the user confirms or when no confirmation is
     * needed.
     */
    public interface OnDDAlertDialogPositiveClickListener {
        void onConfirm();
    }

    /**
     * Dialog callbacks from showForwardDialogImpl, in this order: getPreviewHolder (only with the
     * preview switch on), onTipReady when no preview is used, onInputReady, then onSend or
     * onCancel; onSend gets null when the box was empty.
     */
    public interface OnDialogListener {
        void onTipReady(TextView textView);

        void onInputReady(EditText editText);

        void onSend(ForwardAppendInfo text);

        void onCancel();

        AbsPreviewHolder getPreviewHolder();
    }

    /**
     * 将会话转换为只含一个收件人的列表
     *
     * @param sessionId 需要转换的会话
     * @return 收件人列表，会话为空时返回 null
     */
    public static List<MessageRecipientDataObject> toRecipientList(DingtalkConversation sessionId) {
        // Returns a one-element list for a non-null conversation and null otherwise.
        List<MessageRecipientDataObject> recipients = null;
        if (null == sessionId) {
            return null;
        }
        if (sessionId != null) {
            MessageRecipientDataObject recipient = MessageRecipientDataObject.fromConversation(sessionId);
            recipients = new ArrayList<>();
            recipients.add(recipient);
        }
        return recipients;
    }

    /**
     * Nothing happens when context is missing or text is empty. An empty confirmTitle confirms at
     * once without a dialog; otherwise confirmTitle is shown as the message and the listener runs
     * only on the Yes button.
     */
    public static void showConfirmDialog(final Activity context, String text, String confirmTitle, final OnDDAlertDialogPositiveClickListener listener) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }

        if (TextUtils.isEmpty(confirmTitle)) {
            if (listener != null) {
                listener.onConfirm();
            }
            return;
        }

        new DDAppCompatAlertDialog.Builder(context).setTitle(R.string.chat_forward_dialog_title)
            .setPositiveButton(R.string.chat_forward_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            }).setNegativeButton(R.string.chat_forward_no, null).setMessage(confirmTitle).show();
    }

    /**
     * An empty list falls back to the single hint; only one group recipient with the @-append
     * switch on gets the group hint.
     */
    private static String getLeaveMessageHint(List<MessageRecipientDataObject> recipients) {
        String defaultSingle = ContextUtils.getString(R.string.dt_im_trans_to_multiple_select_leave_msg_tip_single);
        if (CollectionUtils.isEmpty(recipients)) {
            return defaultSingle;
        }
        if (IMGrayUtil.isForwardAppendAtEnabled() && recipients.size() == 1) {
            MessageRecipientDataObject recipient = recipients.get(0);
            if (recipient != null && recipient.getType() == MessageDataType.GROUP_CONVERSATION) {
                return ContextUtils.getString(R.string.dt_im_trans_to_multiple_select_leave_msg_tip_group);
            }
        }
        return defaultSingle;
    }
}
