/*
 * Request builder whose XML contains only the request header, with the function code chosen by the
 * caller.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

public class ExportTask extends RequestBuilder2 {
    private static final String TAG = "sxsgsdk.w4";

    public ExportTask(int functionCode, ContentBundle requestInfo, Context context) {
        super(requestInfo, context);
        super.setFunctionCode(functionCode);
    }

    @Override
    public String buildXml() {
        // Any exception while writing is logged and turns into a null result, so callers must
        // handle null. On success the XML is logged and then returned.
        try {
            beginDocument();
            writeRequestHeader();
            endRequest();
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            return null;
        }
        NsLog.i(TAG, writer.toString());
        return writer.toString();
    }
}
