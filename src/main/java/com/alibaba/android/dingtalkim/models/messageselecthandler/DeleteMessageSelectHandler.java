/*
 * Delete action for the multi-select message menu. It asks for confirmation, then removes the
 * selected messages from the conversation by id through the IM message service and leaves select
 * mode. Preview messages are the only ones it refuses.
 */
package com.alibaba.android.dingtalkim.models.messageselecthandler;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageService;

import java.util.Collection;
import java.util.List;

public class DeleteMessageSelectHandler extends MessageSelectHandler {

    public DeleteMessageSelectHandler(Activity activity, MessagesSelectManager manager) {
        super(activity, manager);
    }

    @Override
    public boolean isSupported(Message message) {
        // Only preview messages are refused; expired media can still be deleted.
        return !MessageUtils.isPreviewMessage(message);
    }

    @Override
    public String getUnsupportedTips(Collection<Message> messageList) {
        if (!Lists.isEmpty(messageList)) {
            for (Message message : messageList) {
                // The first preview message found returns the tip. An empty or null collection, or
                // one with no preview message, gives null.
                if (MessageUtils.isPreviewMessage(message)) {
                    return ContextUtils.getString(R.string.dt_message_preview_unsupported_delete);
                }
            }
        }
        return null;
    }

    @Override
    public void performAction(final Conversation conversation, final List<Message> messages) {
        // With nothing selected, no dialog is shown and select mode stays on.
        if (messages == null || messages.size() <= 0) {
            return;
        }

        DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
        builder.setMessage(R.string.message_more_delete_confirmation).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Ids are collected in list order. For example, three selected messages give a
                // Long array of length 3.
                int count = messages.size();
                Long[] messageIds = new Long[count];
                for (int i = 0; i < count; i++) {
                    messageIds[i] = messages.get(i).messageId();
                }

                // The callback argument is null, so the result is not observed. conversation must
                // be non-null when the user confirms.
                IMEngine.getIMService(MessageService.class).removeMessages(null, conversation.conversationId(), messageIds);
                // Select mode is left only on confirm; cancelling keeps the selection.
                if (manager != null) {
                    manager.exitSelectMode();
                }
                dialog.dismiss();
            }
        });
        // A tap outside the dialog dismisses it, just like cancel.
        builder.show().setCanceledOnTouchOutside(true);
    }

    @Override
    public int getCount() {
        return R.string.icon_delete;
    }

    @Override
    public void bindTitle(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setText(activity.getText(R.string.message_more_delete));
    }

    @Override
    public void bindContentDescription(View view) {
        if (view == null) {
            return;
        }
        view.setContentDescription(activity.getText(R.string.message_more_delete));
    }

    @Override
    public void onReset() {

    }

    @Override
    public void bindIcon(ImageView imageView) {

    }

    @Override
    protected String getReportEvent() {
        return "chat_more_delete_click";
    }

    @Override
    public String getSelectTag() {
        return null;
    }
}
