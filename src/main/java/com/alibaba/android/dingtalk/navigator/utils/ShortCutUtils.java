package com.alibaba.android.dingtalk.navigator.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkim.base.IMInterface;

/**
 * Serves the launcher shortcuts of the app: a chat shortcut names its conversation by the
 * "conversation_id" extra; the select and send shortcuts carry shared content (and its target)
 * on to the message forward page.
 */
public class ShortCutUtils {

    private static final ShortCutUtils INSTANCE = new ShortCutUtils();

    public static ShortCutUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the shortcut's conversation over the pages above it, then closes the activity.
     */
    public void handleShortCutChat(Activity activity, Intent intent) {
        String conversationId = intent == null ? null
                : IntentUtils.getStringExtra(intent, DingtalkBaseConsts.CONVERSATION_ID);
        if (!TextUtils.isEmpty(conversationId)) {
            IMInterface.getInterfaceImpl().navToConversationPage(activity, conversationId, true);
        }
        activity.finish();
    }

    public void handleShortCutSelect(Activity activity, Intent intent) {
        forward(activity, intent);
    }

    /**
     * Hands the shared content on after the user confirmed, then closes the activity.
     */
    public void handleSend(Activity activity, Intent intent) {
        forward(activity, intent);
        activity.finish();
    }

    private static void forward(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        IMInterface.getInterfaceImpl().nav2MsgForwardPage(activity, IntentUtils.getExtras(intent),
                intent.getAction(), intent.getType(),
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
