/*
 * Builds the XML for uploading a push token: an APNS element holding AppId fixed at 0 and Token
 * taken from the request values. buildXml follows the base order of beginDocument, writeHeader,
 * this body and endRequest, and returns null on any error.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.IOException;

/**
 * 上传推送Token请求
 */
public class UploadNpnsTokenRequest extends RequestBuilder2 {
    private static final String TAG = "j6";

    public UploadNpnsTokenRequest(int functionCode, ContentBundle requestParams,
                                  Context context) {
        super(requestParams, context);
        super.setFunctionCode(functionCode);
    }

    private void writeRequestBody() throws IOException {
        serializer.startTag(null, "APNS");

        serializer.startTag(null, "AppId");
        serializer.text("" + 0);
        serializer.endTag(null, "AppId");

        serializer.startTag(null, "Token");
        // Concatenation with "" turns a missing Token value into the text "null" rather than
        // passing null to the serializer.
        String token = "" + requestParams.values.getAsString("Token");
        serializer.text(token);
        serializer.endTag(null, "Token");

        serializer.endTag(null, "APNS");
    }

    @Override
    public String buildXml() {
        try {
            beginDocument();
            writeHeader();
            writeRequestBody();
            endRequest();
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            return null;
        }
        NsLog.i("UploadNpnsTokenRequest", writer.toString());
        return writer.toString();
    }
}
