/*
 * Builds the XML request that reports one system event. After the shared header it writes a
 * DeviceSysEvent element whose text is a JSON object wrapping the "event" param. buildXml returns
 * null if serialization throws.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

public class UploadSysStatusRequest extends RequestBuilder2 {

    private String tag = "UploadSysStatusRequest";

    public UploadSysStatusRequest(int functionCode, ContentBundle params, Context context) {
        super(params, context);
        setFunctionCode(functionCode);
    }

    @Override
    public String buildXml() {
        try {
            beginDocument();
            writeRequestHeader();
            this.appendDeviceSysEvent();
            endRequest();
        } catch (Exception e) {
            NsLog.e(tag, "exception:" + e);
            return null;
        }
        NsLog.i(tag, writer.toString());
        return writer.toString();
    }

    /**
     * Errors here are logged rather than thrown, so buildXml still ends the request even if this
     * element is left incomplete.
     */
    private void appendDeviceSysEvent() {
        try {
            serializer.startTag(null, "DeviceSysEvent");
            // The value is inserted verbatim, so it must already be JSON. For example, [1,2] gives
            // {"event":[1,2]}, and a null value becomes {"event":null} through string
            // concatenation.
            String json = "{\"event\":" + requestParams.values.getAsString("event") + "}";
            NsLog.i(tag, "-------" + json);
            serializer.text(json);
            serializer.endTag(null, "DeviceSysEvent");
        } catch (Exception e) {
            NsLog.e(tag, "exception:" + e);
        }
    }

}
