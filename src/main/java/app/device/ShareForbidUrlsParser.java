package app.device;

import com.zenraria.emmsdk.base.model.ShareForbidUrlsModel;
import com.zenraria.emmsdk.consts.NsLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads a push of URLs that may not be shared (cmd 123): the body's "urls" array. */
public class ShareForbidUrlsParser {

    /** Without a "urls" array, or with malformed JSON, urls stays null and nothing is sent on. */
    public ShareForbidUrlsModel parse(String strBodyJson, String strHeadJson) {
        ShareForbidUrlsModel model = new ShareForbidUrlsModel();
        try {
            JSONArray array = new JSONObject(strBodyJson).optJSONArray("urls");
            if (array != null) {
                model.urls = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    model.urls.add(array.getString(i));
                }
            }
        } catch (JSONException e) {
            NsLog.e("ShareForbidUrlsParser", "exception:" + e);
        }
        return model;
    }
}
