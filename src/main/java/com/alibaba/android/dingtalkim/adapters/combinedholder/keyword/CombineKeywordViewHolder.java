/*
 * Binds a chat row that stands for a run of combined keyword messages. bindData accepts only a
 * model of type 2612 that is a KeywordCombineTextModel, looks up the keyword config by its content
 * type and keeps the unrecalled messages in messages2. If none are left, it shows a recall tip
 * that is fetched asynchronously. Otherwise it fills the card's title, count, sender strip and
 * plus-one button from the last unrecalled message. The config and messages2 set there are read
 * later by the click handlers: the action button sends a new "@user text" message, and tapping the
 * senders opens a detail screen over all the messages.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder.keyword;

import android.app.Activity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkbase.utils.span.AtNickSpec;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.ChatBubbleUtils;
import com.alibaba.android.dingtalkim.adapters.LinkMoveNoLongClickResMethod;
import com.alibaba.android.dingtalkim.adapters.combinedholder.BaseCombinedMsgViewHolder;
import com.alibaba.android.dingtalkim.adapters.combinedholder.sendercategory.CombinedCategorySenderView;
import com.alibaba.android.dingtalkim.adapters.combinedholder.senderview.viewholder.CombinedMsgSenderAdapter;
import com.alibaba.android.dingtalkim.at.NormalAtNickSpanUtils;
import com.alibaba.android.dingtalkim.chat.combine.message.consecutive.KeywordMsgCombiner;
import com.alibaba.android.dingtalkim.chat.combine.message.jsapi.CombineMsgCache;
import com.alibaba.android.dingtalkim.chat.combine.message.recall.CombineMsgRecallUtil;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.android.dingtalkim.imtools.scene.ImageMagicianUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.plusonescene.animator.ChatBirthdayAnimatorShowHelper;
import com.alibaba.android.dingtalkim.plusonescene.config.CombineKeywordConfigObject;
import com.alibaba.android.dingtalkim.plusonescene.config.CombineKeywordManager;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.utils.IMNavigator;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.IconFontUtils;
import com.alibaba.android.dingtalkim.utils.MapUtils;
import com.alibaba.android.dingtalkim.utils.TextDisplayUtils;
import com.alibaba.android.dingtalkim.utils.ViewUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.message.MessageBuilderParam;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CombineKeywordViewHolder extends BaseCombinedMsgViewHolder implements View.OnClickListener{

    private static final String TAG = "CombineKeywordViewHolder";
    private LinearLayout cardView;
    private TextView recallText;
    private TextView titleText;
    private TextView summaryText;
    private TextView countText;
    /**
     * The summary text's line height at size 16, used as the emotion size when the title is
     * parsed.
     */
    private float summaryTextSize;
    private TextView actionText;
    private ImageView actionIcon;
    private View actionDivider;
    private View actionLayout;
    private CombineKeywordConfigObject config;
    /**
     * Captured once per holder in initViews and used to pick the localized plus-one label.
     */
    private String language;
    /**
     * Filled in bindData. getLastMessage treats its final element as the latest message.
     */
    private List<Message> messages2; // messages left after filtering out recalled ones
    private CombinedCategorySenderView senderView;
    private static final int SUMMARY_TEXT_SIZE = 16;

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_combine_keyword;
    }

    @Override
    public void initViews(Activity activity, View rootView) {
        cardView = (LinearLayout)rootView.findViewById(R.id.combined_card_view);
        cardView.setLongClickable(true);
        titleText = (TextView)rootView.findViewById(R.id.tv_card_title);
        titleText.setMovementMethod(LinkMoveNoLongClickResMethod.getInstance());
        summaryText = (TextView) rootView.findViewById(R.id.tv_summary);
        countText = (TextView) rootView.findViewById(R.id.tv_num);
        ViewUtils.setLetterSpacing(countText, -0.3F);
        actionLayout = rootView.findViewById(R.id.ll_combine_action);
        actionLayout.setOnClickListener(this);
        actionText = (TextView) rootView.findViewById(R.id.btn_combine_action);
        actionIcon = (ImageView) rootView.findViewById(R.id.imv_action_icon);
        actionDivider = rootView.findViewById(R.id.view_combine_action_line);
        recallText = (TextView) rootView.findViewById(R.id.tv_all_recall);
        recallText.setBackgroundResource(ChatBubbleUtils.getTipBackgroundRes());
        recallText.setTextColor(ChatBubbleUtils.getTipTextColor());
        summaryTextSize = TextDisplayUtils.getDpLineHeight(summaryText, SUMMARY_TEXT_SIZE);
        senderView = (CombinedCategorySenderView) rootView.findViewById(R.id.sender_view);
        // A tap on the sender strip and a tap on one of its items both open the same detail
        // screen.
        senderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNameScheme();
            }
        });
        senderView.setOnItemClickListener(new CombinedMsgSenderAdapter.OnItemClickListener(){
            @Override
            public void onItemClick() {
                getNameScheme();
            }
        });
        CombinedKeywordViewModel viewModel = new CombinedKeywordViewModel(mActivity);
        senderView.setViewModel(viewModel);
        language = Locale.getDefault().getLanguage();
    }

    /**
     * Stores the full message list, recalled messages included, in CombineMsgCache under the
     * conversation id and a newly generated key. It then navigates with that same id and key so
     * the detail screen can look the list up. It stops with a trace if the activity is inactive or
     * if the model, conversation, messages or id are missing.
     */
    private void getNameScheme() {
        if(!AndTools.isActivityActive(mActivity) || mMsgModel == null || mConversation == null){
            IMTraceUtils.trace(TAG, "onClick mActivity is not active or mMsgModel == null || mConversation == null");
            return;
        }
        List<Message> allItems = mMsgModel.getAllMessages();
        if(ListUtils.isEmpty(allItems)){
            IMTraceUtils.trace(TAG, "onClick allItems is empty");
            return;
        }
        String cid = mConversation.conversationId();
        if(TextUtils.isEmpty(cid)){
            IMTraceUtils.trace(TAG, "onClick cid is empty");
            return;
        }
        long key = AndTools.generateUniqueKey();
        CombineMsgCache.getInstance().put(cid, key, allItems);
        IMNavigator.navToCombinedMsgDetail(mActivity, cid, key, mMsgModel);
    }

    @Override
    public void bindData(Activity activity, long timestamp, Message msg, int position) {
        super.bindData(activity, timestamp, msg, position);
        if(mMsgModel == null || ListUtils.isEmpty(mAllItems)){
            return;
        }
        // Rows of any other type or model class keep their views unchanged.
        if(mMsgModel.getType() != 2612 || !(mMsgModel instanceof KeywordMsgCombiner.KeywordCombineTextModel)){
            return;
        }
        int contentType = ((KeywordMsgCombiner.KeywordCombineTextModel)mMsgModel).getContentType();

        config = CombineKeywordManager.getInstance().getConfigByContentType(contentType);
        messages2 = mMsgModel.getUnrecalledMessages();
        // A null or empty unrecalled list means every message was recalled, so the card gives way
        // to the recall tip.
        if(CollectionUtils.isEmpty(messages2)){
            showAllRecalled();
        }else {
            recallText.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            // Long clicks are turned back on because showAllRecalled turns them off and the holder
            // may be reused.
            cardView.setLongClickable(true);
            bindSummary(config, getLastMessage());
            refreshSenderView();
            updatePlusOneButton(config);
            // The birthday animation check runs only for content types the manager supports, and
            // only inside a DingtalkBaseActivity.
            if(CombineKeywordManager.getInstance().isContentTypeSupported(config.contentType) && mActivity instanceof DingtalkBaseActivity){
                ChatBirthdayAnimatorShowHelper.showIfNewDay((DingtalkBaseActivity) mActivity, mConversation, mRoot, mMsgModel);
            }
        }
    }

    private void showAllRecalled() {
        List<Message> recalledList = mMsgModel.getRecalledMessages();
        // If there are no recalled messages either, the method returns and leaves the visibility
        // as it was.
        if(CollectionUtils.isEmpty(recalledList)){
            IMTraceUtils.trace(TAG, "recalledMsgList is empty");
            return;
        }
        cardView.setVisibility(View.GONE);
        recallText.setVisibility(View.VISIBLE);
        cardView.setLongClickable(false);
        // The tip text arrives later through the callback, which is wrapped together with the
        // activity. On failure, the generic recalled string is shown instead.
        CombineMsgRecallUtil.fetchRecalledTip(mConversation, recalledList, EventButlerUtil.wrap(new Callback<String>() {

            @Override
            public void onProgress(String data, int progress) {

            }

            @Override
            public void onSuccess(String tip) {
               showTip(tip);
            }

            private void showTip(String tip) {
                recallText.setText(tip);
            }

            @Override
            public void onException(String code, String reason) {
                recallText.setText(ContextUtils.getString(R.string.dt_common_msg_has_recalled));
                IMTraceUtils.trace(TAG, new String[]{"getAllMsgRecalledTip failed, code=", code, ",reason=", reason});
            }
        }, Callback.class, mActivity));

    }
    /**
     * Plus-one action. The click statistic is uploaded before the last message is checked, so the
     * click is counted even when nothing is sent. A message is sent only when the last unrecalled
     * message mentions exactly one user and that user's id converts to a positive number.
     */
    @Override
    public void onClick(View v) {
        if(mConversation == null || config == null){
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("contentType", String.valueOf(config.contentType));
        DoraemonTools.getStatistics().uploadClickPropsWithSpmD("im_chat_samemessage_merge_plusone_click", args);
        IMTraceUtils.trace(TAG, "click add one view");
        ChatMessageSender sender = new ChatMessageSender(mConversation);
        Message lastMessage = getLastMessage();
        if(lastMessage == null || lastMessage.atOpenIds() == null || lastMessage.atOpenIds().size() != 1){
            return;
        }
        long lastMessageUserId = ConvertVoUtil.toLong(MapUtils.getFirstKey(lastMessage.atOpenIds()));
        if(lastMessageUserId > 0){
            MessageBuilderParam param = new MessageBuilderParam();
            // The mention map is copied from the last message so the new text mentions the same
            // user.
            param.atOpenIds = new HashMap<>(lastMessage.atOpenIds());
            DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
            // Example: a user id of 42 and a showContent of "congrats" give the text "@42
            // congrats".
            builder.append("@").append(lastMessageUserId).append(" ").append(config.showContent);
            param.text = builder.toString();
            Map<String, String> jsonBody = new HashMap<>();
            // Marks the message body as sent from this plus-one button.
            jsonBody.put("fromPlusOne", Boolean.TRUE.toString());
            sender.sendText(param, jsonBody);
            if(CombineKeywordManager.getInstance().isContentTypeSupported(config.contentType) && mActivity instanceof DingtalkBaseActivity){
                // After sending, the animation is shown at once instead of waiting for the new-day
                // check.
                ChatBirthdayAnimatorShowHelper.showNow((DingtalkBaseActivity) mActivity, mConversation, mRoot);
            }
        }

    }

    /**
     * The title is built only when the last message mentions exactly one user: "@" plus that
     * user's nick, styled by NormalAtNickSpanUtils, then a space, then showContent with its
     * emotions parsed. The summary and count are set whenever both arguments are non-null.
     */
    private void bindSummary(CombineKeywordConfigObject config, Message lastMessage) {
        if(lastMessage != null && config != null){
            Map<Long, String> atMap = lastMessage.atOpenIds();
            if(atMap != null && atMap.size() == 1){
                Map.Entry<Long, String> atNickEntry = atMap.entrySet().iterator().next();
                String atNick = "@" + atNickEntry.getValue();
                SpannableString atNickSpan = new SpannableString(atNick);
                AtNickSpec atNickSpec = new AtNickSpec(atNickEntry.getKey(), 0, atNick.length());
                List<AtNickSpec> atNickSpecList = new ArrayList<>(1);
                atNickSpecList.add(atNickSpec);
                NormalAtNickSpanUtils.applyAtNickSpans(lastMessage, mConversation, atNickSpan, atNickSpecList);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(atNickSpan);
                builder.append(" ");
                builder.append(EmotionUtils.parseEmotion(mActivity, config.showContent, summaryTextSize, true));
                titleText.setText(builder);
            }
            summaryText.setText(config.countSummary);
            // Caps the displayed count, so 1200 unrecalled messages show as 999.
            countText.setText(IconFontUtils.getNumberText(Math.min(999, messages2.size())));
        }
    }

    private void refreshSenderView(){
        senderView.refresh(mMsgModel, messages2, mConversation);
    }

    /**
     * The action row appears only when the memory cache holds the string "true" under the plus-one
     * key and isAt() is false for the last unrecalled message. Every other path, except a null
     * config, hides both the divider and the row.
     */
    private void updatePlusOneButton(CombineKeywordConfigObject config) {
        if(config == null){
            return;
        }
        String b = (String)(mCacheProvider.getMemoryCache("key_plus_one_message_tag"));
        if(TextUtils.equals(b, String.valueOf(Boolean.TRUE))){
            Message msg = getLastMessage();
            if(msg != null && !msg.isAt()){
                actionDivider.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);
                // A missing plusOneText gives an empty label.
                String text = config.plusOneText == null?"":config.plusOneText.getText(language);
                actionText.setText(text);
                // A configured icon address is loaded into the icon view; otherwise the built-in
                // duplicate-message icon is used.
                if(!TextUtils.isEmpty(config.plusOneIcon)){
                    ImageMagicianUtils.displayImage(config.plusOneIcon, actionIcon);
                }else {
                    actionIcon.setImageResource(R.drawable.icon_duplicate_message_btn);
                }
                return;
            }
        }
        actionDivider.setVisibility(View.GONE);
        actionLayout.setVisibility(View.GONE);
    }

    /**
     * Returns null when messages2 is null or empty, and callers check for that before use.
     */
    private Message getLastMessage(){
        if(ListUtils.isEmpty(messages2)){
            return null;
        }
        return messages2.get(messages2.size() - 1);
    }
}
