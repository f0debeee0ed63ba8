/*
 * Binds one text chat item that can show a reply row, a repeat-send ("plus one") button and a
 * role-mention label. The reply row is for messages that mention someone through isAt, isAtAll or
 * an at-my-role match. onContentViewCreated looks up the reply views once and makes this holder
 * their click listener. bindContent and bindExtraViews then run for each message and switch views
 * on or off from the message's memory cache and the conversation's settings. The plus one button
 * and role label are inflated from ViewStubs on first need and kept in fields, so later binds
 * reuse them or hide them. Bubble backgrounds come from a conversation-based extension plugin when
 * it gives a positive resource id, otherwise from ChatBubbleUtils.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.plugin.Lego;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.QuickClickInterceptor;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.config.SubConversationConfigUtils;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.imtools.scene.ImageMagicianUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.defaultemotion.DefaultEmotionHelper;
import com.alibaba.android.dingtalkim.plugin.biz.IMBizCode;
import com.alibaba.android.dingtalkim.plugin.extension.IMsgExtensionPlugin;
import com.alibaba.android.dingtalkim.plusonescene.animator.ChatBirthdayAnimatorShowHelper;
import com.alibaba.android.dingtalkim.plusonescene.config.CombineKeywordConfigObject;
import com.alibaba.android.dingtalkim.plusonescene.config.CombineKeywordManager;
import com.alibaba.android.dingtalkim.topic.GroupTopicUtils;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.TextDisplayUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.message.MessageBuilderParam;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for the text-reply and emotion-reply entries and tells them apart by
 * view id in onClick.
 */
public class UserTextFromViewHolder extends UserTextViewHolder implements View.OnClickListener {
    private View replyLayout;
    private View replyEmotionLayout;
    private View dividerLine;
    private TextView replyEmotionView;
    private TextView replyIconEmotionView;
    private TextView atMyRoleView;
    /**
     * Resolved at most once per holder by getExtensionPlugin and then reused for every later
     * message bound to this holder.
     */
    private IMsgExtensionPlugin extensionPlugin;
    /**
     * Size passed to EmotionUtils.parseEmotion when the OK emotion icon for the quick-reply entry
     * is rendered.
     */
    private static final float emotionTextSize = 18f;

    /**
     * Stays null until the first message whose memory cache asks for the plus one button, then
     * keeps the inflated view.
     */
    private ImageView plusOneButton;
    /**
     * Read once when the holder is built, so a later change to the gray flag does not reach
     * existing holders.
     */
    private boolean combineKeywordEnabled = IMGrayUtil.isCombineChatSceneEnabled();
    private View replyTextLayout;

    public UserTextFromViewHolder(){
        super(false);
        // Like the plus one flag, this is read per holder at construction, while getSubLayoutId
        // reads the same flag again on every call.
        translateViewOptEnabled = IMGrayUtil.isTranslateViewOptEnabled();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_from;
    }

    @Override
    public int getSubLayoutId() {
        if (IMGrayUtil.isTranslateViewOptEnabled()){
            return R.layout.chatting_item_from_text_v2;
        }else{
            return R.layout.chatting_item_from_text;
        }
    }

    @Override
    protected void onContentViewCreated(View itemView){
        /** 消息被回复 */
        replyLayout = itemView.findViewById(R.id.layout_reply);
        replyTextLayout = itemView.findViewById(R.id.rl_reply_text);
        dividerLine = itemView.findViewById(R.id.divider_line);
        replyEmotionLayout = itemView.findViewById(R.id.ll_reply_emotion);
        replyIconEmotionView = (TextView)itemView.findViewById(R.id.tv_reply_icon_emotion);
        replyEmotionView = (TextView)itemView.findViewById(R.id.tv_reply_emotion);
        // Returns early if rootView is not yet set; bindExtraViews calls it again on every bind,
        // so the texts are filled in later either way.
        updateReplyEmotionView();
        // The reply views may be absent from the layout, so a listener is attached only to those
        // that were found.
        if (replyTextLayout != null) {
            replyTextLayout.setOnClickListener(this);
        }
        if (replyEmotionLayout != null) {
            replyEmotionLayout.setOnClickListener(this);
        }
    }

