/*
 * Builds the device initialisation request using the writer inherited from RequestBuilder2.
 * buildXml opens the document, writes the mobile ID, the mobile information and the default
 * operator ID, then ends the request, and returns the writer's text.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

/**
 * 初始化设备信息请求
 */
public class InitDeviceRequest extends RequestBuilder2 {
    private static final String TAG = "sxsgsdk.o5";

    public InitDeviceRequest(int functionCode, ContentBundle contentBundle, Context context) {
        super(contentBundle, context);
        super.setFunctionCode(functionCode);
    }

    @Override
    public String buildXml() {
        try {
            // The steps run in this order, so the output follows it. endRequest runs last, after
            // every section has been written.
            beginDocument();
            writeMobileIdInfo();
            writeMobileInfo();
            writeOperIdDefault();
            endRequest();
        } catch (Exception e) {
            NsLog.e(TAG, e);
            NsLog.e(TAG,"exception:" + e);
            return null;
        }
        NsLog.i("InitDeviceRequest", writer.toString());
        return writer.toString();
    }

}
