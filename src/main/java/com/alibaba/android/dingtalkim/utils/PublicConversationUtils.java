/*
 * Decides whether a conversation's parsed id appears in a list of ids read from the cloud setting
 * dt_user / dt_functional_conv_setting, under the JSON array "show_setting_blacklist". The list is
 * loaded lazily on first use and then kept for the process.
 */
package com.alibaba.android.dingtalkim.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.wukong.im.Conversation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicConversationUtils {
    private static final String CONFIG_NAMESPACE = "dt_user";
    private static final String CONFIG_KEY = "dt_functional_conv_setting";
    private static final String BLACKLIST_KEY = "show_setting_blacklist";
    /**
     * Once it holds entries it is never cleared again; a CopyOnWriteArrayList lets readers iterate
     * while a loader writes.
     */
    private static final List<Long> blacklistUids = new CopyOnWriteArrayList<Long>();

    public static boolean isPublicConversation(Conversation conversation) {
        if (conversation == null) {
            return false;
        }

        long preId = com.alibaba.android.dingtalkim.imtools.ConversationUtils.parseConversationId(
                conversation.conversationId());
        // The long is boxed to Long, so contains compares by value.
        return getBlacklistUids().contains(preId);
    }

    private static List<Long> getBlacklistUids() {
        // Only a non-empty list is returned without reloading, so a missing setting, bad JSON or a
        // list with no positive ids makes every call read and parse the setting again.
        if (blacklistUids.size() > 0) {
            return blacklistUids;
        }

        String uidStr = CloudSettingMemCache.getInstance().getValue(CONFIG_NAMESPACE, CONFIG_KEY);
        if (!TextUtils.isEmpty(uidStr)) {
            try {
                JSONObject obj = new JSONObject(uidStr);
                JSONArray array = obj.optJSONArray(BLACKLIST_KEY);

                // Two threads loading at once may both add, leaving duplicate ids that do not
                // change what contains returns.
                blacklistUids.clear();
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        long uid = array.optLong(i);
                        // Example: [123, 0, -5] keeps only 123.
                        if (uid > 0) {
                            blacklistUids.add(uid);
                        }
                    }
                }
            } catch (JSONException exp) {
                TraceUtils.logTraceError("im", null,
                    StringUtils.concat("getFuncUidsSettingsBlacklist failed, error=", exp.getMessage()));
            }
        }

        return blacklistUids;
    }
}
