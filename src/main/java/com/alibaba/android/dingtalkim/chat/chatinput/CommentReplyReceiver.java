/*
 * Handles a broadcast asking to reply to a chat message as a comment. It reads the message and
 * user name from the intent, then either opens the message's comment detail page, shows a banned
 * toast, or switches the chat input into comment-reply mode with the message bound to the comment
 * panel. Broadcasts without a proxy, a user name or a Message extra are ignored.
 */
package com.alibaba.android.dingtalkim.chat.chatinput;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.widgets.views.CommentInputPanelManager;
import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconEditText;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.imtools.comment.CommentInfo;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;

public class CommentReplyReceiver extends BroadcastReceiver {
    /**
     * Kept across broadcasts. When the text input manager is missing, the manager from an earlier
     * broadcast is reused.
     */
    private CommentInputPanelManager commentPanelManager;
    private final IChatInputProxy chatInputProxy;
    private final Context context;

    /**
     * The constructor context is the host used for navigation and resources; the context passed to
     * onReceive is not used.
     */
    public CommentReplyReceiver(Context context, IChatInputProxy chatInputProxy) {
        this.context = context;
        this.chatInputProxy = chatInputProxy;
    }

    @Override
    public void onReceive(Context receivedContext, Intent intent) {
        int reaction;
        if (this.chatInputProxy != null) {
            Serializable serializableExtra = intent.getSerializableExtra("message");
            String stringExtra = intent.getStringExtra("user_name");
            if (!TextUtils.isEmpty(stringExtra)) {
                if (serializableExtra instanceof Message) {
                    Message message = (Message) serializableExtra;
                    // content type 1600 is a reaction message
                    if (message.messageContent() == null || message.messageContent().type() != 1600) {
                        reaction = 0;
                    } else {
                        reaction = 1;
                    }
                    // A hidden or absent panel, or a
                    // non-reaction message that already has reaction comments, opens the detail
                    // page instead.
                    if (this.chatInputProxy.getInputPanelView() == null || this.chatInputProxy.getInputPanelView().getVisibility() != View.VISIBLE || (reaction == 0 && ChatUtil.getLongExtension(message, "reaction_comment_count") > 0)) {
                        // The detail page opens only when the host context is an Activity;
                        // otherwise the broadcast has no effect.
                        Context hostContext = this.context;
                        if (hostContext instanceof Activity) {
                            ChatUtil.openCommentDetail((Activity) hostContext, message);
                        }
                    } else if (this.chatInputProxy.isBanned()) {
                        AndTools.showToast(R.string.dt_banned_cannot_do_this_operation);
                    } else {
                        TextInputManager textInputManager = this.chatInputProxy.getTextInputManager();
                        if (textInputManager != null) {
                            this.commentPanelManager = textInputManager.getCommentInputPanelManager();
                        }
                        if (this.commentPanelManager != null) {
                            // The input is switched to mode 1 before the reply message is set and
                            // the panel is bound.
                            this.chatInputProxy.setInputMode(1);
                            this.commentPanelManager.setReplyMessage(message);
                            ChatUtil.bindCommentPanel(message, this.commentPanelManager);
                            // The input bar is set to 46 dp, converted to pixels for this screen.
                            this.chatInputProxy.setInputBarHeight(AndTools.dp2px(this.context, 46.0f));
                            CommentInfo commentInfo = ChatUtil.buildCommentInfo(message, stringExtra);
                            // A quote prefix and the mentions are added only when the comment info
                            // has mentions and isReplyingTo returns false for this message.
                            if (commentInfo != null && commentInfo.mentions != null && !commentInfo.mentions.isEmpty() && !this.commentPanelManager.isReplyingTo(message)) {
                                EmojiconEditText sendMessageEditText = this.chatInputProxy.getInputPanelView().getSendMessageEditText();
                                sendMessageEditText.append(this.context.getString(R.string.dt_im_message_quote));
                                sendMessageEditText.append(":");
                                if (textInputManager != null) {
                                    textInputManager.appendMentions(commentInfo.mentions);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
