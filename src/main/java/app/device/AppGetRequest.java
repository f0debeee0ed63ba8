/*
 * Builds the XML body for an app-query request. It opens the document, writes the shared request
 * header, writes the app information and closes the request, in that order. It returns the
 * writer's text, or null if any step throws.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

public class AppGetRequest extends RequestBuilder2 {

    private static final String TAG = "q4";

    public AppGetRequest(int functionCode, RequestData requestData, Context context) {
        super(requestData, context);
        super.setFunctionCode(functionCode);
    }

    @Override
    public String buildXml() {
        try {
            beginDocument();
            writeRequestHeader();
            writeAppInfo();
            endRequest();
        } catch (Exception exception) {
            NsLog.e(TAG, "exception:" + exception);
            return null;
        }
        NsLog.i("AppGetRequest", writer.toString());
        return writer.toString();
    }


}
