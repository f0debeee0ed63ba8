/*
 * Controls the one-time bottom reminder about file expiry in a chat. The guide shows when the
 * expiry object is in gray and a preference flag that defaults to true is still set.
 * markGuideShown clears that single flag, which is not keyed by conversation, so once shown it is
 * off for every chat. buildRemindMessage creates the local guide message from the remind info.
 */
package com.alibaba.android.dingtalkim.fileexpire;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.android.dingtalkim.chat.guidetip.BeginnerGuideManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import java.util.HashMap;
import java.util.Map;

public class FileExpiredGuideUtils {

    private static final String GUIDE_SP_KEY = "sp_k_file_expire_bottom_msg";

    public static boolean shouldShowGuide(FileExpireObject expireObject){
        return expireObject != null
                && expireObject.inGray
                && PreferenceUtilsV2.getBooleanWithDefault(GUIDE_SP_KEY,  true);
    }

    public static void markGuideShown() {
        PreferenceUtilsV2.setBoolean(GUIDE_SP_KEY, false);
    }

    public static Message buildRemindMessage(Conversation ownerConversation, FileExpireObject.RemindInfo remindInfo) {
        // Null is returned when the conversation or info is missing or the text is empty; tips and
        // actionUrl may be empty.
        if (ownerConversation == null || remindInfo == null || TextUtils.isEmpty(remindInfo.text)) {
            return null;
        }

        Message message = BeginnerGuideManager.createGuideMessage(ownerConversation, remindInfo.text, remindInfo.tips,
                remindInfo.actionUrl,  1, AndTools.getCurrentTime());

        // Adds a local extra "local_last_system_mock_tip" set to "true" to the built message.
        if (message != null) {
            Map<String, String> localMap = new HashMap<>();
            localMap.put("local_last_system_mock_tip", Boolean.TRUE.toString());
            IMEngine.getIMService(MessageBuilder.class).appendLocalExtra(message, localMap);
        }
        return message;
    }
}
