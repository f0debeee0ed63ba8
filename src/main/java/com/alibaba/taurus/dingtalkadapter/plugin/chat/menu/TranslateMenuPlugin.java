/*
 * Offers one chat message menu entry, id 11, that switches between showing and hiding a
 * translation, and hands clicks to a TranslateMenuHandler. buildMenu returns null when the message
 * has no content, translation is turned off, the type is not translatable, or auto translation is
 * on for the conversation. Otherwise bindMessage chooses which of two prebuilt MenuObject
 * instances to return, so the same objects are reused for every message.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.translation.TranslateInterfaceManager;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionUtils;
import com.alibaba.android.dingtalkim.translate.TranslateUtils;
import com.alibaba.android.dingtalkim.views.menu.MenuIcon;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.dingtalkadapter.im.messagemenu.TranslateMenuHandler;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Map;

/**
 * 聊天消息菜单：翻译
 */
@RegisterPlugin(value = "im_chat_menu_translate")
public class TranslateMenuPlugin extends BaseMenuPlugin {

    /** 显示译文 */
    private MenuObject showTranslateMenu = new MenuObject(11, R.string.chat_menu_translate_show, null,
            new MenuIcon(R.string.icon_translate), false, sortIndexOf(11));
    /** 隐藏译文 */
    private MenuObject hideTranslateMenu = new MenuObject(11, R.string.chat_menu_translate_hidden, null,
            new MenuIcon(R.string.icon_original), false, sortIndexOf(11));

    @Override
    public MenuObject buildMenu(Activity activity, Conversation conversation, Message message) {
        if (message.messageContent() == null) {
            return null;
        }
        if (!TranslateInterfaceManager.isTranslateEnabled()) {
            return null;
        }

        if (!TranslateUtils.isTranslatableMsgType(message.messageContent().type())) {
            return null;
        }

        // 自动翻译开启的时候，不显示翻译菜单
        if (TranslateUtils.isAutoTranslateEnabled(conversation)) {
            return null;
        }

        return bindMessage(message);
    }

    @Override
    public ChatMenuHandler createHandler(MenuObject menu) {
        // Both prebuilt entries share id 11, so the same TranslateMenuHandler type is created
        // whether the entry shows or hides the translation.
        return menu.id == 11 ? new TranslateMenuHandler() : null;
    }

    /**
     * Emotion messages get no entry at all.
     */
    private MenuObject bindMessage(Message message) {
        if (EmotionUtils.isEmotionMessage(message)) {
            return null;
        }

        Map<String, String> localExtensions = message.localExtras();
        //判断本地是否已经有翻译结果
        if (!(localExtensions == null || localExtensions.isEmpty())) {
            String translateStatus = localExtensions.get("translate_status");
            String translateMessage = localExtensions.get("translate");
            // The hide entry is chosen only when translate_status is exactly "1" and the translate
            // text is non-empty. Null or empty extras, any other status, or an empty text all lead
            // to the show entry.
            if ("1".equals(translateStatus) && !TextUtils.isEmpty(translateMessage)) {
                return hideTranslateMenu;
            }
        }

        return showTranslateMenu;
    }

}
