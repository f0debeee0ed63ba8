/*
 * Renders a merged bubble of red packet reply messages: the quoted sender's nickname, a quote
 * preview and a list grouped by sender, or a recall tip when every shown message has been
 * recalled. bindMessage fills displayMsgList from the model, and all click handlers later read its
 * first message. Tapping the quote fetches the quoted source message by id and opens its red
 * packet; tapping the card, the sender area or a sender row opens topic detail for that first
 * message. Views and listeners are looked up in initViews, which has to have run before
 * bindMessage touches them.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder.redpacket;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.adapters.BaseReplyMsgViewHolder;
import com.alibaba.android.dingtalkim.adapters.ChatBubbleUtils;
import com.alibaba.android.dingtalkim.adapters.combinedholder.BaseCombinedMsgViewHolder;
import com.alibaba.android.dingtalkim.adapters.combinedholder.sendercategory.CombinedCategorySenderView;
import com.alibaba.android.dingtalkim.adapters.combinedholder.senderview.viewholder.CombinedMsgSenderAdapter;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.chat.combine.message.recall.CombineMsgRecallUtil;
import com.alibaba.android.dingtalkim.chat.combine2.plugin.RedPacketMsgCombinePlugin;
import com.alibaba.android.dingtalkim.chat.redpacket.RedpacketUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.topic.GroupTopicUtils;
import com.alibaba.android.dingtalkim.topic.TopicNavigator;
import com.alibaba.android.dingtalkim.topic.object.TopicNavigatorParams;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.TextDisplayUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 合并消息中红包消息ViewHolder
 * 改版后的红包消息ViewHolder
 */
public class CombineRedPacketViewHolderV2 extends BaseCombinedMsgViewHolder {

    public static final String TAG = "CombineRedPacketViewHolderV2";

    /**
     * Default argument given to TextDisplayUtils.getDpLineHeight, and the starting value of
     * quoteTextSize.
     */
    private static final int DEFAULT_QUOTE_TEXT_SIZE = 16;

    /**
     * 发送者名称
     */
    private TextView senderNickView;

    /**
     * 引用文本
     */
    private TextView quoteTextView;

    /**
     * Replaced once in initViews by the measured line height, then reused as the text size on
     * every quote bind.
     */
    private float quoteTextSize = DEFAULT_QUOTE_TEXT_SIZE;

    /**
     * Swapped with recallTipView: hidden and not long-clickable when all messages are recalled,
     * shown again otherwise.
     */
    private LinearLayout combinedCardView;

    /**
     * 显示消息列表
     */
    private List<Message> displayMsgList;

    /**
     * 按发送者分类展示的消息视图
     */
    private CombinedCategorySenderView senderView;

