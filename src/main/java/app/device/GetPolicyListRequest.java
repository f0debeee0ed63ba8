/*
 * Builds the XML request that lists every locally stored policy. After the shared header it writes
 * a Profilelist element holding one Profile per row of the policy provider, with that row's
 * FLOW_NUM as its uuid. buildXml returns null if serialization throws.
 */
package app.device;

import android.content.Context;
import android.database.Cursor;

import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;

import java.io.IOException;

public class GetPolicyListRequest extends RequestBuilder2 {

    private static final String TAG = "m5";

    public GetPolicyListRequest(int functioncode, ContentBundle params, Context context) {
        super(params, context);
        setFunctionCode(functioncode);
    }

    @Override
    public String buildXml() {
        try {
            beginDocument();
            writeRequestHeader();
            // Must run between writeRequestHeader and endRequest so that the list lands inside the
            // request element.
            appendProfileList();
            endRequest();
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            return null;
        }
        NsLog.i("GetPolicyListRequest", writer.toString());
        return writer.toString();
    }

    /**
     * Query or cursor errors are only logged, and Profilelist is still closed, so a failure yields
     * an empty or partly filled list rather than an exception.
     */
    public void appendProfileList() throws IOException {
        serializer.startTag(null, "Profilelist");
        serializer.attribute(null, "Version", "1.0");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.policyInfosUri, null, null, null, null);
            if (cursor != null) {
                // IDs are 1-based and follow cursor order; three rows give IDs 1, 2 and 3.
                int index = 0;
                while (cursor.moveToNext()) {
                    index++;
                    serializer.startTag(null, "Profile");
                    serializer.attribute(null, "ID", index + "");
                    serializer.startTag(null, "uuid");
                    serializer.text(cursor.getString(cursor.getColumnIndex("FLOW_NUM")));
                    serializer.endTag(null, "uuid");
                    serializer.endTag(null, "Profile");
                }
            }
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
        } finally {
            // Closed in finally so that the cursor is released even when serialization fails
            // mid-row.
            if (cursor != null) {
                cursor.close();
            }
        }
        serializer.endTag(null, "Profilelist");
    }
}
