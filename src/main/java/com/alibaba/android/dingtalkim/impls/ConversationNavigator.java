package com.alibaba.android.dingtalkim.impls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.wukong.im.Conversation;

/**
 * Opens a conversation's settings screen: 1 single chat, 2 group (the V3 screen under its gray
 * switch), 3 public account. The extras go to the screen with the conversation id. Also opens a
 * chat by its conversation id.
 */
public class ConversationNavigator {

    public static void openConversationSettings(Activity activity, int settingsType, Conversation conversation, Bundle extras) {
        if (activity == null || conversation == null) {
            return;
        }
        String screen;
        if (settingsType == 3) {
            screen = "com.alibaba.android.dingtalkim.activities.PublicConversationSettingsActivity";
        } else if (settingsType == 2) {
            screen = IMGrayUtil.isChatGroupSettingV3Enabled()
                    ? "com.alibaba.android.dingtalkim.activities.ConversationSettingsActivityV3"
                    : "com.alibaba.android.dingtalkim.activities.ConversationSettingsActivityV2";
        } else {
            screen = "com.alibaba.android.dingtalkim.activities.SingleChatConversationSettingActivity";
        }
        Intent intent = new Intent().setClassName(activity, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("conversation_id", conversation.conversationId());
        activity.startActivity(intent);
    }

    /**
     * Opens the chat of the conversation, telling it where the user came from: the source goes in
     * the "source" extra and each entry of the extras map as a string extra.
     */
    public static void navToConversation(Activity activity, String conversationId, String source, Map<?, ?> extras) {
        if (activity == null || conversationId == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("source", source);
        if (extras != null) {
            for (Map.Entry<?, ?> entry : extras.entrySet()) {
                args.putString(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        IMInterface.getInterfaceImpl().navToConversationPage(activity, conversationId, args, false);
    }

    /**
     * Opens the settings page that the url names: the public-account page for a
     * ".../public_settings.html" url, the files helper's for a ".../fileshelper/settings.html" url, else
     * the conversation's own kind of settings (also for no url).
     */
    public static void navToChatSetting(Activity activity, String settingUrl, Conversation conversation, Bundle extras) {
        if (activity != null && conversation != null && settingUrl != null && settingUrl.endsWith("/fileshelper/settings.html")) {
            IMInterface.getInterfaceImpl().nav2FileHelperSettingPage(activity, conversation.conversationId());
            return;
        }
        int settingsType = settingUrl != null && settingUrl.endsWith("/public_settings.html")
                ? 3 : ConversationUtils.getSettingsType(conversation);
        openConversationSettings(activity, settingsType, conversation, extras);
    }
}
