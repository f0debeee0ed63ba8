/*
 * Builds the JSON body of a client-layout request. It takes the common request info from
 * buildRequestInfo, sets its data to the layout string from the request parameters, and serializes
 * the result with GsonUtil.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;

import com.zenraria.emmsdk.base.model.PersonalSettingsClientLayoutModel;
import com.zenraria.emmsdk.base.model.RequestInfoModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.consts.NsLog;

public class ClientLayoutRequest extends RequestBuilder2 {
    private static final String TAG = "x5";

    public ClientLayoutRequest(int code, ContentBundle contentBundle, Context context) {
        super(contentBundle, context);

        super.setFunctionCode(code);
    }

    @Override
    protected String buildXml() {
        RequestInfoModel info = buildRequestInfo();
        PersonalSettingsClientLayoutModel data = new PersonalSettingsClientLayoutModel();
        new ContentValues();
        // If the "client_layout" key is absent, ContentValues.get returns null and clientLayout
        // stays null.
        data.clientLayout = ((String) this.requestParams.values.get("client_layout"));
        info.data = data;
        String jsonStr = "";
        try {
            jsonStr = GsonUtil.toJson(info);

            NsLog.i(TAG, "request info:" + jsonStr);
        } catch (Exception ex) {
            NsLog.d(TAG, "---parse json error----" + ex.getMessage());
        }
        // Returns an empty string when serialization fails.
        return jsonStr;
    }
}
