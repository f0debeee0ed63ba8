package app.device;

import org.json.JSONObject;

/** Base of the policy parsers: reads flags from a policy's JSON text. */
public class BaseJsonAnalyzer {

    private String content;

    public BaseJsonAnalyzer() {
    }

    /** Keeps the policy text for a parser to read through getContent. */
    public BaseJsonAnalyzer(String config) {
        this.content = config;
    }

    public String getContent() {
        return content;
    }

    /** The number under key in the JSON object text, or -1 when the key is absent or the text is no JSON object. */
    public static int getFlag(String json, String key) {
        try {
            JSONObject object = new JSONObject(json);
            return object.isNull(key) ? -1 : object.getInt(key);
        } catch (Exception e) {
            return -1;
        }
    }

    /** As getFlag. */
    public static int getInt(String json, String key) {
        return getFlag(json, key);
    }
}
