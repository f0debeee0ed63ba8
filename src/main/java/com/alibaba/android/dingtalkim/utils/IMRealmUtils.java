package com.alibaba.android.dingtalkim.utils;

import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.android.rimet.realm.consts.ConfigKeyConsts;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

/** What an exclusive realm's settings allow in the chat screens; all read from RealmInterface. */
public class IMRealmUtils {

    /** Mail is available unless the realm sets "ding_mail_disable". */
    public static boolean isMailAvailable() {
        return !RealmInterface.getInterfaceImpl().getSettingConfigBoolean(ConfigKeyConsts.dingMailDisable, false);
    }

    /** Burn (secret) chat is blocked when the realm switches "secret_chat" off. */
    public static boolean isBurnChatBlocked() {
        return !RealmInterface.getInterfaceImpl().getSettingConfigBoolean(ConfigKeyConsts.secretChat, true);
    }

    public static void isRealmConversation(Conversation conversation, Callback<Boolean> callback) {
        RealmInterface.getInterfaceImpl().isRealmConversation(conversation, callback);
    }
}
