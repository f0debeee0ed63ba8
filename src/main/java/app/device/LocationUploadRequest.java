/*
 * Builds the location upload as JSON, although the inherited method is named buildXml. The base
 * request info gets a data map holding the longitude and latitude read from the bundle, and Gson
 * serializes the whole model. Any exception is logged and leaves the result as an empty string,
 * which is still logged and returned.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.RequestInfoModel;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.HashMap;
import java.util.Map;

public class LocationUploadRequest extends RequestBuilder2 {
    private static final String tag="r6";

    public LocationUploadRequest(int operationId, ContentBundle cb, Context context) {
        super(cb, context);
        super.setFunctionCode(operationId);
    }

    @Override
    public String buildXml() {
        String request="";
        try {
            RequestInfoModel requestInfoModel=buildRequestInfo();

            Map<String,Object> map=new HashMap<>();
            map.put("longitude",contentBundle.values.getAsDouble("longitude"));
            map.put("latitude",contentBundle.values.getAsDouble("latitude"));

            requestInfoModel.data=map;

            request= GsonUtil.toJson(requestInfoModel);
        }catch (Exception e){
            NsLog.e(tag,"exception:"+e);
        }

        NsLog.i(tag,request);
        return request;
    }
}
