package com.alibaba.android.dingtalkim.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.views.emoji.EmojiconHandler;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.TextDisplayUtils;
import com.alibaba.wukong.im.Message;

/**
 * Text message row shared by both sides: the text in the bubble, the bubble's pressed state while
 * touched, and the action area under the text. The side-specific parts (reply bar, send status,
 * which actions show) come from the hooks that UserTextFromViewHolder and UserTextToViewHolder
 * override.
 */
public abstract class UserTextViewHolder extends AbsUserMsgHolder {

    /** The row's own actions: the status mark's resend tap (onClick) and the at-reply bar. */
    public interface ItemActionListener extends View.OnClickListener {
        void onReplyClick(Message message);
    }

    protected ItemActionListener itemActionListener;
    protected LinearLayout bubbleLayout;
    protected TextView textView;
    protected boolean translateViewOptEnabled;
    /** Read when a message is bound: the at-my-role label needs custom roles in its conversation. */
    protected boolean atMyRoleEnabled;
    protected final boolean announcementEnabled = IMGrayUtil.isAtAllToGroupAnnouncementEnabled();
    protected final boolean convertToGroupEnabled = IMGrayUtil.isAtAllToDingEnabled();
    protected View actionAreaView;
    protected View actionDividerView;
    protected View actionSeparatorView;
    protected TextView announcementView;
    protected View convertToGroupView;

    public UserTextViewHolder(boolean isSelfMsg) {
        super(isSelfMsg);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView(Activity activity, View rootView) {
        super.initView(activity, rootView);
        // The inflated content layout is the bubble whose background the sides switch.
        if (contentView instanceof LinearLayout) {
            bubbleLayout = (LinearLayout) contentView;
        }
        textView = (TextView) rootView.findViewById(R.id.chatting_content_tv);
        actionAreaView = rootView.findViewById(R.id.chatting_action_area);
        actionDividerView = rootView.findViewById(R.id.chatting_action_divider);
        actionSeparatorView = rootView.findViewById(R.id.chatting_action_separator);
        announcementView = (TextView) rootView.findViewById(R.id.chatting_action_announcement);
        convertToGroupView = rootView.findViewById(R.id.chatting_action_convert_group);
        if (textView != null) {
            textView.setTextIsSelectable(supportsTextSelection());
            textView.setOnLongClickListener(longClickListener);
            // The bubble shows pressed while the text is touched and normal again on release.
            textView.setOnTouchListener((v, event) -> {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    setPressedBackground();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    setNormalBackground();
                }
                return false;
            });
        }
        onContentViewCreated(rootView);
    }

    @Override
    protected void bindMessageContent(Activity activity, Message message, int position) {
        if (message.conversation() != null) {
            setChatType(message.conversation().type());
        }
        atMyRoleEnabled = IMGrayUtil.isAtCustomRoleEnabled(message.conversation());
        setNormalBackground();
        bindContent(activity, message, position);
        if (supportsTextActions()) {
            bindActionViews(activity, message.messageId(), null, null);
        } else if (actionAreaView != null) {
            actionAreaView.setVisibility(View.GONE);
        }
        bindExtraViews(activity, message, position);
    }

    /** Called once the row's views exist, for the side's own lookups. */
    protected void onContentViewCreated(View itemView) {
    }

    /** Puts the message's display text into the bubble, its emotions and emoji as their pictures. */
    protected void bindContent(Activity activity, Message message, int position) {
        if (textView != null) {
            SpannableStringBuilder text = new SpannableStringBuilder(EmotionUtils.parseEmotion(activity,
                    MessageUtils.getDisplayText(message), TextDisplayUtils.getDpLineHeight(textView, 24f)));
            EmojiconHandler.addEmojis(activity, text, textView.getLineHeight());
            textView.setText(text);
        }
    }

    /** The action area starts hidden for each message; a side shows the actions that apply. */
    protected void bindActionViews(Activity activity, long viewId, String cssProp1, String cssProp2) {
        if (actionAreaView != null) {
            actionAreaView.setVisibility(View.GONE);
        }
        if (actionDividerView != null) {
            actionDividerView.setVisibility(View.GONE);
        }
    }

    /** The side's views other than the text, after the text is bound. */
    protected void bindExtraViews(Activity activity, Message message, int position) {
    }

    protected boolean supportsTextActions() {
        return false;
    }

    protected boolean supportsTextSelection() {
        return false;
    }

    protected void setPressedBackground() {
    }

    protected void setNormalBackground() {
    }
}
