/*
 * Builds the XML body of a compliance report. The superclass writes the document start and the
 * request header, then one Violation element takes its six fields from the shared
 * RequestCache.contentValues, and then the request is closed. Any failure while writing is logged
 * and gives null instead of a partial document.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.IOException;

public class ComplianceRequest extends RequestBuilder2 {
    private static final String TAG = "a5";

    private void writeViolations() throws IOException {
        ContentValues contentValues = RequestCache.contentValues;
        serializer.startTag(null, "Violation");
        writeStringField(contentValues, "VioliationId");
        writeStringField(contentValues, "ConditionType");
        writeStringField(contentValues, "ConditionId");
        writeStringField(contentValues, "ConditionValue");
        writeStringField(contentValues, "ProcessStrategyId");
        writeStringField(contentValues, "ViolationValue");
        serializer.endTag(null, "Violation");
    }

    @Override
    protected String buildXml() {
        try {
            beginDocument();
            writeRequestHeader();
            writeViolations();
            endRequest();
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            return null;
        }
        NsLog.i("ComplianceRequest", writer.toString());
        return writer.toString();
    }
    /**
     * The number is set as the request's function code after the superclass has stored the bundle
     * and context.
     */
    public ComplianceRequest(int i, ContentBundle contentBundle, Context context) {
        super(contentBundle, context);
        super.setFunctionCode(i);
    }

}
