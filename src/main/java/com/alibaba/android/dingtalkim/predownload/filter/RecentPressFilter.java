/*
 * Filters a message whose conversation was last accessed longer ago than
 * Config.getRecentConversationTime(), taking that time from the conversation's localExtras. A null
 * message or conversation is filtered. A missing map, an empty value or an unparsable time counts
 * as never accessed, and the message passes.
 */
package com.alibaba.android.dingtalkim.predownload.filter;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.predownload.LogUtil;
import com.alibaba.android.dingtalkim.predownload.cfg.Config;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Map;

public class RecentPressFilter implements IMessageFilter {

    @Override
    public boolean accept(Message message) {
        if (null == message) {
            return true;
        }
        Conversation conversation = message.conversation();
        if (null == conversation) {
            LogUtil.log("[RecentPressFilter] conversation = null");
            return true;
        }
        Map<String, String> valueMap = conversation.localExtras();
        if (null == valueMap) {
            return false;
        }
        String lastAccessTime = valueMap.get("img_pre_download_last_access_time");
        if (TextUtils.isEmpty(lastAccessTime)) { // 为空，从未访问过
            return false;
        }

        long lastTimestamp = ConvertVoUtil.toLong(lastAccessTime);
        if (lastTimestamp == 0) { // 解析失败，从未访问过
            return false;
        }
        long now = System.currentTimeMillis();
        // The stored time is compared with System.currentTimeMillis(), so it is read as epoch
        // milliseconds. With a limit of 86400000 and a last access 90000000 ms ago, the message is
        // filtered. A gap exactly at the limit, or a future timestamp, passes.
        boolean result = (now - lastTimestamp) > Config.getRecentConversationTime();
        // 距上次访问超过配置时间，过滤
        if (result) {
            LogUtil.logMessage("[RecentPressFilter] filter");
        }
        return result;
    }
}
