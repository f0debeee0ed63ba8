package com.alibaba.android.dingtalkim.imtools;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what the user does with a message cell to the statistics service: the conversation,
 * the message and, when the sender attached one, the message's "trackInfo" extension.
 */
public final class TrackInfoUtil {

    private TrackInfoUtil() {
    }

    /** A message cell was shown. */
    public static void track(Activity activity, Message message) {
        commit("chat_msg_exposure", message, null);
    }

    /** A message cell (its file, card or preview) was tapped. */
    public static void trackMessageClick(Activity activity, Message message) {
        commit("chat_msg_click", message, null);
    }

    public static void trackQuoteImageClick(Activity activity, String url, Message message, boolean isFile) {
        Map<String, String> args = new HashMap<>();
        args.put("url", url);
        args.put("isFile", String.valueOf(isFile));
        commit("chat_msg_quote_image_click", message, args);
    }

    public static void trackQuoteSpaceFileClick(Activity activity, SpaceDo spaceFile, Message message, boolean isFile) {
        Map<String, String> args = new HashMap<>();
        if (spaceFile != null) {
            args.put("spaceId", spaceFile.spaceId);
            args.put("fileId", spaceFile.fileId);
        }
        args.put("isFile", String.valueOf(isFile));
        commit("chat_msg_quote_image_click", message, args);
    }

    public static void trackQuoteLinkClick(Activity activity, String url, String cid, long messageId) {
        Map<String, String> args = new HashMap<>();
        args.put("url", url);
        args.put("cid", cid);
        args.put("msgId", String.valueOf(messageId));
        DoraemonTools.getStatistics().ctrlClicked("chat_msg_quote_link_click", args);
    }

    private static void commit(String name, Message message, Map<String, String> extra) {
        if (message == null) {
            return;
        }
        Map<String, String> args = extra != null ? extra : new HashMap<String, String>();
        Conversation conversation = message.conversation();
        if (conversation != null) {
            args.put("cid", conversation.conversationId());
        }
        args.put("msgId", String.valueOf(message.messageId()));
        String trackInfo = message.extension("trackInfo");
        if (trackInfo != null) {
            args.put("trackInfo", trackInfo);
        }
        DoraemonTools.getStatistics().ctrlClicked(name, args);
    }
}