    private void updateReplyEmotionView(){
        // All three views and rootView must exist, or nothing is coloured or filled.
        if (replyEmotionView == null || replyIconEmotionView == null || rootView == null){
            return;
        }
        int blueColor = ContextUtils.getColor(R.color.ui_common_blue1_color);
        replyEmotionView.setTextColor(blueColor);
        replyIconEmotionView.setTextColor(blueColor);
        // Looked up from rootView on every call rather than cached in a field.
        TextView replyTipsView = (TextView)rootView.findViewById(R.id.tv_reply_tips);
        replyTipsView.setTextColor(blueColor);

        // The bracketed token is the input for emotion parsing; under multi-skin it is first
        // passed through convertEmotionName.
        String tip = "[OK]";
        if (BaseGrayUtil.isEmotionMultiSkinEnabled()){
            tip = DefaultEmotionHelper.getInstance().convertEmotionName(tip, true);
        }
        CharSequence text = EmotionUtils.parseEmotion(activity, tip, emotionTextSize, false, false);
        replyIconEmotionView.setText(text);
        replyEmotionView.setText(R.string.dt_im_rev_at_all_reply_ok);
    }

    @Override
    protected void bindExtraViews(Activity activity, Message message, int position) {
        if (replyLayout != null) {
            // The reply row is shown only when all three hold: the message mentions someone, its
            // reply is not hidden, and replies are enabled for the conversation.
            if(isAtMessage() && (!MessageUtils.isReplyHidden(message)) && SubConversationConfigUtils.isReplyEnabled(activity,message.conversation())){
                replyLayout.setVisibility(View.VISIBLE);

                // Emotion reply needs both the config switch and a conversation that does not
                // disallow it; the row then takes the im_md_content_width width.
                if (SubConversationConfigUtils.isEmotionReplyEnabled(activity,message.conversation()) && !ConversationUtils.disallowsEmotionReply(message.conversation())) {
                    ViewGroup.LayoutParams params = replyLayout.getLayoutParams();
                    params.width = (int) activity.getResources().getDimension(R.dimen.im_md_content_width);
                    replyEmotionLayout.setVisibility(View.VISIBLE);
                    dividerLine.setVisibility(View.VISIBLE);

                    // The divider is visible only when both entries show. With emotion on and text
                    // off, only the emotion entry remains and the divider is hidden.
                    if (!SubConversationConfigUtils.isTextReplyEnabled(activity,message.conversation())) {
                        replyTextLayout.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                    } else {
                        replyTextLayout.setVisibility(View.VISIBLE);
                        dividerLine.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without emotion reply, the row goes back to full width and shows only the
                    // text-reply entry.
                    ViewGroup.LayoutParams params = replyLayout.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    replyLayout.setLayoutParams(params);
                    replyEmotionLayout.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                    replyTextLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // The width is reset here as well, so a recycled holder does not keep the narrower
                // emotion-reply width.
                ViewGroup.LayoutParams params = replyLayout.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                replyLayout.setVisibility(View.GONE);
                replyEmotionLayout.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
        }
        // Both refreshes run on every bind, even when the layout has no reply row.
        updateAtMyRoleView();
        updateReplyEmotionView();
    }

    private boolean isAtMessage(){
        // Reads the holder's message field, not the parameter passed to bindExtraViews.
        return message != null && (message.isAt() || message.isAtAll() || MessageUtils.isAtMyRole(message));
    }


    @Override
    protected boolean supportsTextActions() {
        return true;
    }

    @Override
    protected boolean supportsTextSelection() {
        return true;
    }

    @Override
    protected void bindContent(Activity activity, Message message, int position) {
        super.bindContent(activity, message, position);
        // The plus one button is bound after the parent has bound the text content.
        bindPlusOneButton(message);
    }

    private void bindPlusOneButton(Message message){
        // The tag, keyword key and content type are read from the message's in-memory cache, not
        // from its content.
        String plusOneTag = (String) message.getMemoryCache("key_plus_one_message_tag");
        String keywordUniqueKey = (String) message.getMemoryCache("key_plus_one_keyword_unique_key");
        int keywordContentType = ConvertVoUtil.toInt((Integer) message.getMemoryCache("key_plus_one_keyword_type"));
        Map<String, String> props = null;
        // Tracking props carry uniqueKey only when a non-empty keyword key is cached; otherwise
        // they stay null.
        if (!TextUtils.isEmpty(keywordUniqueKey)){
            props = new HashMap<>();
            props.put("uniqueKey", keywordUniqueKey);
        }
        // The tag must equal the string "true"; null or any other value falls through to the hide
        // branch below.
        if (TextUtils.equals(plusOneTag, String.valueOf(Boolean.TRUE))){
            // 显示+1按钮
            if (plusOneButton == null) {
                // Once a ViewStub is inflated it is replaced in the layout, so the inflated view
                // must be kept in the field for later binds.
                ViewStub plusOneButtonViewStub = (ViewStub)rootView.findViewById(R.id.vs_duplicate_btn);
                if (plusOneButtonViewStub != null) {
                    plusOneButton = (ImageView) plusOneButtonViewStub.inflate();
                }
            }
            // With no stub in this layout, the method returns without touching any button.
            if (plusOneButton == null) {
                return;
            }

            // 处理icon
            if (combineKeywordEnabled) {
                String iconUrl = null;
                // A config lookup needs a non-null keyword key and a positive content type.
                if (keywordUniqueKey != null && keywordContentType > 0){
                    CombineKeywordConfigObject configObject = CombineKeywordManager.getInstance().getConfigByContentType(keywordContentType);
                    if (configObject != null) {
                        iconUrl = configObject.plusOneIcon;
                    }
                }
                // Falls back to the default drawable when no config was found or its icon URL is
                // empty.
                if (TextUtils.isEmpty(iconUrl)) {
                    plusOneButton.setImageResource(R.drawable.icon_duplicate_message_btn);
                } else {
                    ImageMagicianUtils.displayImage(iconUrl, plusOneButton);
                }
            }

            // The exposure event fires on every bind that shows the button, not only the first.
            IMTraceUtils.trace(new String[]{"show add one view, mid=", String.valueOf(message.messageId())});
            DoraemonTools.getTracker().exposureManual("Chat_Detail", "im_chat_me2_show", props);
            plusOneButton.setVisibility(View.VISIBLE);
            // The props are copied into a final local so the click listener can capture them.
            final Map<String, String> clickProps = props;
            plusOneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuickClickInterceptor.interceptClick(v);
                    if (clickProps != null) {
                        DoraemonTools.getTracker().uploadClickPropsWithSpmD("im_chat_me2_click", clickProps);
                    } else {
                        DoraemonTools.getTracker().uploadClickPropsWithSpmD("im_chat_me2_click");
                    }

                    IMTraceUtils.trace(new String[]{"click add one view, mid=", String.valueOf(message.messageId())});
                    // Resends the same text with the same open-id and custom-role mentions into
                    // the same conversation, and assumes the content is text.
                    MessageContent.TextContent txtMsg = (MessageContent.TextContent) message.messageContent();
                    ChatMessageSender chatMessageSender = new ChatMessageSender(message.conversation());
                    MessageBuilderParam builderParam = new MessageBuilderParam();
                    builderParam.text = txtMsg.text();
                    builderParam.atOpenIds = message.atOpenIds();
                    builderParam.atCustomRoleIds = message.atCustomRoleIds();
                    Map<String, String> memoryCache = new HashMap<>();
                    // Marks the new message as sent from the plus one button.
                    memoryCache.put("fromPlusOne", String.valueOf(Boolean.TRUE));
                    // The animation plays only when combine keywords are on, the content type is
                    // supported, and the holder's activity is a DingtalkBaseActivity.
                    if (combineKeywordEnabled && CombineKeywordManager.getInstance().isContentTypeSupported(keywordContentType)) {
                        if (activity instanceof DingtalkBaseActivity){
                            ChatBirthdayAnimatorShowHelper.showNow((DingtalkBaseActivity) activity, message.conversation(), rootView);
                        }
                    }
                    // The gray flag picks between sending mixed text and plain text.
                    if (IMGrayUtil.isMixTextLinkCardEnabled()) {
                        chatMessageSender.sendMixText(builderParam, memoryCache);
                    }else{
                        chatMessageSender.sendText(builderParam, memoryCache);
                    }
                }
            });
            // Returns so the hide branch below does not undo the setup above.
            return;
        }

        // Clearing the listener stops a recycled holder from resending an earlier message.
        if (plusOneButton != null) {
            plusOneButton.setVisibility(View.GONE);
            plusOneButton.setOnClickListener(null);
        }
    }

