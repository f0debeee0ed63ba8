/*
 * Builds robot message payloads as JSON through the SenderInfo interface, with one implementation
 * each for text, link and markdown messages. Each toJson puts the type under msgtype and the
 * message body under a key named after that type. It returns null when a required field is empty
 * or when a JSONException interrupts building.
 */
package com.alibaba.android.dingtalkim.base;

import android.text.TextUtils;

import com.alibaba.doraemon.request.ResponseReceiver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeRobotMessageSender {
    private final static String TYPE_TEXT = "text";
    private final static String TYPE_LINK = "link";
    private final static String TYPE_MARKDOWN = "markdown";

    private static final String MSG_TYPE_KEY = "msgtype";

    /**
     * text, title and messageUrl are required; picUrl is optional, and a null picUrl leaves no
     * picUrl entry, because org.json's put removes the mapping when given null.
     */
    public static class RobotLinkInfo implements SenderInfo {
        private final String LINK_KEY = "link";
        private final String TITLE_KEY = "title";
        private final String TEXT_KEY = "text";
        private final String PIC_URL_KEY = "picUrl";
        private final String MESSAGE_URL_KEY = "messageUrl";

        public String text;
        public String title;
        public String picUrl;
        public String messageUrl;

        @Override
        public JSONObject toJson() {
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(title) || TextUtils.isEmpty(messageUrl)) {
                return null;
            }
            JSONObject json = new JSONObject();
            JSONObject inner = new JSONObject();
            try {
                json.put(MSG_TYPE_KEY, TYPE_LINK);
                // The inner object is attached before it is filled; JSONObject keeps the
                // reference, so the fields added next still appear in the output.
                json.put(LINK_KEY, inner);
                inner.put(TEXT_KEY, text);
                inner.put(TITLE_KEY, title);
                inner.put(PIC_URL_KEY, picUrl);
                inner.put(MESSAGE_URL_KEY, messageUrl);
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }

            return json;
        }
    }

    public static class RobotTextInfo implements SenderInfo {
        private final String TYPE_KEY = "text";
        private final String CONTENT_KEY = "content";
        private final String AT_KEY = "at";
        private final String AT_MOBILES_KEY = "atMobiles";
        private final String IS_AT_ALL_KEY = "isAtAll";

        public String content;
        public List<String> atMobiles;
        public boolean isAtAll;

        @Override
        public JSONObject toJson() {
            // Only content is required, and an empty or null content yields null rather than a
            // message with no text.
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            JSONObject json = new JSONObject();
            JSONObject inner = new JSONObject();
            try {
                json.put(MSG_TYPE_KEY, TYPE_TEXT);
                json.put(TYPE_KEY, inner);
                inner.put(CONTENT_KEY, content);
                JSONObject atInfo = new JSONObject();
                json.put(AT_KEY, atInfo);
                // Example: content "hi" with no mobiles and isAtAll false gives
                // {"msgtype":"text","text":{"content":"hi"},"at":{"isAtAll":false}}; the at object
                // is always written, but atMobiles only when the list has entries.
                if (atMobiles != null && !atMobiles.isEmpty()) {
                    atInfo.put(AT_MOBILES_KEY, new JSONArray(atMobiles));
                }
                atInfo.put(IS_AT_ALL_KEY, isAtAll);
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }

            return json;
        }
    }

    /**
     * Both title and text are required, and the result has the shape
     * {"msgtype":"markdown","markdown":{"title":...,"text":...}}.
     */
    public static class RobotMarkdownInfo implements SenderInfo {
        private final String MARKDOWN_KEY = "markdown";
        private final String TITLE_KEY = "title";
        private final String TEXT_KEY = "text";

        public String title;
        public String text;

        @Override
        public JSONObject toJson() {
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
                return null;
            }
            JSONObject json = new JSONObject();
            JSONObject inner = new JSONObject();
            try {
                json.put(MSG_TYPE_KEY, TYPE_MARKDOWN);
                json.put(MARKDOWN_KEY, inner);
                inner.put(TITLE_KEY, title);
                inner.put(TEXT_KEY, text);
            } catch (JSONException e) {
                e.printStackTrace();
                json = null;
            }

            return json;
        }
    }

    public void sendInfo(String url, SenderInfo info, ResponseReceiver rr) {
    }

    public void sendJson(String url, JSONObject json, ResponseReceiver rr) {
    }

    /**
     * The implementations here return null instead of throwing when fields are missing or JSON
     * building fails, so callers must check the result.
     */
    public interface SenderInfo {
        JSONObject toJson();
    }
}
