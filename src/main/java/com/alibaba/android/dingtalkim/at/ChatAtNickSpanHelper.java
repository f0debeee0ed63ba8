package com.alibaba.android.dingtalkim.at;

import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import androidx.collection.LongSparseArray;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.consts.DimenConsts;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.CollectionUtils;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.span.AtNickSpec;
import com.alibaba.android.dingtalkbase.utils.span.IconFontScriptSpan;
import com.alibaba.android.dingtalkbase.utils.span.TextPaddingSpan;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.chat.ChatUtil;
import com.alibaba.android.dingtalkim.config.SubConversationConfigUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.views.spans.AtNickBackgroundTextSpan;
import com.alibaba.android.dingtalkim.views.spans.AtNickClickableSpan;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.AtMeStatusObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import java.util.List;

public class ChatAtNickSpanHelper {
    private static final String guideReadTipKey = "at_msg_guide_read_tip";
    private static final String markdownIconFirst = "@lALPDgQ9q4qe3GnMyMzI";
    private static final String markdownIconSecond = "@lALPDgQ9q5pG1UXMyMzI";
    private static final int leftPadding = AndTools.dp2px(null, 3f);

    private static final AtNickClickableSpan.AtNickClickListener clickListener = new AtNickClickableSpan.AtNickClickListener() {
        @Override
        public void onNickClick(Context context, Message message, long userId, String atText) {
            AtNickNavigator.onAtNickClick(context, message, userId, atText);
        }
    };

    public static void applyAtNickSpans(Message message, Spannable text, List<AtNickSpec> atNickSpecs) {
        if (message == null || MessageUtils.isAtSpanExcluded(message)
                || text == null || atNickSpecs == null) {
            return;
        }

        boolean isMessageBySelf = UserEngineInterface.getInterfaceImpl().getCurrentUid() == message.senderId();
        if (isMessageBySelf) {
            boolean isAllRead = message.unReadCount() == 0;
            List<AtMeStatusObject> atStatusObjects = message.atStatusObjects();
            applyAtStatusSpans(message, text, atNickSpecs, atStatusObjects, isAllRead, shouldShowAtStatus(message));
        } else {
            applyReceivedAtSpans(message, text, atNickSpecs);
        }
    }

