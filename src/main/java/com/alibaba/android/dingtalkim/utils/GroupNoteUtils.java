package com.alibaba.android.dingtalkim.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;

/** The group note page of a group, opened from the chat's plus panel. */
public class GroupNoteUtils {

    public static final String GROUP_NOTE_URL = "https://qr.dingtalk.com/im/group_note.html";

    /** The note page's URL for the conversation, with the opening source when one is given. */
    public static String getGroupNoteUrl(Conversation conversation, String source) {
        Uri.Builder builder = Uri.parse(GROUP_NOTE_URL).buildUpon();
        if (conversation != null) {
            builder.appendQueryParameter("cid", conversation.conversationId());
        }
        if (!TextUtils.isEmpty(source)) {
            builder.appendQueryParameter("source", source);
        }
        return builder.build().toString();
    }
}
