package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.RequestInfoModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.HashMap;

/**
 * Builds the heartbeat request as JSON from the parent builder's common request info with an empty
 * data map. The JSON is logged and returned, or an empty string is returned if building fails.
 */
public class HeartbeatRequest extends RequestBuilder2 {

    private static final String TAG = "c5";

    public HeartbeatRequest(int cmd, ContentBundle cb, Context context) {
        super(cb, context);
        setFunctionCode(cmd);
    }

    @Override
    public String buildXml() {
        String result;
        try {
            RequestInfoModel requestInfoModel = buildRequestInfo();
            // The heartbeat carries no payload, so data is replaced with an empty map.
            requestInfoModel.data = new HashMap<>();
            result = GsonUtil.toJson(requestInfoModel);
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            result = "";
        }
        NsLog.i(TAG, result);
        return result;
    }

}
