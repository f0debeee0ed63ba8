/*
 * Builds the XML request for device administrator registration or removal. The given function code
 * is set on the base builder. buildXml writes the document start, the shared header, and a
 * ClientIDInfo block holding the stored user name, then closes the request.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.spInfo.UserPrefs;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.IOException;

/**
 * 
 * 设备管理器注册/注销
 * 
 */
public class DeviceAdminRequest extends RequestBuilder2 {
    private static final String TAG = "g5";

    public DeviceAdminRequest(int funcode, ContentBundle params, Context context) {
        super(params, context);
        super.setFunctionCode(funcode);
    }

    private void writeClientUserName() throws IOException {
        serializer.startTag(null, "ClientIDInfo");
        serializer.startTag(null, "UserName");
        serializer.text(UserPrefs.getUserName());
        serializer.endTag(null, "UserName");
        serializer.endTag(null, "ClientIDInfo");
    }

    /**
     * Any exception while writing returns null instead of partial XML. On success the same text is
     * both logged and returned.
     */
    @Override
    public String buildXml() {
        try {
            beginDocument();
            writeRequestHeader();
            writeClientUserName();
            endRequest();
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            return null;
        }
        NsLog.i("DeviceAdminRequest", writer.toString());
        return writer.toString();
    }

}
