package com.alibaba.android.dingtalkim.impls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.wukong.im.Conversation;

/**
 * Opens a conversation's settings screen: 1 single chat, 2 group (the V3 screen under its gray
 * switch), 3 public account. The extras go to the screen with the conversation id.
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
}