    private static void applyReceivedAtSpans(Message message, Spannable text, List<AtNickSpec> atNickSpecs) {
        if (text == null) {
            return;
        }

        if (CollectionUtils.isEmpty(atNickSpecs)) {
            return;
        }

        for (AtNickSpec nickSpec : atNickSpecs) {
            if (nickSpec == null || nickSpec.start < 0 || nickSpec.end > text.length()) {
                continue;
            }

            long atUserId = nickSpec.userId;
            boolean isAtMe = atUserId == UserEngineInterface.getInterfaceImpl().getCurrentUid();
            if (isAtMe) {
                // Mentions of the current user are highlighted with a background
                AtNickBackgroundTextSpan[] spans = text.getSpans(nickSpec.start, nickSpec.end, AtNickBackgroundTextSpan.class);
                if (spans == null || spans.length == 0) {
                    int padding = DimenConsts.dp4;
                    AtNickBackgroundTextSpan backgroundTextSpan = new AtNickBackgroundTextSpan(
                            ContextUtils.getColor(R.color.ui_common_blue1_color),
                            padding,
                            nickSpec.start,
                            nickSpec.end,
                            0,
                            DimenConsts.dp1);
                    backgroundTextSpan.applyDefaultStyle();

                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextUtils.getColor(R.color.pure_white));

                    backgroundTextSpan.setUserId(nickSpec.userId);
                    backgroundTextSpan.setConversation(message != null ? message.conversation() : null);

                    text.setSpan(backgroundTextSpan, nickSpec.start, nickSpec.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    text.setSpan(foregroundColorSpan, nickSpec.start, nickSpec.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                TextPaddingSpan[] paddingSpans = text.getSpans(nickSpec.start, nickSpec.start + 1, TextPaddingSpan.class);
                if (paddingSpans == null || paddingSpans.length == 0) {
                    text.setSpan(new TextPaddingSpan(new Rect(leftPadding, 0, 0, 0), ContextUtils.getColor(R.color.pure_white)),
                            nickSpec.start, nickSpec.start+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }

            } else {
                AtNickClickableSpan[] spans = text.getSpans(nickSpec.start, nickSpec.end, AtNickClickableSpan.class);
                if (spans == null || spans.length == 0) {
                    String conversationId = (message != null && message.conversation() != null)
                            ? message.conversation().conversationId() : null;
                    text.setSpan(new AtNickClickableSpan(message,
                            ContextUtils.getColor(R.color.ui_common_blue1_color), nickSpec.userId,
                            conversationId, nickSpec.start, nickSpec.end, clickListener), nickSpec.start, nickSpec.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            applyBlankReplaceSpan(text, nickSpec.end - 1, 1);
        }
    }

    public static void applyBlankReplaceSpan(Spannable text, int start, int blankLen) {
        if (!IMGrayUtil.isAtBlankReplaceEnabled()) {
            return;
        }
        int end = start + blankLen;
        if (start >= 0 && end >= 0 && end <= text.length()) {
            // Only the '\u0007' placeholder character gets replaced
            if (text.charAt(start) != '\u0007') {
                return;
            }

            BlankReplaceSpan[] spans = text.getSpans(start, end, BlankReplaceSpan.class);
            if (spans == null || spans.length == 0) {
                text.setSpan(new BlankReplaceSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static void applyAtStatusSpans(Message message, Spannable text, List<AtNickSpec> atNickSpecs,
                                           List<AtMeStatusObject> atStatusObjects,
                                           boolean allRead,
                                           boolean showAtStatus) {

        if (text == null) {
            return;
        }

        if (atNickSpecs == null) {
            return;
        }

        LongSparseArray<Boolean> atStatusMap = null;
        if (!allRead && atStatusObjects != null) {
            atStatusMap = new LongSparseArray<>(atStatusObjects.size());
            for (AtMeStatusObject obj : atStatusObjects) {
                if (obj != null) {
                    boolean read = obj.readStatus == Message.ReadStatus.READ.typeValue();
                    atStatusMap.put(obj.openId, read);
                }
            }
        }

        for (AtNickSpec nickSpec : atNickSpecs) {
            if (nickSpec == null || nickSpec.start < 0 || nickSpec.end > text.length()) {
                continue;
            }

            long atUserId = nickSpec.userId;
            boolean isToAll = atUserId == 10L;

            boolean isCombineMsg = message.extension().containsKey("enable_show_combine_msg_at_status");

            boolean isSystemAuto = showAtStatus || isToAll;
            if (isCombineMsg) {
                boolean isEnableCombineAtAllStatus = Boolean.parseBoolean(message.extension().get("enable_show_combine_msg_at_status"));
                isSystemAuto = showAtStatus || isToAll || !isEnableCombineAtAllStatus;
            }

            AtNickClickableSpan[] spans = text.getSpans(nickSpec.start, nickSpec.end, AtNickClickableSpan.class);
            if (spans == null || spans.length == 0) {
                String conversationId = (message != null && message.conversation() != null)
                        ? message.conversation().conversationId() : null;
                text.setSpan(new AtNickClickableSpan(message,
                                ContextUtils.getColor(R.color.ui_common_blue1_color), atUserId,
                                conversationId, nickSpec.start, nickSpec.end, clickListener),
                        nickSpec.start, nickSpec.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (isSystemAuto) {
                applyBlankReplaceSpan(text, nickSpec.end - 1, 1);
            } else {
                // Replace any existing read-status icon on the last character
                IconFontScriptSpan[] iconSpans = text.getSpans(nickSpec.end - 1, nickSpec.end, IconFontScriptSpan.class);
                if (iconSpans != null && iconSpans.length > 0) {
                    for (IconFontScriptSpan span : iconSpans) {
                        text.removeSpan(span);
                    }
                }

                boolean read = allRead;
                if (!read && atStatusMap != null) {
                    Boolean atUserStatus = atStatusMap.get(atUserId);
                    read = ConvertVoUtil.toBoolean(atUserStatus);
                }

                if (!read) {
                    if (ChatUtil.isReadStatusIgnored(ContactInterface.getInterfaceImpl().getUserProfileFromCache(atUserId))) {
                        read = true;
                    }
                }

                text.setSpan(buildReadStatusSpan(read), nickSpec.end - 1, nickSpec.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static IconFontScriptSpan buildReadStatusSpan(boolean read) {
        IconFontScriptSpan.Builder<IconFontScriptSpan> scriptSpanBuilder = new IconFontScriptSpan.Builder<>(IconFontScriptSpan.class);
        int textSize = DimenConsts.dp14;
        String icon = ContextUtils.getString(read ? R.string.icon_message_read : R.string.icon_message_unread);
        scriptSpanBuilder.setTextSize(textSize)
                .setText(icon)
                .setVerticalOffset(0)
                .setPadding(new Rect(0, 0, DimenConsts.dp4, 0))
                .setHorizontalOffset(0)
                .setTextColor(ContextUtils.getColor(R.color.ui_common_blue1_color))
                .setIconColor(read ? ContextUtils.getColor(R.color.ui_common_green1_color)
                        : ContextUtils.getColor(R.color.ui_common_level4_base_color));
        return scriptSpanBuilder.build();
    }

    public static void sendAtGuideTip(Conversation conversation) {
        if (conversation == null || !IMGrayUtil.isAtGuideTipEnabled()) {
            return;
        }

        if (!PreferenceUtils.getAppBoolean(guideReadTipKey, true)) {
            return;
        }

        long timestamp;
        Message latestMessage = conversation.latestMessage();
        if (latestMessage != null) {
            timestamp = latestMessage.createdAt();
        } else {
            timestamp = AndTools.getCurrentTimeMillis();
        }
        timestamp += 1;

        JSONObject typeObject = new JSONObject();
        typeObject.put("type", "1");
        String typeString = typeObject.toJSONString();

        String markDownFirst = StringUtils.concat("![", typeString, "](", markdownIconFirst, ")");
        String markDownSecond = StringUtils.concat("![", typeString, "](", markdownIconSecond, ")");

        String atGuideTip = String.format(ContextUtils.getString(R.string.dt_im_at_status_optimize_tips_v2), markDownFirst, markDownSecond);

        MessageBuilder messageBuilder = IMEngine.getIMService(MessageBuilder.class);
        Message tipMessage = messageBuilder.buildRobotMarkdownIconExMessage(atGuideTip, null, null, null, null);
        messageBuilder.appendAttributes(tipMessage, Message.CreatorType.SYSTEM);
        tipMessage.sendToLocalAtTime(conversation, timestamp, false, null);

        PreferenceUtils.putAppBoolean(guideReadTipKey, false);
    }

    private static boolean shouldShowAtStatus(Message message) {
        return MessageUtils.showsReadStatus(message)
                || (message.conversation() != null && message.conversation().getReadStatusType() == 1)
                || (IMGrayUtil.isAtStatusGrayEnabled() && ConversationUtils.isAtStatusConversation(message.conversation()))
                || SubConversationConfigUtils.isReadStatusEnabled(null, message.conversation());
    }
}
