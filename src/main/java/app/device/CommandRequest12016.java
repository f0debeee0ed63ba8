/*
 * Builds the JSON body for a network access log request. The shared request info from the
 * superclass gets a NetAccessLogModel filled from the url, policyId and collectionTime entries of
 * the request parameters, and the whole object is serialized with GsonUtil.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;

import com.zenraria.emmsdk.base.model.RequestInfoModel;
import com.zenraria.emmsdk.base.model.localVpn.NetAccessLogModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.consts.NsLog;

public class CommandRequest12016 extends RequestBuilder2 {

    private static final String TAG = "n6";

    /**
     * Passes the command to setFunctionCode only after the superclass constructor has run.
     */
    public CommandRequest12016(int command, RequestData requestData, Context context) {
        super(requestData, context);
        super.setFunctionCode(command);
    }

    @Override
    protected String buildXml() {
        // Stays empty if any step throws, so a failure gives an empty string rather than null.
        String json = "";
        try {
            RequestInfoModel requestInfoModel = buildRequestInfo();
            NetAccessLogModel accessLogModel = new NetAccessLogModel();
            ContentValues values = requestParams.values;
            accessLogModel.url = values.getAsString("url");
            accessLogModel.policyId = values.getAsString("policyId");
            // The collectionTime parameter is stored as the model's accessTime.
            accessLogModel.accessTime = values.getAsString("collectionTime");
            requestInfoModel.data = accessLogModel;
            json = GsonUtil.toJson(requestInfoModel);
            NsLog.i(TAG, "request info:" + json);
        } catch (Exception e) {
            NsLog.d(TAG, "---parse json error----" + e.getMessage());
        }
        return json;
    }
}
