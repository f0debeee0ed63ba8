/*
 * Produces an XML request holding only the standard header, written to the inherited writer by
 * begin, header and end calls in that order.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

public class CommandRequest3333 extends RequestBuilder2 {

    private static final String TAG = "n5";

    public CommandRequest3333(int command, RequestData requestData, Context context) {
        super(requestData, context);
        super.setFunctionCode(command);
    }

    @Override
    public String buildXml() {
        try {
            beginDocument();
            writeRequestHeader();
            endRequest();
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            return null;
        }

        NsLog.i("GetPushContentRequest", writer.toString());
        return writer.toString();
    }
}
