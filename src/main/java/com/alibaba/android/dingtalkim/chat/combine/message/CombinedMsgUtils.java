/*
 * Static helpers for messages that carry a CombinedMsgModel as their attached model. They test
 * whether a message is combined or holds a given message, and they build a custom message that
 * wraps a model. They also count how many times each message should display, using its repeat
 * extension and caching the parsed number in the message's memory cache. Orientation codes follow
 * the models: 1 prepends and 2 appends.
 */
package com.alibaba.android.dingtalkim.chat.combine.message;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.chat.combine.message.model.CombinedMsgModel;
import com.alibaba.android.dingtalkim.utils.CollectionUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import java.util.List;

public class CombinedMsgUtils {

    /**
     * True only when message is combined and its model holds target.
     */
    public static boolean isCombinedWith(Message message, Message target) {
        if (isCombined(message) && target != null) {
            CombinedMsgModel combinedMsgModel = (CombinedMsgModel) DingtalkMessageUtils.getAttachedModel(message);
            return combinedMsgModel != null && combinedMsgModel.contains(target);
        }

        return false;
    }

    public static CombinedMsgModel getCombinedModel(Message message) {
        Object obj = DingtalkMessageUtils.getAttachedModel(message);
        // An attached model of any other type counts as not combined.
        return obj instanceof CombinedMsgModel ? (CombinedMsgModel) obj : null;
    }

    public static boolean isCombined(Message message) {
        return getCombinedModel(message) != null;
    }

    public static Message buildCombinedMessage(Conversation conversation, CombinedMsgModel model, int msgType, MsgDisplayType displayType) {
        MessageBuilder messageBuilder = IMEngine.getIMService(MessageBuilder.class);
        // msgType is passed as both type arguments of the custom content.
        Message combinedMessage = messageBuilder.buildMessage(messageBuilder.buildCustomMessageContent(msgType, msgType, null, 0L, null));
        // Set one past the model's last creation time, so the combined message carries a timestamp
        // just after its newest item.
        messageBuilder.setCreateAt(combinedMessage, model.getLastCreatedAt() + 1);
        combinedMessage.setConversation(conversation);
        DingtalkMessageUtils.attachModel(combinedMessage, model);
        DingtalkMessageUtils.setDisplayType(combinedMessage, displayType);
        return combinedMessage;
    }

    // 判断合并消息的展示类型是否为重复文本、点赞或关键字
    public static boolean isCombinedDisplay(Message msg) {
        // Checked first, so the getCombinedModel call below returns a model.
        if (isCombined(msg)) {
            MsgDisplayType displayType = getCombinedModel(msg).getDisplayType();

            return displayType == MsgDisplayType.CombinedDupTextMsgRealTime
                    || displayType == MsgDisplayType.CombinedPraiseRealTime
                    || displayType == MsgDisplayType.CombinedDupTextMsg
                    || displayType == MsgDisplayType.CombinedKeyword;
        }
        return false;
    }

    /**
     * Returns the first non-null conversation in list order, or null for a null or empty list, or
     * one whose messages have no conversation.
     */
    public static Conversation findConversation(List<Message> msgList) {
        if (CollectionUtils.isEmpty(msgList)) {
            return null;
        }
        for (Message message : msgList) {
            if (message != null) {
                Conversation conversation = message.conversation();
                if (conversation != null) {
                    return conversation;
                }
            }
        }
        return null;
    }

    public static int getDisplayCount(Message msg) {
        if (msg == null){
            return 0;
        }
        // A message counts once for itself plus once per repeat, so a repeat count of 2 displays
        // as 3.
        return parseRepeatCount(msg) + 1;
    }

    public static int parseRepeatCount(Message msg) {
        if (msg == null) {
            return 0;
        }
        String counts = msg.extension("repeat");
        if (TextUtils.isEmpty(counts)) {
            return 0;
        }
        // The cached count is used only when the cached raw string equals the current extension,
        // so a changed extension is parsed again.
        Integer repeatCount = (Integer) msg.getMemoryCache("k_repeat_count");
        if (repeatCount != null) {
            String repeatInfo = (String) msg.getMemoryCache("k_repeat_info");
            if (TextUtils.equals(repeatInfo, counts)) {
                return repeatCount;
            }
        }
        int res = 0;
        // Unparsable JSON leaves res at 0, which is then cached like a real count.
        try {
            res = FastJsonProxy.parseJsonObject(counts).getIntValue("count");
        } catch (Exception e) {

        }

        // A negative count returns 0 and is not cached, so the next call parses again.
        if (res >= 0) {
            // 缓存结果
            msg.putMemoryCache("k_repeat_count", res);
            msg.putMemoryCache("k_repeat_info", counts);
            return res;
        }
        return 0;
    }

    /**
     * Sums display counts; for example, three messages where one has repeat count 2 give 1+1+3=5.
     */
    public static int sumDisplayCount(List<Message> listForCombine) {
        int sum = 0;
        if (listForCombine != null) {
            for (Message msg : listForCombine) {
                if (msg != null) {
                    sum += getDisplayCount(msg);
                }
            }
        }
        return sum;
    }

    public static int sumOwnDisplayCount(List<Message> listForCombine) {
        // Same sum, but only over messages whose sender is the current user.
        long currUid = UserEngineInterface.getInterfaceImpl().getCurrentUid();

        int sum = 0;
        if (listForCombine != null) {
            for (Message msg : listForCombine) {
                if (msg != null && currUid == msg.senderId()) {
                    sum += getDisplayCount(msg);
                }
            }
        }
        return sum;
    }

    public static int getOppositeOrientation(int orientation) {
        // Any value other than 1 maps to 1, so 2 becomes 1 and an unknown 0 also becomes 1.
        return orientation == 1 ? 2 : 1;
    }
}
