/*
 * Builds a request whose data section is empty, serialised as JSON despite the method name
 * buildXml. The common request fields come from the inherited buildRequestInfo, and the function
 * code is set in the constructor.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.RequestInfoModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.HashMap;

/**
 * data 为空的请求
 */
public class EmptyDataRequest extends RequestBuilder2 {
    private static final String TAG = "o4";

    public EmptyDataRequest(int functionCode, ContentBundle contentBundle, Context context) {
        super(contentBundle, context);
        super.setFunctionCode(functionCode);
    }

    @Override
    public String buildXml() {
        String result = "";
        try {
            RequestInfoModel requestInfoModel = this.buildRequestInfo();

            // Replacing data with an empty map makes Gson write the field as an empty object
            // instead of leaving it out.
            requestInfoModel.data = new HashMap<>();
            result = GsonUtil.toJson(requestInfoModel);
        } catch (Exception e) {
            NsLog.e(TAG,"exception:" + e);
        }
        NsLog.i(TAG, result);
        return result;
    }
}
