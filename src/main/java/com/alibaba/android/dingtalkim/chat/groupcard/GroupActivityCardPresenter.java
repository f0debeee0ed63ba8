/*
 * Decides whether an org group conversation should show an activity card and, if so, hands the
 * card to a MessageListener as one locally built custom message. loadCard reads the activity code
 * from the current user's org details. It reuses a card cached in the conversation's local extras
 * when that card's code matches and it is still fresh; otherwise it asks the server and writes the
 * reply, or a placeholder, back into those extras. The view is asked for the conversation on every
 * access. orgActivityCode, set by loadCard, is read by the cache checks, the RPC and the
 * placeholder, so those steps depend on loadCard running first.
 */
package com.alibaba.android.dingtalkim.chat.groupcard;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.models.idl.GroupActivityCardDo;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupActivityCardPresenter {
    /**
     * Local-extras key holding the cached card as JSON.
     */
    private static final String ACTIVITY_CARD_KEY = "k_activity_card";
    private static final String ACTIVITY_CODE_EXT_KEY = "activityCode";
    /**
     * Local-extras key recording which activity code the cached card belongs to.
     */
    private static final String ACTIVITY_CODE_KEY = "k_activity_code";
    /**
     * A value of "1" under this key suppresses the card while the cached code still matches; this
     * class only reads it.
     */
    public static final String CARD_CLICKED_KEY = "k_activity_card_clicked";
    /**
     * Lifetime of the placeholder card: 1800 seconds is 30 minutes.
     */
    private static final long CACHE_TTL_SECONDS = 1800;
    private static final String LOG_TAG = "card- CardPresenter";
    /**
     * Reset on each loadCard; null means the org has no activity code, and then nothing is shown.
     */
    private String orgActivityCode;
    private MessageListener listener;
    private final IGroupCardView view;

    public GroupActivityCardPresenter(IGroupCardView view) {
        this.view = view;
    }

    private Conversation getConversation() {
        return this.view != null ? this.view.getConversation() : null;
    }

    public void loadCard(MessageListener listener) {
        this.listener = listener;
        if (isCardSupported()) {
            this.orgActivityCode = fetchActivityCodeFromOrg();
            IMTraceUtils.trace(LOG_TAG, StringUtils.concat("card- getActivityCodeFromOrg: ", this.orgActivityCode));
            if (this.orgActivityCode != null) {
                GroupActivityCardDo card = null;
                if (isActivityCodeCached()) {
                    // The clicked flag is checked only when the cached code matches the current
                    // one, so a new activity code brings the card back even after an earlier card
                    // was clicked.
                    if (isCardClicked()) {
                        return;
                    }
                    card = loadCachedCard();
                }
                // With no cached card, a code mismatch or an expired card, the server is asked.
                // Example: cacheExpireTimestamp 1000 with the clock at 1200 seconds is expired.
                if (needsRefresh(card)) {
                    loadCardFromRpc();
                } else {
                    showCard(card);
                }
            }
        }
    }

    /**
     * Cards outside their time window are dropped without notifying the listener.
     */
    private void showCard(GroupActivityCardDo card) {
        if (isCardActive(card)) {
            Message cardMessage = buildCardMessage(card);
            DingtalkMessageUtils.setDisplayType(cardMessage, MsgDisplayType.GroupActivityCardStyle);
            DingtalkMessageUtils.setCardData(cardMessage, card);
            if (this.listener != null) {
                List<Message> lists = new ArrayList(1);
                lists.add(cardMessage);
                IMTraceUtils.trace(LOG_TAG, "card- show card.");
                this.listener.onAdded(lists, MessageListener.DataType.NORMAL);
            }
        }
    }

    /**
     * Without a conversation no request is made.
     */
    private void loadCardFromRpc() {
        final Conversation conversation = getConversation();
        if (conversation != null) {
            IMTraceUtils.trace(LOG_TAG, "card- load from rpc.");
            ApiEventListener cbListener = new ApiEventListener() {
                public void onProgress(Object tag, int progress) {
                }

                public void onDataReceived(Object data) {
                    handleCardResult((GroupActivityCardDo) data);
                }

                public void onException(String errorCode, String errorMessage) {
                    TraceUtils.logTraceError("im", GroupActivityCardPresenter.LOG_TAG, StringUtils.concat("card- rpc failed, code=", errorCode, ", reason=", errorMessage));
                }

                public void handleCardResult(GroupActivityCardDo card) {
                    // Rechecks the conversation because the view may no longer supply one when the
                    // reply arrives.
                    if (GroupActivityCardPresenter.this.getConversation() != null) {
                        // Cache a placeholder card when the server returns none, so the request is not repeated until it expires
                        if (card == null) {
                            card = GroupActivityCardPresenter.this.createDefaultCard();
                        }
                        Map<String, String> data = new HashMap(2);
                        data.put("k_activity_code", GroupActivityCardPresenter.this.orgActivityCode);
                        data.put("k_activity_card", String.valueOf(FastJsonProxy.toJsonObject(card)));
                        // Stores code and card together, so the next loadCard finds a matching
                        // code and reuses this card until it expires.
                        GroupActivityCardPresenter.this.getConversation().updateLocalExtrasByKeys(data);
                        if (card != null) {
                            GroupActivityCardPresenter.this.showCard(card);
                        }
                    }
                }
            };
            RpcCenter.getInstance().getGroupCardRpc().getActivityCard(conversation.conversationId(), this.orgActivityCode, cbListener);
        }
    }

    private boolean isCardSupported() {
        return AndTools.isActivityCardEnabled() && ConversationUtils.isOrgGroup(getConversation());
    }

    /**
     * Missing extras count as not cached; a null orgActivityCode never reaches here because
     * loadCard stops first.
     */
    private boolean isActivityCodeCached() {
        if (getConversation() == null) {
            return false;
        }
        Map<String, String> extraMap = getConversation().localExtras();
        if (extraMap == null) {
            return false;
        }

        return TextUtils.equals(this.orgActivityCode, extraMap.get(ACTIVITY_CODE_KEY));
    }

    private boolean isCardClicked() {
        if (getConversation() == null) {
            return false;
        }

        Map<String, String> extraMap = getConversation().localExtras();
        if (extraMap != null) {
            return "1".equals(extraMap.get(CARD_CLICKED_KEY));
        }
        return false;
    }

    /**
     * Takes the org id from extension "id", falling back to "orgId" when the first is not
     * positive; for example, "id" 0 and "orgId" 55 uses 55. Returns activityCode from the ext JSON
     * of the first employee record with that org id whose ext parses, else null.
     */
    private String fetchActivityCodeFromOrg() {
        Conversation conversation = getConversation();
        if (conversation == null) {
            return null;
        }
        long orgId = ConvertVoUtil.parseLong(conversation.extension("id"));
        if (orgId <= 0) {
            orgId = ConvertVoUtil.parseLong(conversation.extension("orgId"));
        }
        if (orgId > 0) {
            UserProfileExtensionObject userProfileObject = UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject();
            if (!(userProfileObject == null || userProfileObject.orgEmployees == null)) {
                for (OrgEmployeeExtensionObject employeeObject : userProfileObject.orgEmployees) {
                    if (!(employeeObject == null || employeeObject.orgDetail == null || employeeObject.orgDetail.orgId != orgId || employeeObject.orgDetail.ext == null)) {
                        JSONObject orgExtJson = FastJsonProxy.parseJsonObject(employeeObject.orgDetail.ext);
                        if (orgExtJson != null) {
                            return orgExtJson.getString(ACTIVITY_CODE_EXT_KEY);
                        }
                    }
                }
            }
        }
        return null;
    }

    private GroupActivityCardDo loadCachedCard() {
        if (getConversation() != null) {
            Map<String, String> dataMap = getConversation().localExtras();
            if (dataMap != null) {
                String cardContent = dataMap.get(ACTIVITY_CARD_KEY);
                if (cardContent != null) {
                    IMTraceUtils.trace(LOG_TAG, "card- load from cache.");
                    return (GroupActivityCardDo) FastJsonProxy.parseClass(cardContent, GroupActivityCardDo.class);
                }
            }
        }
        return null;
    }

    private boolean needsRefresh(GroupActivityCardDo card) {
        // Timestamps are in seconds, so the millisecond clock is divided by 1000; a
        // cacheExpireTimestamp of 0 or less never expires by time.
        boolean isCardExpired = card != null && card.cacheExpireTimestamp > 0 && card.cacheExpireTimestamp < AndTools.getCurrentTimeMillis() / 1000;
        return card == null || !TextUtils.equals(card.activityCode, this.orgActivityCode) || isCardExpired;
    }

    private boolean isCardActive(GroupActivityCardDo card) {
        long current = AndTools.getCurrentTimeMillis() / 1000;
        // Both bounds are exclusive: at exactly startTimestamp or endTimestamp the card is not
        // shown.
        return card != null && card.startTimestamp < current && current < card.endTimestamp;
    }

    /**
     * Builds the message locally and does not send it; it is only handed to the listener.
     */
    private Message buildCardMessage(GroupActivityCardDo card) {
        Map<String, String> data = DoUtils.Do2StringMap(card);
        MessageBuilder messageBuilder = (MessageBuilder) IMEngine.getIMService(MessageBuilder.class);
        Message cardMessage = messageBuilder.buildMessage(messageBuilder.buildCustomMessageContent(2603, 2603, null, 0, data));
        cardMessage.setConversation(getConversation());
        return cardMessage;
    }

    /**
     * The placeholder carries only the code and an expiry 1800 seconds ahead, so needsRefresh
     * keeps it for 30 minutes before asking the server again.
     */
    private GroupActivityCardDo createDefaultCard() {
        GroupActivityCardDo card = new GroupActivityCardDo();
        card.activityCode = this.orgActivityCode;
        card.cacheExpireTimestamp = (AndTools.getCurrentTimeMillis() / 1000) + CACHE_TTL_SECONDS;
        return card;
    }
}