    /**
     * 消息已经撤回，则显示该view
     */
    protected TextView recallTipView;

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_combine_red_packet_msg_v2;
    }

    @Override
    public void initViews(Activity activity, View view) {
        combinedCardView = (LinearLayout) view.findViewById(R.id.combined_card_view);
        LinearLayout mLlQuote = (LinearLayout) view.findViewById(R.id.ll_quote);
        senderNickView = (TextView) view.findViewById(R.id.tv_send_nick);
        quoteTextView = (TextView) view.findViewById(R.id.tv_quote_text);
        senderView = (CombinedCategorySenderView) view.findViewById(R.id.sender_view);

        recallTipView = (TextView) view.findViewById(R.id.tv_all_recall);
        // Styled with the shared tip background and text color from ChatBubbleUtils.
        recallTipView.setBackgroundResource(ChatBubbleUtils.getTipBackgroundRes());
        recallTipView.setTextColor(ChatBubbleUtils.getTipTextColor());

        quoteTextSize = TextDisplayUtils.getDpLineHeight(quoteTextView, DEFAULT_QUOTE_TEXT_SIZE);
        mLlQuote.setLongClickable(true);
        combinedCardView.setLongClickable(true);

        //点击引用区域，查询被引用的消息并打开红包
        mLlQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // displayMsgList stays null until bindMessage passes its red packet check and may
                // also be empty; either way the tap is traced and dropped.
                if (CollectionUtils.isEmpty(displayMsgList)) {
                    IMTraceUtils.trace(TAG, "mLlQuote.onClick mDisplayMsgList is empty");
                    return;
                }
                // Only the first message is used, the same one that supplies the nickname and the
                // quote.
                final Message message = displayMsgList.get(0);
                // Only a reply message carries the quoted source whose id is looked up.
                if (message != null && message.messageContent() instanceof MessageContent.ReplyMessageContent) {
                    MessageContent.ReplyMessageContent replyContent = (MessageContent.ReplyMessageContent) message.messageContent();
                    Message sourceMessage = replyContent.getSourceMessage();
                    //被引用的消息id
                    long messageId = sourceMessage.messageId();
                    // The quoted message is fetched by id within the current conversation rather
                    // than taken from the reply, and the listener is wrapped together with this
                    // holder's activity before being passed in.
                    IMInterface.getInterfaceImpl().getMessageById(conversation.conversationId(), messageId, DoraemonTools.wrap(new ApiEventListener() {
                        @Override
                        public void onDataReceived(Object o) {
                            showMessage((Message) o);
                        }

                        public void showMessage(Message message) {
                            // A missing result or a DELETED status shows a toast; otherwise the
                            // fetched message, not the embedded copy, goes to
                            // RedpacketUtils.openRedPacket.
                            if (null == message || message.status() == Message.MessageStatus.DELETED){
                                AndTools.showToast(ContextUtils.getString(R.string.dt_common_message_deleted));
                            } else {
                                RedpacketUtils.openRedPacket(CombineRedPacketViewHolderV2.this.activity, message);
                            }
                        }

                        @Override
                        public void onException(String code, String reason) {
                            // Lookup failures are only traced; the user sees nothing.
                            IMTraceUtils.trace(TAG, StringUtils.concat("getMessageById exception code = ", code, ", reason = ", reason));
                        }

                        @Override
                        public void onProgress(Object data, int progress) {

                        }
                    }, ApiEventListener.class, CombineRedPacketViewHolderV2.this.activity));
                }
            }
        });
        //点击卡片跳转到话题详情
        combinedCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getNameScheme opens topic detail for the first displayed message.
                getNameScheme();
            }
        });

        //点击发送者区域同样跳转到话题详情
        senderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNameScheme();
            }
        });
        // Taps on single sender rows lead to the same topic detail as taps on the area around
        // them.
        senderView.setOnItemClickListener(new CombinedMsgSenderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                getNameScheme();
            }
        });
        // The view model supplies the row category and the emotion-parsed text for each message in
        // the sender list.
        senderView.setViewModel(new CombineRedPacketViewModelV2(activity));
    }

    /**
     * Builds the topic navigation from the first displayed message: conversation id from the
     * message, topic id from GroupTopicUtils, and the message's own id and creation time as the
     * anchor so the topic opens at that reply. A first message that is not a reply makes the tap
     * do nothing.
     */
    private void getNameScheme() {
        if (CollectionUtils.isEmpty(displayMsgList)) {
            IMTraceUtils.trace(TAG, "navToTopicDetail mDisplayMsgList is empty");
            return;
        }
        Message message = displayMsgList.get(0);
        if (null != message && message.messageContent() instanceof MessageContent.ReplyMessageContent) {

            long topicId = GroupTopicUtils.getTopicId(message);
            TopicNavigatorParams params = new TopicNavigatorParams(MessageUtils.getConversationId(message), topicId);
            params.anchorMessageId = message.messageId();
            params.anchorCreatedAt = message.createdAt();
            params.messageId = message.messageId();
            params.senderId = message.senderId();
            TopicNavigator.navigate(activity, params);
        }
    }

    @Override
    public void bindMessage(Activity activity, long messageId, Message message, int position) {
        // Base binding runs first; the checks below read the inherited model, messages and
        // conversation fields.
        super.bindMessage(activity, messageId, message, position);
        // Anything other than content type 2608 with a RedPacketCombineModel skips every step
        // below, leaving the views as the last bind left them.
        if (model != null && !ListUtils.isEmpty(messages) && model.getContentType() == 2608
                && model instanceof RedPacketMsgCombinePlugin.RedPacketCombineModel) {
            // Copied into a new list so the click handlers keep a stable snapshot of this bind's
            // messages.
            displayMsgList = new ArrayList<>(getDisplayMsgList());
            List<Message> recalledMsgList = model.getRecalledMessages();
            // Three outcomes: no display and no recalled messages traces and returns with views
            // unchanged; no display but some recalled messages shows the recall tip; any display
            // message shows the card. For example, zero shown and two recalled messages take the
            // tip branch.
            if (CollectionUtils.isEmpty(displayMsgList)) {
                if (CollectionUtils.isEmpty(recalledMsgList)) {
                    IMTraceUtils.trace(TAG, "[CombineRedPacketViewHolder] recalledMsgList is empty");
                    return;
                }
                combinedCardView.setVisibility(View.GONE);
                recallTipView.setVisibility(View.VISIBLE);
                combinedCardView.setLongClickable(false);
                // The tip text arrives asynchronously; until onSuccess or onException sets it, the
                // view keeps whatever text it had before.
                CombineMsgRecallUtil.getAllMsgRecalledTip(conversation, recalledMsgList, EventButlerUtil.wrap(new Callback() {
                    @Override
                    public void onProgress(Object o, int i) {
                        // Progress values go to an empty method and have no effect.
                        this.onProgressChanged((String)o, i);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        this.setRecallText((String)o);
                    }

                    public void setRecallText(String recallTipText) {
                        recallTipView.setText(recallTipText);
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // On failure a generic recalled message is shown instead of the detailed
                        // tip.
                        recallTipView.setText(ContextUtils.getString(R.string.dt_common_msg_has_recalled));
                        IMTraceUtils.trace(TAG,
                                "[CombineRedPacketViewHolder] getAllMsgRecalledTip failed, code=", code, ",reason=", reason);
                    }

                    public void onProgressChanged(String text, int progress) {
                    }
                }, Callback.class, activity));
                return;
            }
            // These lines undo the recall branch, since a recycled holder may arrive here with the
            // card hidden and not long-clickable.
            recallTipView.setVisibility(View.GONE);
            combinedCardView.setVisibility(View.VISIBLE);
            combinedCardView.setLongClickable(true);
            // All three binders read displayMsgList.get(0), which the empty check above guarantees
            // exists.
            bindSenderNick();
            bindQuote();
            refreshSenderView();
        }
    }

    private List<Message> getDisplayMsgList() {
        return model.getDisplayMessages();
    }

    private void bindSenderNick() {
        Message message = displayMsgList.get(0);
        if (null != message && message.messageContent() instanceof MessageContent.ReplyMessageContent) {
            MessageContent.ReplyMessageContent replyMsgContent = (MessageContent.ReplyMessageContent) message.messageContent();
            senderNickView.setText(replyMsgContent.getSourceNick());
        }
    }

    private void bindQuote() {
        // A null quote or an empty preview hides the quote line; otherwise the preview is drawn
        // through TextDisplayUtils at quoteTextSize.
        BaseReplyMsgViewHolder.QuoteContent quoteContent = BaseReplyMsgViewHolder.getQuoteContent(displayMsgList.get(0));
        if (quoteContent == null) {
            quoteTextView.setVisibility(View.GONE);
        } else {
            String quotePreview = quoteContent.text;
            if (TextUtils.isEmpty(quotePreview)) {
                quoteTextView.setVisibility(View.GONE);
            } else {
                quoteTextView.setVisibility(View.VISIBLE);
                TextDisplayUtils.displayTextWithFlags(activity, message, quoteTextView, quotePreview,
                        quoteTextSize, true, 4);
            }
        }
    }

    private void refreshSenderView() {
        // The sender view is refreshed with the model, this bind's display list and the
        // conversation; its row text comes from the view model set in initViews.
        senderView.refresh(model, displayMsgList, conversation);
    }
}
