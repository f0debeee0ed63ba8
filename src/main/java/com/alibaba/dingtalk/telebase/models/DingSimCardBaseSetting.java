/*
 * Holds a valid flag, a content string and a uri with plain accessors, and renders them either as
 * readable text or as JSON. The fields are protected so subclasses can reach them.
 */
package com.alibaba.dingtalk.telebase.models;

import com.alibaba.android.dingtalkbase.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DingSimCardBaseSetting {

    protected boolean valid;
    protected String content;
    protected String uri;

    public static final String KEY_VALID = "valid";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_URI = "uri";

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public String toString() {
        // Builds the text from a fixed array of pieces, quoting content and uri, e.g. valid=true,
        // content=a gives DingSimCardBaseSetting{valid=true, content='a', ...}.
        return StringUtils.concat(new String[]{"DingSimCardBaseSetting{", "valid=", String.valueOf(valid), ", content='", content, "'", ", uri='", uri, "'", "}"});
    }

    /**
     * Uses the KEY_ constants as JSON names. org.json drops a key whose value is null, so a null
     * content or uri is left out, e.g. valid true and uri null gives {"valid":true,"content":...}.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_VALID, valid);
            json.put(KEY_CONTENT, content);
            json.put(KEY_URI, uri);
        } catch (JSONException e) {
            //Nothing
        }
        return json.toString();
    }
}
