package com.alibaba.taurus.dingtalkadapter.im.messageviw.interactivecard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.interactivecard.CardController;
import com.alibaba.android.dingtalk.interactivecard.CardWidget;
import com.alibaba.android.dingtalk.interactivecard.CardWidgetParam;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.taurus.dingtalkadapter.im.messageviw.BaseMessageViewHolder;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * Interactive card (type 2950): the card widget of the message's card instance, created once per
 * holder and updated on rebind. The text summary shows until the widget is ready, and stays when
 * no widget can be made.
 */
public abstract class ChatInteractiveCardMsgViewHolder extends BaseMessageViewHolder implements CardController.CardEventListener {

    private static final String TAG = "ChatInteractiveCardMsgViewHolder";

    private FrameLayout cardContainer;
    private TextView fallbackView;
    private CardWidget cardWidget;

    public ChatInteractiveCardMsgViewHolder(boolean isOwner) {
        super(isOwner);
    }

    @Override
    public void initView(Activity act, View itemView) {
        super.initView(act, itemView);
        cardContainer = (FrameLayout) itemView.findViewById(R.id.chatting_card_container);
        fallbackView = (TextView) itemView.findViewById(R.id.chatting_card_fallback);
        cardContainer.setOnLongClickListener(longClickListener);
    }

    @Override
    public void bindMessageContent(Activity act, Message message, int position) {
        fallbackView.setText(MessageUtils.getTextSummary(message));
        if (message.messageContent() instanceof MessageContent.InteractiveCardContent) {
            MessageContent.InteractiveCardContent content = (MessageContent.InteractiveCardContent) message.messageContent();
            CardWidgetParam param = new CardWidgetParam();
            param.uniqueId = String.valueOf(message.messageId());
            param.messageId = String.valueOf(message.messageId());
            param.appId = content.getAppId();
            param.widgetName = content.getWidgetName();
            param.scene = CardRequestObject.PLATFORM_IM;
            if (cardWidget == null) {
                CardController controller = CardController.getInstance(ConversationUtils.buildCardBizKey("im_interactive_card", act));
                cardWidget = controller.createCard(act, content.getCardId(), param, this);
                if (cardWidget != null) {
                    cardContainer.addView(cardWidget.getView(), new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            } else {
                cardWidget.updateParamById(content.getCardId(), param);
            }
        }
        fallbackView.setVisibility(cardWidget == null ? View.VISIBLE : View.GONE);
        super.bindMessageContent(act, message, position);
    }

    @Override
    public void onError(String error, int code, String message, boolean fatal) {
        IMLogger.logError(TAG, "card error " + code + " " + message);
        if (fatal) {
            fallbackView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReady() {
        fallbackView.setVisibility(View.GONE);
    }

    @Override
    public void onSizeChanged(float width, float height) {
        cardContainer.requestLayout();
    }

    @Override
    public String getSummaryContent() {
        return getViewText(fallbackView);
    }
}
