package com.alibaba.android.dingtalkim.menu;

import android.app.Activity;

/** Makes the message menu of a chat page. */
public class ChatMenuFactory {

    /** sessionId tells this showing of the page apart (its menu seed), e.g. the time it opened. */
    public static IChatMenu createChatMenu(Activity activity, long sessionId) {
        return new ChatMenuV2(activity, sessionId);
    }
}
