/*
 * Handles the translate action of the chat message menu, using the keys "translate_status" and
 * "translate" in the message's local extras to turn a translation off or back on. When a stored
 * translation exists, handle flips the status between "1" and "2" and refreshes the message if
 * that is enough. Otherwise it may insert a one-time local system guide message with a blue
 * tappable link, and then asks TranslateUtils to translate the message text.
 */
package com.alibaba.taurus.dingtalkadapter.im.messagemenu;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.translation.TranslateInterfaceManager;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.base.model.SystemLinkDo;
import com.alibaba.android.dingtalkim.base.model.SystemLinkElementDo;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.translate.AutoTranslateUtil;
import com.alibaba.android.dingtalkim.translate.TranslateUtils;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.utils.TextDisplayUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.MessageContent;

import java.util.Map;

public class TranslateMenuHandler implements ChatMenuHandler {

    private static final String TAG = " TranslateMenuHandler";
    /**
     * Built once at class load as "#" plus Integer.toHexString of the color int, which carries
     * alpha first, so an opaque color yields eight hex digits.
     */
    private static final String BLUE_COLOR_HEX;

    static {
        BLUE_COLOR_HEX = DDStringBuilderProxy.getDDStringBuilder().append("#").append(Integer.toHexString(ContextUtils.getColor(R.color.ui_common_blue1_color))).toString();
    }

    @Override
    public void handle(Context context, Conversation conversation, Message message, long mid, ChatMsgMenuContext chatMsgMenuContext, MenuObject menuObject) {
        if (message == null || context == null) {
            return;
        }

        IMUtUtils.trackConversationClick(conversation, "more_translate_click");

        Map<String, String> values = message.localExtras();
        // Toggling applies only when both a status and a non-empty stored translation exist; in
        // every other case control falls through to a fresh translation request.
        if (values != null && !values.isEmpty()) {
            String statusStr = values.get("translate_status");
            String originVal = values.get("translate");

            if (statusStr != null && !TextUtils.isEmpty(originVal)) {
                if ("1".equals(statusStr)) {
                    // status = 1，则要关闭
                    values.put("translate_status", "2");
                    // The changed map is written back before the refresh so that the redrawn
                    // message reads the new status.
                    message.updateLocalExtras(values);
                    TranslateUtils.refreshMessageAsync(message);
                    return;
                } else {
                    // status 不为 1，则要开启并尝试自动翻译
                    values.put("translate_status", "1");
                    // Clears the previous translation result so no earlier result is kept when
                    // translation is switched back on.
                    values.put("MsgTranslateResult", "");
                    message.updateLocalExtras(values);
                    // If a translation for the currently selected language already exists, a
                    // refresh is enough; otherwise control continues to request a new translation.
                    if (AutoTranslateUtil.hasTranslateType(message, TranslateInterfaceManager.INSTANCE.getSelectedLanguage())) {
                        TranslateUtils.refreshMessageAsync(message);
                        return;
                    }
                }
            }
        }

        // Runs before the translation request on every path that reaches here, but the guide
        // itself is shown at most as often as TranslateUtils allows.
        showAutoTranslateTip(conversation);

        // Text stays null for content types other than 1 and 1205, and translateMessage is still
        // called with that null text.
        String text = null;
        if (message.messageContent() != null) {
            int type = message.messageContent().type();
            if (type == 1) {
                text = ((MessageContent.TextContent) (message.messageContent())).text();
                // For text content, tabs are replaced before the text is passed on for
                // translation.
                text = TextDisplayUtils.replaceTabs(text);
            } else if (type == 1205) {
                text = MessageUtils.bf(message);
            }
        }
        TranslateUtils.translateMessage(message, text, null);
    }

    /**
     * 展示自动翻译引导
     */
    private void showAutoTranslateTip(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        // Only conversation types 1 and 2 get the guide, and burn chats are excluded.
        if (conversation.type() != 1 && conversation.type() != 2) {
            return;
        }
        if (ConversationUtils.isBurnChat(conversation)) {
            return;
        }
        if (!TranslateUtils.shouldShowTranslateTip()) {
            return;
        }

        // The guide is marked as shown before it is sent, so it is recorded even if the send fails
        // afterwards.
        TranslateUtils.markTranslateTipShown();

        sendTranslateGuideMessage(conversation);

    }

    /**
     * 插入一条翻译系统引导消息
     */
    private void sendTranslateGuideMessage(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        // Records a statistics click whose key depends on whether the UI language is non-Chinese.
        DoraemonTools.getStatistics().ctrlClicked(AndTools.isNonChineseLanguage() ? "chat_auto_trans_en_tip" : "chat_auto_trans_cn_tip");
        String text = DingtalkBase.getInstance().getContext().getString(R.string.im_translate_setting_guide_text);
        String link = DingtalkBase.getInstance().getContext().getString(R.string.im_conv_setting_translate_router);

        // The body is the guide text followed directly by the link text, and the link span below
        // is found by offsets into this joined string.
        Message message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(StringUtils.concat(text, link));
        IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, Message.CreatorType.SYSTEM);
        SystemLinkDo systemLink = new SystemLinkDo();

        systemLink.links = new SystemLinkElementDo[1];
        systemLink.type = 0;
        systemLink.links[0] = new SystemLinkElementDo();
        // Example: a 20-character guide text and a 6-character link give loc 20 and len 6, which
        // covers characters 20 to 25.
        systemLink.links[0].loc = text.length();
        systemLink.links[0].len = link.length();
        setLinkColor(systemLink.links[0]);
        systemLink.links[0].action = 10014;
        systemLink.links[0].url = "";

        // The display type and the link object are attached before the link is also serialized
        // into string attributes and the message is stored in the conversation.
        DingtalkMessageUtils.a(message, MsgDisplayType.System);
        DingtalkMessageUtils.a(message, systemLink);
        IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, 0L, DoUtils.Do2StringMap(systemLink));
        message.sendToLocal(conversation, false, null);
    }

    /**
     * 设置明确跳转链接的文字颜色
     */
    private void setLinkColor(SystemLinkElementDo link) {
        // A null element is ignored, and in that case it keeps no color.
        if (link != null) {
            link.color = BLUE_COLOR_HEX;
        }
    }
}
