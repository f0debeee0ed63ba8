/*
 * Shows a received reply message, with a reply bar under it when the message is at, at-all or
 * at-my-role. setupSubclassViews finds the reply bar, quick-reply emotion entry, divider and
 * reply-root container in rootView, and points bubbleView at the reply content container.
 * bindSubclassContent then sets those views' visibility for each message. It also resets the
 * bubble background, shows the at-role line and sets the extra top margin for ding messages.
 * Tapping the reply text starts a reply through ReplyMenuHandler; tapping the emotion entry sends
 * an OK emotion reply and reports the event.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.reply;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.topic.GroupTopicUtils;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.TextDisplayUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.dingtalkadapter.im.messagemenu.ReplyMenuHandler;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.wukong.im.Message;

public class ChatFromReplyMsgViewHolder extends ChatReplyMsgViewHolder implements View.OnClickListener {

    /**
     * Size passed to the emotion parser for the [OK] icon in the quick-reply entry.
     */
    private static final float ICON_SIZE = 18;

    private LinearLayout replyRootContainer;
    private View replyLayout;
    private IconFontTextView replyIconTips;
    //表情回复入口
    private View replyEmotionView, dividerLine;
    private TextView replyEmotionIcon, replyEmotionText;
    private TextView atRoleText;
    /** A tap on the reply row starts a reply to this message, as the reply menu does. */
    private final ReplyMenuHandler replyHandler = new ReplyMenuHandler();

    public ChatFromReplyMsgViewHolder() {
        super(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_markdown_from;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_item_from_reply_msg;
    }

    @Override
    protected void setupSubclassViews(View view) {
        replyLayout = rootView.findViewById(R.id.layout_reply);
        replyEmotionView = rootView.findViewById(R.id.ll_reply_emotion);
        dividerLine = rootView.findViewById(R.id.divider_line);
        replyEmotionView.setOnClickListener(this);
        rootView.findViewById(R.id.rl_reply_text).setOnClickListener(this);
        replyIconTips = replyLayout.findViewById(R.id.tv_reply_icon_tips);
        replyEmotionIcon = (TextView) rootView.findViewById(R.id.tv_reply_icon_emotion);
        replyEmotionText = (TextView) rootView.findViewById(R.id.tv_reply_emotion);
        // The reply tip, emotion icon and emotion text all share the blue1 colour.
        int iconColor = ContextUtils.getColor(R.color.ui_common_blue1_color);
        final TextView replyTips = rootView.findViewById(R.id.tv_reply_tips);
        replyTips.setTextColor(iconColor);
        replyEmotionIcon.setTextColor(iconColor);
        replyEmotionText.setTextColor(iconColor);
        replyRootContainer = rootView.findViewById(R.id.ll_reply_root_container);
        bubbleView = replyContentContainer; // the quote, the reply and its quick-reply bar, as the sent side's bubble
    }

    @Override
    protected void bindSubclassContent(Activity activity, Message message, int outgoingStatus) {
        // The reply bar needs an at, at-all or at-my-role message; the emotion entry and divider
        // also need quick reply to be enabled for the conversation.
        if (this.message != null && (this.message.isAt() || this.message.isAtAll() || MessageUtils.isAtMyRole(this.message))) {
            replyLayout.setVisibility(View.VISIBLE);
            if (!ConversationUtils.isQuickReplyDisabled(this.message.conversation())) {
                replyEmotionView.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
                showQuickReplyEmotion();
            } else {
                replyEmotionView.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            replyIconTips.setVisibility(View.INVISIBLE);
        } else {
            // All three views are hidden explicitly because each bind must undo the visibility set
            // for the previous message.
            replyLayout.setVisibility(View.GONE);
            replyEmotionView.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
        // Restores the normal bubble in case a pressed background was left from an earlier touch.
        resetBackground();
        updateAtRoleText();

        if (null != replyRootContainer) {
            // Ding messages get a 6dp top margin and all others 0; writing it on every bind keeps
            // a previous message's margin from carrying over.
            final boolean needFixTopMargin = IMUtils.isDingMessage(message);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)replyRootContainer.getLayoutParams();
            if (needFixTopMargin) {
                layoutParams.topMargin = AndroidUtil.dpToPx(activity, 6f);
            } else {
                layoutParams.topMargin = 0;
            }
            replyRootContainer.setLayoutParams(layoutParams);
        }

    }

    private void updateAtRoleText() {
        // The ViewStub is inflated the first time it is needed and cached in atRoleText, so later
        // binds only change visibility; if the stub is absent, nothing is shown.
        if (atRoleEnabled && MessageUtils.isAtMyRole(this.message)) {
            if (atRoleText == null) {
                ViewStub atRoleStub = rootView.findViewById(R.id.layout_at_my_role);
                if (atRoleStub != null) {
                    atRoleText = (TextView)atRoleStub.inflate();
                }
            }
            if (atRoleText != null) {
                atRoleText.setVisibility(View.VISIBLE);
                TextDisplayUtils.showAtMeRole(activity, this.message, atRoleText);
            }
        } else {
            // Hidden when the feature is off or the message is not at-my-role.
            if (atRoleText != null) {
                atRoleText.setVisibility(View.GONE);
            }
        }
    }

    private void showQuickReplyEmotion() {
        replyEmotionIcon.setText(
                EmotionUtils.parseEmotion(activity, "[OK]", ICON_SIZE, false, false)
        );
        replyEmotionText.setText(R.string.dt_im_rev_at_all_reply_ok);
    }

    @Override
    protected void showPressedBackground() {
        // Pressed and normal states swap the bubble drawable; resetBackground uses the stored
        // bubbleBackground when there is one and otherwise the normal from-side resource.
        if (bubbleView != null) {
            bubbleView.setBackgroundResource(R.drawable.im_chatfrom_bg_pressed);
        }
    }

    @Override
    protected void resetBackground() {
        if (null != bubbleView) {
            if (bubbleBackground != null) {
                bubbleView.setBackgroundDrawable(bubbleBackground);
            } else {
                bubbleView.setBackgroundResource(R.drawable.im_chatfrom_bg_normal);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_reply_text) {
            // Starts a reply to this message in its conversation, passing 0 and two nulls for the
            // handler's remaining arguments.
            replyHandler.handle(activity, this.message.conversation(), this.message, 0L, null, null);
        } else if (id == R.id.ll_reply_emotion) {
            // Sends the OK emotion matching the [OK] icon from showQuickReplyEmotion, then reports
            // an at-all or at-me quick-reply event.
            GroupTopicUtils.replyTopicEmotion(this.message, "OK");
            IMUtUtils.uploadConversationSpm(null == this.message ? null : this.message.conversation(),
                    this.message.isAtAll() ? "At_All_Quick_Reply_Received" : "At_Me_Quick_Reply_Received");
        }
    }
}
