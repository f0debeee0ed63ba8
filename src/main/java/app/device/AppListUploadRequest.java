/*
 * Builds the app-list upload request by running the inherited begin, header, app-list and end
 * steps in order. The finished writer text is logged and returned. Any exception is logged and
 * makes the result null.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

public class AppListUploadRequest extends RequestBuilder2 {
    private static final String tag="r4";

    public AppListUploadRequest(int operationId, ContentBundle cb, Context context) {
        super(cb, context);
        super.setFunctionCode(operationId);
    }

    @Override
    public String buildXml() {
        try {
            beginDocument();
            writeHeader();
            writeAppList();
            endRequest();
        }catch (Exception e){
            NsLog.e(tag,"exception:"+e);
            return null;
        }
        NsLog.i("AppListUploadRequest",writer.toString());
        return writer.toString();
    }
}
