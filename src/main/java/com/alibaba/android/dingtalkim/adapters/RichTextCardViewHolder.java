/*
 * Shared base for rich-text chat cards drawn through the interactive card framework.
 * initCardController ties a per-activity CardController to the singleton RichTextCardDataSource
 * and registers a change listener. getCardHeight saves the conversation id and picks the cached or
 * the default height. bindCard puts the message into the data source, sizes the container, and
 * creates the card widget once per holder, updating it on later binds. Card events from the data
 * source either expand the card or store resized heights; tapping the card opens the message's
 * topic. unregisterDataListener removes the listener that initCardController added.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.dingtalk.interactivecard.CardController;
import com.alibaba.android.dingtalk.interactivecard.CardWidgetParam;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.richtext.DataChangListener;
import com.alibaba.android.dingtalkim.richtext.RichTextCardDataSource;
import com.alibaba.android.dingtalkim.richtext.RichTextCardInfo;
import com.alibaba.android.dingtalkim.richtext.RichTextUtils;
import com.alibaba.android.dingtalkim.topic.GroupTopicUtils;
import com.alibaba.android.dingtalkim.topic.TopicNavigator;
import com.alibaba.android.dingtalkim.topic.object.TopicNavigatorParams;
import com.alibaba.android.dingtalkim.utils.IMBroadcastUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkui.dark.ChatBackgroundMode;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public abstract class RichTextCardViewHolder extends BaseCardViewHolder {

    private static final String logTag = "RichTextCardViewHolder";
    private String conversationId;
    /**
     * Read once per holder from a gray switch. It decides whether forward fields go into the card
     * params and which message a data-change event acts on.
     */
    private boolean useMessageForForward = IMGrayUtil.richTextUseCurrentMessage();

    RichTextCardViewHolder(boolean sender) {
        super(sender);
    }

    @Override
    protected void initCardListeners() {
        cardContainer.setOnLongClickListener(longClickListener);
        // 话题
        cardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // conversationId is the value saved by getCardHeight. The message fields are
                // filled only when currentMessage exists.
                TopicNavigatorParams params = new TopicNavigatorParams(
                    conversationId,
                    GroupTopicUtils.getTopicId(currentMessage));
                if (currentMessage != null) {
                    params.messageId = currentMessage.messageId();
                    params.senderId = currentMessage.senderId();
                    params.conversation = currentMessage.conversation();
                }
                
                TopicNavigator.navigate(context, params);
            }
        });
    }

    @Override
    protected void initCardController(Activity activity) {
        // The controller is keyed per activity by the "im_rich_text" biz key.
        cardController = CardController.getInstance(ConversationUtils.buildCardBizKey("im_rich_text", activity));

        RichTextCardDataSource dataSource = RichTextCardDataSource.getInstance();
        // Every initCardController call adds this listener to the singleton;
        // unregisterDataListener removes it.
        dataSource.addListener(dataChangeListener);
        cardController.setDataSource(dataSource);
        cardController.setEnabled(false);
    }

    @Override
    protected void bindViews(View containerParaView) {
        View llContainer = containerParaView.findViewById(R.id.ll_container);
        if (llContainer != null) {
            // The bubble background depends on isSelf, with the second flag false.
            llContainer.setBackgroundResource(ChatBubbleUtils.getBubbleBackground(isSelf, false));
        }
    }

    @Override
    protected abstract void updateContent(Activity activity, Message message, int position);

    @Override
    protected float getCardHeight(Activity activity, Message msg) {
        float height = 0;
        // A null message or non-rich-text content gives height 0.
        if (msg == null) {
            return height;
        }

        MessageContent content = msg.messageContent();
        if (!(content instanceof MessageContent.RichTextMessageContent)) {
            return height;
        }

        // Saves conversationId as a side effect; the click handler and fillCardParams read it
        // later.
        if (msg.conversation() != null) {
            conversationId = msg.conversation().conversationId();
        }

        height = RichTextUtils.getCachedHeight(msg);
        // A cached height of exactly 0 means none is stored, so the default is used. For example,
        // a message that was never resized falls back to getDefaultHeight.
        if (Float.compare(height, 0) == 0) {
            height = RichTextUtils.getDefaultHeight(msg);
        }

        return height;
    }

    @Override
    protected float getCardMinHeight() {
        return 51.0f;
    }

    @Override
    protected void bindCard(Activity activity, Message msg, int position) {
        // Subclass content runs first. The message then goes into the data source, so getCardInfo
        // can find it by card id when card events arrive.
        updateContent(activity, msg, position);
        RichTextCardDataSource.getInstance().putMessage(msg);
        // The height is in dp and is converted to pixels for the container; the int cast drops any
        // fractional pixel.
        float height = getDisplayHeight(activity, msg);

        float heightInPx = AndTools.dp2px(activity, height);
        // The card id is the message id, or 0 for a null message.
        cardId = getMessageIdOf(msg);

        cardContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) heightInPx));
        // The widget is created once per holder. A reused holder updates the existing card with
        // the new card id and params.
        if (cardWidget == null) {
            CardRequestObject requestObject = CardRequestObject.createObject(cardId, String.valueOf(msg.messageId()), "im");
            cardWidget = cardController.createCardByRequest(activity, requestObject, buildCardParams(msg, height), this);
            if (cardWidget != null) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cardContainer.addView(cardWidget.getView(), params);
            }
        } else {
            // 卡片已存在时更新卡片数据
            cardWidget.updateCard(cardId, buildCardParams(msg, height));
        }
        // Subclasses get !isSelf as the emoji flag, which is true only on the receiving side.
        onCardBound(activity, msg, !isSelf);
    }

    @Override
    protected long getMessageIdOf(Message msg) {
        if (msg == null) {
            return 0;
        }
        return msg.messageId();
    }

    @Override
    public void onCardResize(float v, float v1) {

    }

    @Override
    public String getExtraTag() {
        return "";
    }

    @Override
    public String getExtraInfo() {
        return "";
    }

    @Override
    protected void fillCardParams(org.json.JSONObject jsonObject) {
        ChatBackgroundMode mode = ThemeHelper.getChatBackgroundMode();
        String modeStr = null;
        // Only the gray and white modes give a mode string. Any other mode leaves out chatBgMode
        // and also the forward fields, since they sit inside the same check.
        if (mode == ChatBackgroundMode.GRAY) {
            modeStr = "gray";
        } else if (mode == ChatBackgroundMode.WHITE) {
            modeStr = "white";
        }

        try {
            if (modeStr != null) {
                jsonObject.put("chatBgMode", modeStr);
                if (useMessageForForward) {
                    jsonObject.put("isForward", MessageUtils.isForwardMessage(currentMessage));
                    jsonObject.put("scene", "chatList");
                }
            }
            // cid is written even when conversationId is null; org.json's put with a null value
            // removes the key.
            jsonObject.put("cid", conversationId);
            if (currentMessage != null) {
                jsonObject.put("mid", currentMessage.messageId());
            }

            // The read-status flag is added only when the gray switch is on and a message exists.
            if (IMGrayUtil.enableCardReadStatusOption() && currentMessage != null) {
                jsonObject.put("disableReadStatus", ConversationUtils.isReadStatusDisabled(currentMessage.conversation()));
            }
        } catch (Exception e) {
            //ignore;
        }
    }

    /**
     * Hook called at the end of bindCard; by default it does nothing.
     */
    void onCardBound(Activity activity, Message msg, boolean hasEmotionance) {

    }

    private final DataChangListener dataChangeListener = new DataChangListener() {
        @Override
        public void onDataChange(long uid, JSONObject data) {
            // An event belongs to this holder only when its cardId string equals the widget's card
            // id. All other events are ignored.
            if (data != null) {
                try {
                    String cardId = data.getString("cardId");
                    String action = data.getString("action");

                    if ((!TextUtils.isEmpty(cardId)) && cardWidget != null && cardId.equals(String.valueOf(cardWidget.getCardId()))) {
                        RichTextCardInfo cardInfo = RichTextCardDataSource.getInstance().getCardInfo(ConvertVoUtil.toLong(cardId));
                        if (cardInfo != null) {
                            Message msg;
                            // useMessageForForward picks the message: this holder's current
                            // message, or the message stored in the card info.
                            if (useMessageForForward) {
                                msg = currentMessage;
                            } else {
                                msg = cardInfo.message;
                            }
                            if (msg != null) {
                                int height = data.getIntValue("height");
                                // On expand, the card data is rebuilt in expanded form, marked
                                // expanded, and its height stored. A chat refresh broadcast is
                                // then sent so the list rebinds at the new height.
                                if ("expand".equals(action)) {
                                    cardInfo.cardData = JSON.toJSONString(RichTextUtils.buildCardData(msg, true));
                                    cardInfo.expanded = true;
                                    RichTextUtils.saveExpandedHeight(msg, height, false);
                                    IMBroadcastUtils.sendChatRefreshBroadcast(DingtalkBase.getInstance().getApplication());
                                    IMTraceUtils.trace(logTag, StringUtils.concat(new String[]{logTag
                                        , ", onDataChange action = expand"
                                    }));
                                } else if ("onResize".equals(action)) {
                                    // On onResize, expand equal to 1 stores the expanded height.
                                    // Any other value, including a missing key (fastjson
                                    // getIntValue returns 0), stores the collapsed height.
                                    int expand = data.getIntValue("expand");
                                    if (expand == 1) {
                                        RichTextUtils.saveExpandedHeight(msg, height, false);
                                    } else {
                                        RichTextUtils.saveCollapsedHeight(msg, height, false);
                                    }

                                    IMTraceUtils.trace(logTag, StringUtils.concat(new String[]{logTag
                                        , ", onDataChange action = onResize"
                                        , ", expand = ", String.valueOf(expand)
                                        , ", height = ", String.valueOf(height)
                                    }));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while handling the event, such as a bad field, is only logged.
                    IMTraceUtils.trace(logTag, StringUtils.concat(new String[]{logTag
                        , "updateCardData exception = ", e.getMessage()
                    }));
                }
            }
        }
    };

    @Override
    protected void fillWidgetParam(CardWidgetParam cardWidgetParam, Message msg) {
        if (cardWidgetParam == null) {
            return;
        }
        cardWidgetParam.appId = "YOUR_RICH_TEXT_CARD_APP_ID";
        cardWidgetParam.cardType = "richTextMessageBubble";
    }

    @Override
    protected String getCardTemplateId(Message message) {
        return "YOUR_RICH_TEXT_CARD_APP_ID";
    }

    /**
     * Removes the listener added in initCardController; until then the singleton data source keeps
     * a reference to this holder.
     */
    public void unregisterDataListener() {
        RichTextCardDataSource.getInstance().removeListener(dataChangeListener);
    }
}
