/*
 * Builds the XML body of a safe-container request for the given function code: document start,
 * header, safe-container section, end. Any exception while writing returns null rather than
 * partial XML.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

public class ContainerStatusRequest extends RequestBuilder2 {
    private static final String TAG = "b5";

    public ContainerStatusRequest(int code, ContentBundle requestContent, Context context) {
        super(requestContent, context);
        super.setFunctionCode(code);
    }

    /**
     * The call order fixes the element order in the output. The finished text is read back from
     * the inherited writer.
     */
    @Override
    public String buildXml() {
        try {
            beginDocument();
            writeHeader();
            writeSafeContainer();
            endRequest();
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            return null;
        }
        NsLog.i("ContainerStatusRequest", writer.toString());
        return writer.toString();
    }
}