    private void updateAtMyRoleView(){
        // The label needs atMyRoleEnabled on, the GroupRoleOpt419 gray flag off, and a message
        // that mentions the user's role.
        if (atMyRoleEnabled && !IMGrayUtil.isGroupRoleOpt419Enabled() && MessageUtils.isAtMyRole(message)) {
            if (atMyRoleView == null) {
                ViewStub atMyRoleViewStub = (ViewStub)rootView.findViewById(R.id.layout_at_my_role);
                if (atMyRoleViewStub != null) {
                    atMyRoleView = (TextView) atMyRoleViewStub.inflate();
                }
            }
            if (atMyRoleView != null){
                // The divider is shown only together with the label.
                View roleDividerLineView = rootView.findViewById(R.id.divider_at_my_role);
                if (roleDividerLineView != null) {
                    roleDividerLineView.setVisibility(View.VISIBLE);
                }
                atMyRoleView.setVisibility(View.VISIBLE);
                TextDisplayUtils.showAtMeRole(activity, message, atMyRoleView);
            }
        }else{
            // The divider is looked up and hidden even if the label was never inflated.
            if (atMyRoleView != null) {
                atMyRoleView.setVisibility(View.GONE);
            }
            View roleDividerLineView = rootView.findViewById(R.id.divider_at_my_role);
            if (roleDividerLineView != null) {
                roleDividerLineView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setPressedBackground() {
        if (  bubbleLayout != null) {
            int extensionBackgroundRes = 0;
            IMsgExtensionPlugin extensionPlugin = getExtensionPlugin(this.message);
            if (extensionPlugin != null){
                extensionBackgroundRes = extensionPlugin.getPressedBubbleResource(this.message);
            }
            // Any non-positive id from the plugin, including the 0 used when there is no plugin,
            // falls back to ChatBubbleUtils.getBubbleBackground(false, true).
            if (0 >= extensionBackgroundRes) {
                extensionBackgroundRes = ChatBubbleUtils.getBubbleBackground(false, true);
            }
            bubbleLayout.setBackgroundResource(extensionBackgroundRes);
        }
    }

    @Override
    protected void setNormalBackground() {
        if (  bubbleLayout != null) {
            int extensionBackgroundRes = 0;
            IMsgExtensionPlugin extensionPlugin = getExtensionPlugin(this.message);
            if (extensionPlugin != null){
                extensionBackgroundRes = extensionPlugin.getNormalBubbleResource(this.message);
            }
            // Same fallback as the pressed state, with the pressed argument set to false.
            if (0 >= extensionBackgroundRes) {
                extensionBackgroundRes = ChatBubbleUtils.getBubbleBackground(false, false);
            }
            bubbleLayout.setBackgroundResource(extensionBackgroundRes);
        }
    }

    private IMsgExtensionPlugin getExtensionPlugin(Message message){
        // Returns the cached plugin, or the current value (possibly null) when there is no message
        // to resolve from.
        if (extensionPlugin != null || message == null){
            return extensionPlugin;
        }
        // The plugin is looked up in the IM module by the business code derived from the message's
        // conversation.
        extensionPlugin = Lego.getInstance().getManager(com.alibaba.android.dingtalk.plugin.biz.Module.IM)
                .getPlugin(IMBizCode.fromConversation( message.conversation()), IMsgExtensionPlugin.class);
        return extensionPlugin;
    }

    private void noop(){

    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by view id: the text-reply and emotion-reply entries.
        if (v.getId() == R.id.rl_reply_text) {
            // Without an action listener, neither the tracking nor the reply callback runs.
            if (itemActionListener != null) {
                IMUtUtils.trackConversationClick(message != null ? message.conversation() : null, "message_reply_click");
                itemActionListener.onReplyClick(message);
            }
        } else if (v.getId() == R.id.ll_reply_emotion) {
            QuickClickInterceptor.interceptClick(v);
            String emotion = "OK";
            Message msg = message;
            // The emotion name comes from getEmotionName here, while display uses
            // convertEmotionName on the bracketed token.
            if (BaseGrayUtil.isEmotionMultiSkinEnabled()){
                emotion = DefaultEmotionHelper.getInstance().getEmotionName(emotion);
            }
            GroupTopicUtils.replyTopicEmotion(msg, emotion);
            // The tracking event is chosen by isAtAll: at-all messages log
            // "At_All_Quick_Reply_Received", all others "At_Me_Quick_Reply_Received".
            IMUtUtils.trackConversationClick(message != null ? message.conversation() : null, message.isAtAll() ? "At_All_Quick_Reply_Received" : "At_Me_Quick_Reply_Received");
        }
    }
}
