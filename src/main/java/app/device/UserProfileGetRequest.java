/*
 * Builds the XML body for a user-profile request. It opens the document, writes the operation-id
 * flag as true and closes the request, without the shared request header that the other request
 * builders write. Errors are logged and make it return null.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

public class UserProfileGetRequest extends RequestBuilder2 {

    private static final String TAG = UserProfileGetRequest.class.getSimpleName();

    public UserProfileGetRequest(int functionCode, RequestData requestData, Context context) {
        super(requestData, context);
        super.setFunctionCode(functionCode);
    }

    @Override
    public String buildXml() {
        try {
            beginDocument();
            writeOperIdFlag(true);
            endRequest();
        } catch (Exception exception) {
            NsLog.e(TAG, "exception:" + exception);
            return null;
        }
        NsLog.i("UserProfileGetRequest", writer.toString());
        return writer.toString();
    }
}
