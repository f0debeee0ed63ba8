/*
 * Binds the received side of a reply-capable chat message. It adds a quick-reply bar under
 * messages that mention the current user, all members or the user's role. bindViews sends taps on
 * the text and emotion reply areas to this holder's onClick, then colors and fills the emotion
 * button. updateContent decides for each message which parts of the bar show, based on
 * conversation settings, then refreshes the bubble background, the role tag and the colors. A tap
 * either opens a reply or sends an "OK" emotion reply to the topic, and logs a tracking event. The
 * bubble background can come from an IM extension plugin that is looked up once per holder.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.android.dingtalk.plugin.Lego;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.QuickClickInterceptor;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.config.SubConversationConfigUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.defaultemotion.DefaultEmotionHelper;
import com.alibaba.android.dingtalkim.plugin.biz.IMBizCode;
import com.alibaba.android.dingtalkim.plugin.extension.IMsgExtensionPlugin;
import com.alibaba.android.dingtalkim.topic.GroupTopicUtils;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.TextDisplayUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Message;

public class ReplyMsgFromViewHolder extends BaseReplyMsgViewHolder implements View.OnClickListener {
    private TextView atRoleView;

    private TextView emotionIconView;
    private TextView emotionTextView;
    private IconFontTextView iconTipsView;

    private IMsgExtensionPlugin msgExtensionPlugin;

    /**
     * Size passed to EmotionUtils.parseEmotion when drawing the emotion icon.
     */
    private static final float emotionTextSize = 18.0f;

    public ReplyMsgFromViewHolder() {
        // false marks the receiving side; ReplyMsgToViewHolder passes true.
        super(false);
    }

    @Override
    protected int getMarkdownLayoutId() {
        return R.layout.chatting_item_markdown_from;
    }

    @Override
    public int getSubLayoutId() {
        // The gray switch picks the v2 layout or the original one.
        return IMGrayUtil.useReplyLayoutV2() ? R.layout.chatting_item_from_reply_msg_v2 : R.layout.chatting_item_from_reply_msg;
    }

    @Override
    protected void bindViews(View containerParaView) {
        // Both reply areas go to onClick below, which tells them apart by view id.
        replyTextLayout.setOnClickListener(this);
        replyEmotionLayout.setOnClickListener(this);

        iconTipsView = (IconFontTextView) replyContainer.findViewById(R.id.tv_reply_icon_tips);
        emotionIconView = (TextView) containerParaView.findViewById(R.id.tv_reply_icon_emotion);
        emotionTextView = (TextView) containerParaView.findViewById(R.id.tv_reply_emotion);

        applyReplyColors();
    }

    private void applyReplyColors() {
        // Both bindViews and updateContent call this, so it returns early until the emotion views
        // and the root view are present.
        if (itemRootView == null || emotionIconView == null || emotionTextView == null) {
            return;
        }

        int color = ContextUtils.getColor(R.color.ui_common_blue1_color);
        // tv_reply_tips is looked up on every call and is expected to exist in itemRootView.
        TextView replyTips = (TextView) itemRootView.findViewById(R.id.tv_reply_tips);
        replyTips.setTextColor(color);

        emotionIconView.setTextColor(color);
        emotionTextView.setTextColor(color);

        // The "[OK]" token goes through DefaultEmotionHelper only when default emotions are
        // enabled. It is then parsed into an icon at emotionTextSize.
        String emotionName = "[OK]";
        if (BaseGrayUtil.enableDefaultEmotion()) {
            emotionName = DefaultEmotionHelper.getInstance().convertEmotionName("[OK]", true);
        }
        emotionIconView.setText(EmotionUtils.parseEmotion(context, emotionName, emotionTextSize, false, false));
        emotionTextView.setText(R.string.dt_im_rev_at_all_reply_ok);
    }

    @Override
    protected void updateContent(Activity activity, Message contextMessage, int position) {
        // The bar shows only when the message mentions the user, all members or the user's role,
        // and the conversation enables the reply bar.
        if (shouldShowReply() && SubConversationConfigUtils.isReplyBarEnabled(activity, contextMessage.conversation())) {
            replyContainer.setVisibility(View.VISIBLE);

            // The text reply also needs quick reply to be enabled and replies not to be forbidden.
            // The forbidden check reads currentMessage's conversation; the other checks read
            // contextMessage's.
            if (SubConversationConfigUtils.isQuickReplyEnabled(activity, contextMessage.conversation()) &&
                !ConversationUtils.isReplyForbidden(currentMessage.conversation())) {
                replyTextLayout.setVisibility(View.VISIBLE);
                replyDivider.setVisibility(View.VISIBLE);

                // The emotion reply is checked only inside the quick-reply branch, and it controls
                // the divider as well.
                if (SubConversationConfigUtils.isEmotionReplyEnabled(activity, contextMessage.conversation())) {
                    replyEmotionLayout.setVisibility(View.VISIBLE);
                    replyDivider.setVisibility(View.VISIBLE);
                } else {
                    replyEmotionLayout.setVisibility(View.GONE);
                    replyDivider.setVisibility(View.GONE);
                }
            } else {
                replyTextLayout.setVisibility(View.GONE);
                replyDivider.setVisibility(View.GONE);
            }
            // The tip icon is hidden but keeps its space in the layout.
            iconTipsView.setVisibility(View.INVISIBLE);
        } else {
            replyContainer.setVisibility(View.GONE);
            replyTextLayout.setVisibility(View.GONE);
            replyDivider.setVisibility(View.GONE);
        }
        // These three steps run for every message, whether or not the bar is shown.
        applyBubbleBackgroundFallback();
        updateAtRoleView();
        applyReplyColors();
    }

    private boolean shouldShowReply() {
        // A null message never shows the bar.
        return currentMessage != null &&
            (currentMessage.isAt() || currentMessage.isAtAll() || MessageUtils.isAtMyRole(currentMessage));
    }

    private void updateAtRoleView() {
        // The role tag needs the atRoleEnabled flag, the hide-tag gray switch off, and a mention
        // of the user's role.
        if (atRoleEnabled && !IMGrayUtil.hideAtRoleTag() && MessageUtils.isAtMyRole(currentMessage)) {
            if (atRoleView == null) {
                // The ViewStub is inflated the first time the tag is needed. After that the stub
                // has left the hierarchy, so the cached atRoleView is reused.
                ViewStub viewStub = (ViewStub) itemRootView.findViewById(R.id.layout_at_my_role);
                if (viewStub != null) {
                    atRoleView = (TextView) viewStub.inflate();
                }
            }
            if (atRoleView != null) {
                atRoleView.setVisibility(View.VISIBLE);
                TextDisplayUtils.showAtRole(context, currentMessage, atRoleView);
            }
        } else {
            if (atRoleView != null) {
                atRoleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void applyBubbleBackground() {
        if (bubbleView != null) {
            IMsgExtensionPlugin extensionPlugin = getExtensionPlugin(currentMessage);
            // With no plugin, or an extension type of 0 or less, the standard received bubble is
            // used. A positive value is used directly as a background resource id.
            int extensionType = 0;
            if (extensionPlugin != null) {
                extensionType = extensionPlugin.getExtensionType(currentMessage);
            }
            bubbleView.setBackgroundResource(extensionType <= 0 ? ChatBubbleUtils.getBubbleBackground(false, true) : extensionType);
        }
    }

    @Override
    protected void applyBubbleBackgroundFallback() {
        if (bubbleView != null) {
            // A prepared bubbleBackground drawable takes priority. Otherwise the extension weight
            // follows the same rule as applyBubbleBackground, falling back to the bubble with the
            // second flag false.
            if (bubbleBackground != null) {
                bubbleView.setBackgroundDrawable(bubbleBackground);
            } else {
                IMsgExtensionPlugin extensionPlugin = getExtensionPlugin(currentMessage);
                int extensionWeight = 0;
                if (extensionPlugin != null) {
                    extensionWeight = extensionPlugin.getExtensionWeight(currentMessage);
                }
                bubbleView.setBackgroundResource(extensionWeight <= 0 ? ChatBubbleUtils.getBubbleBackground(false, false) : extensionWeight);
            }
        }
    }

    private IMsgExtensionPlugin getExtensionPlugin(Message message) {
        // Looked up from the first non-null message's conversation and cached for the life of this
        // holder.
        if (msgExtensionPlugin == null && message != null) {
            msgExtensionPlugin = Lego.getInstance().getManager(com.alibaba.android.dingtalk.plugin.biz.Module.IM).getPlugin(IMBizCode.fromConversation(message.conversation()),
                    IMsgExtensionPlugin.class);
        }
        return msgExtensionPlugin;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_reply_text) {
            if (chatListener != null) {
                // Some messages are handled directly, with no tracking event. Others log a
                // reply-click event and then open the reply.
                if (MessageUtils.shouldHandleReplyDirectly(currentMessage)) {
                    chatListener.onDirectReplyClick(currentMessage);
                } else {
                    IMUtUtils.uploadConversationSpm(currentMessage != null ? currentMessage.conversation() : null, "message_reply_click");
                    chatListener.onReplyClick(currentMessage);
                }
            }

        } else if (v.getId() == R.id.ll_reply_emotion) {
            // Blocks rapid repeat taps before the reply is sent.
            QuickClickInterceptor.interceptClick(v);

            // The default-emotion switch decides whether the emotion name is converted by
            // DefaultEmotionHelper or sent as the raw "OK".
            if (BaseGrayUtil.enableDefaultEmotion()) {
                String emotionName = DefaultEmotionHelper.getInstance().getEmotionName("OK");
                GroupTopicUtils.replyTopicEmotion(currentMessage, emotionName);
            } else {
                GroupTopicUtils.replyTopicEmotion(currentMessage, "OK");
            }
            // The event name tells a mention of all members apart from a personal mention.
            IMUtUtils.uploadConversationSpm(currentMessage != null ? currentMessage.conversation() : null,
                currentMessage.isAtAll() ?
                    "At_All_Quick_Reply_Received" : "At_Me_Quick_Reply_Received");

        }
    }
}
