/*
 * Builds a JSON string holding the message id and the conversation id, for use as statistics extra
 * data. It returns null when the message or its conversation is missing or baseExtra is empty, and
 * also when JSON building fails, which is then traced under "im".
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.wukong.im.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class FullStatisticsUtils {

    public static String buildStatisticsExtra(String baseExtra, Message message) {
        if (message == null || TextUtils.isEmpty(baseExtra) || message.conversation() == null) {
            return null;
        }

        try {
            // The result holds only "mid" and "cid"; the content of baseExtra is not copied into
            // it.
            JSONObject extra = new JSONObject();
            extra.put("mid", message.messageId());
            if (message.conversation() != null) {
                extra.put("cid", message.conversation().conversationId());
            }
            return extra.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            TraceUtils.trace("im", null, StringUtils.concat("put extra error ", e.toString()));
        }

        return null;
    }
}
