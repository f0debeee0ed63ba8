/*
 * Builds a status-report request. The constructor passes the request data and context to the base
 * builder and sets the function code. buildXml then writes the document start, the common header,
 * one status field under RequestCache.STATUS_KEY and the request end, and returns the inherited
 * writer's text, or null on any exception.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.IOException;

public class HuaWeiStatusRequest extends RequestBuilder2 {

    private static final String TAG = "y5";

    public HuaWeiStatusRequest(int functionCode, RequestData requestData, Context context) {
        super(requestData,context);
        super.setFunctionCode(functionCode);
    }


    private void reportPluginStatus() throws IOException {
        writeStringField(RequestCache.STATUS_KEY, "HuaWeiPluginStatus");
    }

    @Override
    public String buildXml() {
        try {

            beginDocument();
            writeHeader();
            reportPluginStatus();

            endRequest();

        } catch (Exception e) {
            NsLog. e(TAG, "exception:" + e);
            return null;
        }

        NsLog. i("HuaWeiStatusRequest", writer.toString());

        return writer.toString();
    }

}
