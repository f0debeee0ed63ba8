/*
 * Builds the XML body of a request that carries the cached usage statistics under the given
 * function code: document start, header, a UsageStats field, end. Any write failure returns null
 * instead of partial XML.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.IOException;

public class ReportViolationRequest extends RequestBuilder2 {
    private static final String TAG = "b6";
    public ReportViolationRequest(int functionCode, ContentBundle requestContent, Context context) {
        super(requestContent, context);
        super.setFunctionCode(functionCode);
    }

    /**
     * Writes whatever RequestCache.usageStats holds when buildXml runs, so the cache must be
     * filled first.
     */
    private void reportUsageStats() throws IOException {
        writeStringField(RequestCache.usageStats, "UsageStats");
    }

    @Override
    public String buildXml() {
        try {
            beginDocument();
            writeHeader();
            reportUsageStats();
            endRequest();
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            return null;
        }
        NsLog.i("ReportViolationRequest", writer.toString());
        return writer.toString();
    }
}
