/*
 * Works out, for each conversation, which special tip to show (@me, @my group role, @all, group
 * upgrade, announcement or ad, followed sender, group entry or group auth), and stores it as
 * string entries in a per-conversation extras map. buildSpecialTips runs in two passes. The first
 * keeps the strongest candidate message per conversation in a SpecialHelper. The second merges
 * that candidate into the returned extras map through putAnchorExtras, and only replaces a stored
 * tip that ranks lower. refreshSpecialTip handles the emotion tip, which comes from the
 * conversation's "conversationTip" JSON, clears it when it is missing or expired, and saves the
 * result with updateLocalExtras. When the conversation is already open in the chat window, it
 * instead posts the shared tipRunnable to report the tip as viewed.
 */
package com.alibaba.android.dingtalkim.imtools;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.grpchatad.GrpChatAdModel;
import com.alibaba.android.dingtalkim.rpc.ConversationTipAPIImpl;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialTipUtils {
    /**
     * One runnable is shared by every call. refreshSpecialTip removes any pending post before
     * setting a new id and reposting, so at most one delayed view report is waiting, and it is for
     * the last conversation id set.
     */
    private static ConverstionTipViewRunnable tipRunnable = new ConverstionTipViewRunnable();

    /**
     * A null messages list returns conversationTips as given, even if that is null. Otherwise the
     * map is created when null, filled and returned. The conversations themselves are not saved
     * here.
     */
    public static Map<Conversation, Map<String, String>> buildSpecialTips(List<Message> messages, Map<Conversation, Map<String, String>> conversationTips) {

        if (messages == null) {
            return conversationTips;
        }
        Map<Conversation, SpecialHelper> helperMap = new HashMap<Conversation, SpecialHelper>();
        boolean ready = false;
        for (Message message : messages) {
            ready = false;
            if (message == null || message.conversation() == null) {
                continue;
            }
            // Conversations of type 0, and type 1 conversations tagged 4, never get a special tip.
            if (message.conversation().type() == 0) {
                continue;
            }
            // Messages belonging to the conversation the user is currently viewing are skipped.
            if (!isNotInCurrentConversation(message)) {
                continue;
            }
            if (message.conversation().type() == 1 && message.conversation().tag() == 4L) {
                continue;
            }
            SpecialTipType type = SpecialTipType.TYPE_UNKNOWN;
            String atUid = "";

            MessageUtils.prepareMessage(message);
            // Only the first matching branch decides the type. A message that is both @me and @all
            // is therefore classed as @me. The group-upgrade, announcement and followed-sender
            // branches do not check isRead.
            if (MessageUtils.isGroupUpgradeMessage(message) && !MessageUtils.isGroupUpgradeTipIgnored(message)) {
                // 群升级消息会话位置置顶
                String groupUpgradeType = message.extension("groupUpgradeType");
                if ("1".equals(groupUpgradeType)) {
                    type = SpecialTipType.TYPE_GROUP_ASSIST_UPGRADE;
                } else {
                    type = SpecialTipType.TYPE_GROUP_UPGRADE;
                }
            } else if (message.isAt()) {
                if (!message.isRead()) {
                    type = SpecialTipType.TYPE_AT_ME;
                }
                // atUid and the conversation's at-me status are set even for a read @me message.
                // Such a message then stays TYPE_UNKNOWN and is dropped below, so its atUid is
                // never stored.
                atUid = String.valueOf(UserEngineInterface.getInterfaceImpl().getCurrentUid());
                message.conversation().updateAtMeStatus(true);// 通知会话消息中包含at我的消息
            } else if (IMGrayUtil.isGroupRole2Enabled(message.conversation()) && message.isAtMyRole()) {
                if (!message.isRead()) {
                    type = SpecialTipType.TYPE_AT_GROUP_ROLE;
                }
            } else if (message.isAtAll()) {
                if (!message.isRead()) {
                    type = SpecialTipType.TYPE_AT_ALL;
                }
                atUid = String.valueOf(10L);
            } else if (message.messageContent().type() == 700 || GrpChatAdModel.isAdMessage(message)) { // 群聊广告置顶
                // An announcement or ad message only becomes a tip when the conversation has no
                // unread @me message, so it cannot push out an unread @me.
                if (!message.conversation().hasUnreadAtMeMessage()) { // 没有at未读消息且不会覆盖at未读消息
                    type = SpecialTipType.TYPE_ANNOUNCE;
                }
            } else if (isSenderConcerned(message)) {
                if (!message.conversation().hasUnreadAtMeMessage()) {// 没有at未读消息且不会覆盖at未读消息
                    type = SpecialTipType.TYPE_CONCERN;
                }
            } else if (MessageUtils.isEnterGroupMessage(message)) {
                if (!message.isRead()) {
                    type = SpecialTipType.TYPE_ENTER_GROUP;
                }
            } else if (MessageUtils.isGroupAuthMessage(message)) {
                if (!message.isRead()) {
                    type = SpecialTipType.TYPE_GROUP_AUTH;
                }
            }

            // Messages that matched no branch, or matched one but failed its read or at-me check,
            // take no part in the choice.
            if (type == SpecialTipType.TYPE_UNKNOWN) {
                continue;
            }

            // 是否需要会话置顶
            SpecialHelper helper = helperMap.get(message.conversation());
            // A smaller getPriority value wins. On equal priority the earlier createdAt wins, and
            // on an exact tie the later message in the list wins, except for TYPE_ANNOUNCE where
            // the newer message wins. Example: two TYPE_AT_ME messages at 100 and then 200 give
            // ready = 200 <= 100 = false, so 100 is kept. For TYPE_ANNOUNCE ready becomes true and
            // 200 replaces it. A candidate with a larger priority value leaves ready false.
            if (helper == null || type.getPriority() < helper.type.getPriority()) {
                ready = true;
            } else if (type.getPriority() == helper.type.getPriority()) {
                ready = message.createdAt() <= helper.message.createdAt();
                if (type == SpecialTipType.TYPE_ANNOUNCE) {
                    ready = !ready;
                }
            }
            if (ready) {
                helperMap.put(message.conversation(), new SpecialHelper(message, type, atUid));
            }
        }
        if (conversationTips == null) {
            conversationTips = new HashMap<Conversation, Map<String, String>>();
        }
        for (Map.Entry<Conversation, SpecialHelper> entry : helperMap.entrySet()) {
            ready = false;
            Conversation c = entry.getKey();
            SpecialHelper helper = entry.getValue();

            // The extras already collected for this conversation come first. Otherwise the
            // conversation's own localExtras are used, or a new map. That map is then edited in
            // place and registered in conversationTips, so later lookups reuse it.
            Map<String, String> localExtras = conversationTips.get(c);
            if (localExtras == null) {
                localExtras = c.localExtras();
                if (localExtras == null) {
                    localExtras = new HashMap<String, String>();
                }
                conversationTips.put(c, localExtras);
            }
            // With no stored extras there is nothing to compare against, so the candidate is
            // written directly.
            if (localExtras.isEmpty()) {
                putAnchorExtras(c, localExtras, helper.message, helper.type.getAnchorType(), helper.atUid);
            } else {
                // A missing or unreadable stored time falls back to Long.MAX_VALUE. At equal
                // priority, a non-announcement candidate then counts as earlier and replaces the
                // stored tip.
                long createTime = ConvertVoUtil.parseLong(localExtras.get("messageCreateTime"), Long.MAX_VALUE);
                SpecialTipType currentType = SpecialTipType.from(localExtras.get("anchorType"));
                // Applies the same rule as the first pass, but against the tip already stored in
                // the extras.
                ready = helper.type.getPriority() < currentType.getPriority();
                if (helper.type.getPriority() == currentType.getPriority()) {
                    ready = helper.message.createdAt() <= createTime;
                    if (helper.type == SpecialTipType.TYPE_ANNOUNCE) {
                        ready = !ready;
                    }
                }
                if (ready) {
                    putAnchorExtras(c, localExtras, helper.message, helper.type.getAnchorType(), helper.atUid);
                }
            }
        }
        return conversationTips;
    }

    /**
     * Messages created by the system never count as coming from a followed contact, whoever the
     * sender id is.
     */
    private static boolean isSenderConcerned(Message message) {
        return message != null && message.creatorType() != Message.CreatorType.SYSTEM && ContactInterface.getInterfaceImpl().isConcern(message.senderId());
    }

    public static boolean isNotInCurrentConversation(Message message) {
        IMInterface iMInterface = IMInterface.getInterfaceImpl();
        // Returns true when no conversation is open, or when the open one differs from the
        // message's conversation.
        return iMInterface.getCurrentConversationId() == null || !iMInterface.getCurrentConversationId().equals(message.conversation().conversationId());
    }

    /**
     * Writes anchorType and messageCreateTime for every conversation. anchorMessageId and at_uid
     * are written only when the conversation type is not 1, and at_uid only when it is non-empty.
     * Existing values under those keys are not removed here.
     */
    private static void putAnchorExtras(Conversation c, Map<String, String> localExtras, Message message, String type, String atUid) {
        localExtras.put("anchorType", type);
        if (c.type() != 1) {
            localExtras.put("anchorMessageId", String.valueOf(message.messageId()));
        }
        localExtras.put("messageCreateTime", String.valueOf(message.createdAt()));
        if (!TextUtils.isEmpty(atUid) && c.type() != 1) {
            localExtras.put("at_uid", atUid);
        }
        // Only behind the group-role feature flag: a group-role tip stores "@" plus the formatted
        // custom role name, when one exists. Any other tip type removes that key, so a stale role
        // name does not carry over to a different tip.
        if (IMGrayUtil.isGroupRoleOpt419Enabled()) { // 群身份灰度特性处理
            // 如果会话置顶提示为@身份，则保存@的身份ID的自定义身份名称
            if (SpecialTipType.TYPE_AT_GROUP_ROLE.getAnchorType().equals(type)) {
                long roleId = message.getAtMyRoleId();
                Map<Long, String> atCustomRoleMap = message.atCustomRoleIds();
                if (atCustomRoleMap != null) {
                    String customName = atCustomRoleMap.get(roleId); // 该群身份对应的自定义名称
                    if (!TextUtils.isEmpty(customName)) {
                        // 该群身份有自定义身份名称，保存带@的名称
                        localExtras.put("custom_anchor_role_tips", StringUtils.concat("@", ContextUtils.getContext().getString(R.string.dt_at_role, customName)));
                    }
                }
            } else {
                localExtras.remove("custom_anchor_role_tips"); // 移除本地extras中的自定义身份名称
            }
        }
    }

    public static void refreshSpecialTip(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        Map<String, String> localExtras = conversation.localExtras();
        if (localExtras == null) {
            localExtras = new HashMap<String, String>();
        }
        // The tip comes from the private extension as JSON. An empty string, an empty or
        // unparsable object, or an expired time clears the emotion entries and returns early.
        String jsonStr = conversation.privateExtension("conversationTip");
        if (TextUtils.isEmpty(jsonStr)) {
            clearTipExtras(localExtras);
            return;
        }
        JSONObject jsonObject = (JSONObject) FastJsonProxy.parse(jsonStr);
        if (jsonObject == null || jsonObject.isEmpty()) {
            clearTipExtras(localExtras);
            return;
        }
        // A missing or non-positive expiry never counts as expired, as isExpired shows.
        long expiredTimeMillis = ConvertVoUtil.toLong(jsonObject.getLong("expiredTimeMillis"));
        if (isExpired(expiredTimeMillis)) {
            clearTipExtras(localExtras);
            return;
        }
        SpecialTipType type = SpecialTipType.TYPE_UNKNOWN;
        String emotionName = null;
        final String tipType = jsonObject.getString("tipType");
        long tipMessageId = ConvertVoUtil.toLong(jsonObject.getLong("tipMsgId"));
        JSONObject jsonValue = null;
        // Only "emotion" is handled. Any other tipType leaves type as TYPE_UNKNOWN, which clears
        // the emotion entries below.
        switch (tipType) {
        case "emotion":
            jsonValue = (JSONObject) FastJsonProxy.parse(jsonObject.getString("tipValue"));
            if (jsonValue != null) {
                emotionName = jsonValue.getString("emotionName");
                if (!TextUtils.isEmpty(emotionName)) {
                    // 当前正在查看该会话时，清除提示并延迟上报已查看
                    if (!TextUtils.isEmpty(conversation.conversationId()) && conversation.conversationId().equals(ChatWindowManager.getInstance().getCurrentConversationId())) {
                        clearTipExtras(localExtras);
                        MainLooperHandler.getInstance().removeCallbacks(tipRunnable);
                        tipRunnable.setConversationId(conversation.conversationId());
                        MainLooperHandler.getInstance().postDelayed(tipRunnable, 3000);
                    } else {
                        type = SpecialTipType.TYPE_EMOTION;
                    }
                }
            }
            break;
        default:
            break;
        }

        if (type == SpecialTipType.TYPE_UNKNOWN) {
            clearTipExtras(localExtras);
            return;
        }
        SpecialTipType localType = SpecialTipType.from(localExtras.get("anchorType"));
        // Here the check uses <=, so an equal-priority tip, such as a newer emotion tip over an
        // older one, overwrites the stored values. A higher-ranked stored tip is kept untouched.
        boolean isUpdate = type.getPriority() <= localType.getPriority();
        if (isUpdate) {
            localExtras.put("anchorType", type.getAnchorType());
            // emotionName is non-empty here, because TYPE_EMOTION is only chosen after that check.
            localExtras.put("interaction_emotion", emotionName);
            localExtras.put("anchorMessageId", String.valueOf(tipMessageId));
            localExtras.put("expiredTimeMillis", String.valueOf(expiredTimeMillis));
            conversation.updateLocalExtras(localExtras);
        }
    }

    private static void clearTipExtras(Map<String, String> localExtras) {
        // anchorType is removed only when it holds the emotion tip, so tips written by
        // buildSpecialTips survive. anchorMessageId is left in place.
        if (SpecialTipType.TYPE_EMOTION.getAnchorType().equals(localExtras.get("anchorType"))) {
            localExtras.remove("anchorType");
        }
        localExtras.remove("interaction_emotion");
        localExtras.remove("expiredTimeMillis");
    }

    public static boolean isExpired(long expiredTimeMillis) {
        // A value of 0 or below means the tip never expires. Otherwise it is expired once now
        // reaches it. For example, an expiry equal to the current time already counts as expired.
        return expiredTimeMillis > 0 && expiredTimeMillis <= AndTools.currentTimeMillis();
    }

    /**
     * Holds the best candidate found so far for one conversation during the first pass of
     * buildSpecialTips.
     */
    static class SpecialHelper {

        final Message message;
        final SpecialTipType type;
        final String atUid;

        SpecialHelper(Message message, SpecialTipType type, String atUid) {
            this.message = message;
            this.type = type;
            this.atUid = atUid;
        }

    }

    static class ConverstionTipViewRunnable implements Runnable {

        private String conversationId;

        private ConverstionTipViewRunnable() {
        }

        public void setConversationId(String conversationId) {
            this.conversationId = conversationId;
        }

        @Override
        public void run() {
            // An empty id, including one never set, skips the report.
            if (TextUtils.isEmpty(conversationId)) {
                return;
            }
            ConversationTipAPIImpl.getInstance().viewConversationTipByCid(conversationId);
        }

    }

}
