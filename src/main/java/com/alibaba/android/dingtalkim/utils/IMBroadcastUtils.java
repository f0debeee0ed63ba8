package com.alibaba.android.dingtalkim.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat's local broadcasts: @ results picked for a keyword map ("ACTIVITY_IDENTIFY_AT_MAP"),
 * chat refreshes and the file-preview switch.
 */
public class IMBroadcastUtils {

    public static final String ACTION_CHOOSE_FROM_GROUP_MEMBER = "com.workapp.choose.people.from.group.member";
    public static final String ACTION_CHAT_REFRESH = "intent_action_chat_refresh";
    public static final String ACTION_FILE_PREVIEW_SWITCH_CHANGED = "intent_action_file_preview_switch_changed";

    /** Sends the picked uids of an @ in the keyword-map flow, keyed by the seed of the @ that asked. */
    public static void sendAtBroadcast(Context context, Conversation conversation, List<Long> uids, long atSeed) {
        send(context, conversation == null ? null : conversation.conversationId(), uids, null, atSeed);
    }

    /** Sends picked group roles (role id to role name) and uids of an @ in the keyword-map flow. */
    public static void sendAtRoleBroadcast(Context context, String conversationId, List<Long> uids,
                                           Map<Long, String> roles, long atSeed) {
        send(context, conversationId, uids, roles, atSeed);
    }

    private static void send(Context context, String conversationId, List<Long> uids, Map<Long, String> roles, long atSeed) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_CHOOSE_FROM_GROUP_MEMBER);
        intent.putExtra("activity_identify", "ACTIVITY_IDENTIFY_AT_MAP");
        intent.putExtra("conversation_id", conversationId);
        intent.putExtra("intent_key_at_seed", atSeed);
        if (uids != null) {
            long[] ids = new long[uids.size()];
            for (int i = 0; i < ids.length; i++) {
                Long uid = uids.get(i);
                ids[i] = uid == null ? 0 : uid;
            }
            intent.putExtra("at_uids", ids);
        }
        if (roles != null) {
            intent.putExtra("at_role_ids", new HashMap<>(roles));
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /** Asks open chats to redraw their messages (an emotion reply or a card's height changed). */
    public static void sendRefreshBroadcast(Context context) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CHAT_REFRESH));
        }
    }

    /** Tells open chats that the file-preview setting was switched. */
    public static void notifyFilePreviewSwitchChanged(Context context) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_FILE_PREVIEW_SWITCH_CHANGED));
        }
    }
}
