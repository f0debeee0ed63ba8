/*
 * Delete action of the message multi-select menu. Every message may be selected, and handle asks
 * for confirmation in a dialog before anything is removed. On confirm, a message in OFFLINE status
 * is removed from local storage through the message service by its local id. Every other message
 * is deleted by calling its own delete. Cancelling only logs.
 */
package com.alibaba.taurus.dingtalkadapter.im.messagemenu;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageService;

import java.util.Collection;

/**
 * 消息--展开菜单--删除
 */
public class DeleteMenuHandler implements MessageMoreMenu.MessageMoreMenuHandler {
    private static final String TAG = "DeleteMenuHandler";

    private final Activity activity;

    public DeleteMenuHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canHandle(Message message) {
        // Selection is unrestricted: any message, whatever its status or type, is accepted.
        return true;
    }

    @Override
    public String getFilterTitle(Collection<Message> messages) {
        // No title text is supplied, whatever the selection.
        return null;
    }

    @Override
    public void handle(final Conversation conversation, final Collection<Message> messages) {
        // An empty selection returns before the dialog is built, so no confirmation is shown.
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        new DDAppCompatAlertDialog.Builder(activity)
                .setMessage(R.string.message_more_delete_confirmation)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IMLogger.logDebug(TAG, "delete messages: " + messages.size());
                        // Deletion happens only from the positive button, and it reads the
                        // captured collection when the click occurs.
                        deleteMessages(conversation, messages);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IMLogger.logDebug(TAG, "cancel delete messages: " + messages.size());
                    }
                })
                .show();
    }

    private void deleteMessages(Conversation conversation, Collection<Message> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        for (Message msg : messages) {
            // Status is compared by typeValue rather than by enum identity.
            if (msg.status().typeValue() == Message.MessageStatus.OFFLINE.typeValue()) {
                // The service is looked up for each offline message; if it is unavailable, that
                // message is logged and skipped while the loop goes on.
                MessageService messageService = IMEngine.getIMService(MessageService.class);
                if (messageService != null) {
                    // Each call passes a one-element list holding this message's local id and a
                    // null callback, so completion is not observed here.
                    messageService.removeLocalMessageByLocalIds(conversation.conversationId(), java.util.Collections.singletonList(msg.localId()), null);
                } else {
                    IMLogger.logError(TAG, "messageService is null");
                }
            } else {
                // Messages not in OFFLINE status delete themselves with a null callback, and the
                // loop does not wait for the result.
                msg.delete(null);
            }
        }
    }
}
