package app.device;

import com.zenraria.emmsdk.base.model.SensitiveWordsModel;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a sensitive-words push (cmd 122): flow number and MD5 from the head, type and the words' JSON from the body. */
public class SensitiveWordsParser {

    /** Malformed JSON gives null. */
    public SensitiveWordsModel parseSensitiveWords(String strBodyJson, String strHeadJson) {
        try {
            JSONObject jsonBody = new JSONObject(strBodyJson);
            JSONObject jsonHead = new JSONObject(strHeadJson);
            SensitiveWordsModel model = new SensitiveWordsModel();
            model.flowNum = jsonHead.optString("flownum", null);
            model.bodyMD5 = jsonHead.optString("bodyMD5", null);
            model.type = jsonBody.optString("type", null);
            model.body = strBodyJson;
            return model;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
