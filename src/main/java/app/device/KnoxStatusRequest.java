/*
 * Builds the XML body for a container-status request. After the document start and the shared
 * header it writes one item field with a fixed status value, then closes the request. Any
 * exception is logged and makes the method return null.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.IOException;

public class KnoxStatusRequest extends RequestBuilder2 {
    private static final String TAG = "q5";

    public KnoxStatusRequest(int functionCode, RequestData requestData, Context context) {
        super(requestData, context);
        super.setFunctionCode(functionCode);
    }

    /**
     * Writes a single field whose tag name comes from RequestCache.ITEM_TAG.
     */
    private void sendKnoxStatus() throws IOException {
        writeStringField(RequestCache.ITEM_TAG, "KnoxContainerStatus");
    }

    @Override
    public String buildXml() {

        try {
            beginDocument();
            writeRequestHeader();
            sendKnoxStatus();
            endRequest();
        } catch (Exception exception) {
            NsLog.e(TAG, "exception:" + exception);

            return null;
        }

        NsLog.i("KnoxStatusRequest", writer.toString());
        return writer.toString();
    }
}
