/*
 * Save-to-space action for the multi-select message menu. performAction either opens the chat-list
 * detail screen straight away or first offers a two-item dialog. The dialog is used only when the
 * conversation is not marked read-only, the remote switch is on, and at least one selected message
 * is a bubble-image space file or an image message; its items are batch-saving those images or
 * saving the chat history. openChatListDetail keeps the messages in MessageSelectCache and sends
 * only the returned timestamp, so the detail screen must read them back by that key. The direct
 * paths and both dialog buttons call finishSelection.
 */
package com.alibaba.android.dingtalkim.models.messageselecthandler;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.fileexpire.FileExpireUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CSpaceMessageSelectHandler extends MessageSelectHandler {

    public CSpaceMessageSelectHandler(Activity activity, MessagesSelectManager manager) {
        super(activity, manager);
    }

    @Override
    public boolean isSupported(Message message) {
        // A message is refused if it is a preview message or its media has expired in its
        // conversation. The message is dereferenced here, so it must not be null.
        return !MessageUtils.isPreviewMessage(message) && !FileExpireUtils.isMediaExpired(message.conversation(), message);
    }

    @Override
    public String getUnsupportedTips(Collection<Message> messageList) {
        // The first non-null message that fails the same test as isSupported returns the tip at
        // once. Null is returned when Lists.isEmpty reports the collection empty or when every
        // message passes; null entries are skipped.
        if (!Lists.isEmpty(messageList)) {
            for (Message message : messageList) {
                if (message != null && (MessageUtils.isPreviewMessage(message) || FileExpireUtils.isMediaExpired(message.conversation(), message))) {
                    return ContextUtils.getString(R.string.dt_message_unsupported_save_space_tips);
                }
            }
        }
        return null;
    }

    @Override
    public void performAction(final Conversation conversation, final List<Message> messages) {
        // Even with nothing to act on, select mode is still left, so the menu does not stay open.
        if (activity == null || messages == null || messages.isEmpty()) {
            finishSelection();
            return;
        }

        // A null conversation counts as not read-only; only the extension value "1" blocks the
        // dialog. The switch defaults to false, so when it is absent the code goes straight to the
        // chat history.
        if ((conversation == null || !TextUtils.equals(conversation.extension("doc_readonly"), "1")) && ContactInterface.getInterfaceImpl()
                .getConfigSwitch("cspace_batch_save_images_enable_android", false)) {
            final List<Message> bubbleImages = new ArrayList<Message>(messages.size());
            final List<Message> images = new ArrayList<Message>(messages.size());
            for (Message message : messages) {
                if (message != null && message.messageContent() != null) {
                    // The test order matters. A space-file message that passes isSelectable goes
                    // only into bubbleImages and is never also counted in images. Null messages
                    // and messages without content fall into neither list.
                    if (isSelectable(message)) {
                        bubbleImages.add(message);
                    } else if (isImageMessage(message)) {
                        images.add(message);
                    }
                }
            }
            // When neither kind of image was found, the dialog would only offer saving the chat
            // history, so that path is taken directly.
            if (bubbleImages.isEmpty() && images.isEmpty()) {
                openChatListDetail(conversation, messages);
                finishSelection();
            } else {
                DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
                // The first item shows the combined count: for example, 2 bubble images and 3
                // image messages give the text with "5".
                builder.setItems(new String[]{String.format(activity.getString(R.string.dt_cspace_save_batch_image),
                        String.valueOf(images.size() + bubbleImages.size())),
                        activity.getString(R.string.dt_cspace_save_chat_history)},
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item index: 0 is batch-save and 1 is chat history. Both
                        // lists are passed unchanged to the space interface.
                        if (which == 0) {
                            SpaceInterface.getInterfaceImpl().saveBatchImageMessage2Space(activity, conversation, bubbleImages, images);
                        } else if (which == 1) {
                            openChatListDetail(conversation, messages);
                        }
                        finishSelection();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(activity.getString(R.string.dt_common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishSelection();
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        } else {
            openChatListDetail(conversation, messages);
            finishSelection();
        }
    }

    private boolean isSelectable(Message message) {
        // Only a space-file message whose content object is a SpaceDo, with a file type the space
        // interface accepts as a bubble image, returns true. Any other content object, including
        // null, gives false.
        if (!MessageUtils.isSpaceFileMessage(message)) {
            return false;
        }
        Object result = DingtalkMessageUtils.getContentObject(message);
        if (result != null && result instanceof SpaceDo) {
            SpaceDo spaceDo = (SpaceDo) result;
            return SpaceInterface.getInterfaceImpl().isSupportImBubbleImage(spaceDo.fileType);
        }
        return false;
    }

    private boolean isImageMessage(Message message) {
        boolean image = false;
        if (message != null && message.messageContent() != null) {
            int type = message.messageContent().type();
            // Content type 2 or 251 counts as an image here. Every other type, and a message with
            // no content, gives false.
            if (type == 2 || type == 251) {
                image = true;
            }
        }
        return image;
    }

    private void finishSelection() {
        // With no manager there is no select mode to leave, and the call does nothing.
        if (manager != null) {
            manager.exitSelectMode();
        }
    }

    private void openChatListDetail(final Conversation conversation, final List<Message> messages) {
        // The intent carries the cache timestamp, the conversation and a flag that allows saving
        // to space from the detail screen.
        final long timeStamp = MessageSelectCache.getInstance().cacheMessages(messages);
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.dingtalk.com/conversation/chat_list_detail.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("intent_key_time_stamp", timeStamp);
                intent.putExtra("conversation", conversation);
                intent.putExtra("intent_key_chat_list_can_save_to_space", true);
                return intent;
            }
        });
    }

    @Override
    public int getCount() {
        // Returns the string resource R.string.icon_cspace, not a computed count.
        return R.string.icon_cspace;
    }

    @Override
    public void bindTitle(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setText(activity.getText(R.string.space_name));
    }

    @Override
    public void bindContentDescription(View view) {
        if (view == null) {
            return;
        }
        view.setContentDescription(activity.getText(R.string.space_name));
    }

    @Override
    public void bindIcon(ImageView imageView) {

    }

    @Override
    protected String getReportEvent() {
        return "chat_more_cspace_click";
    }

    @Override
    public String getSelectTag() {
        // This handler has no select tag.
        return null;
    }

    @Override
    public void onReset() {

    }
}
