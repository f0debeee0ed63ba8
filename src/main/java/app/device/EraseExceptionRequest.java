/*
 * Builds the XML body of an erase-exception report: an EraseException element holding RegisterLost
 * fixed at 1 and the current time. buildXml runs the base builder's steps in order (beginDocument,
 * writeHeader, this body, endRequest), all writing through the inherited serializer into the
 * shared writer.
 */
package app.device;

import android.content.Context;

import com.zenraria.emm.support.util.TimeUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.io.IOException;

/**
 * 擦除异常上报请求
 */
public class EraseExceptionRequest extends RequestBuilder2 {
    private static final String TAG = "j5";

    public EraseExceptionRequest(int functionCode, ContentBundle requestParams,
                                 Context context) {
        super(requestParams, context);
        super.setFunctionCode(functionCode);
    }

    /**
     * Must run after writeHeader and before endRequest so the element is written after the header
     * inside the open document.
     */
    private void writeRequestBody() throws IOException {
        serializer.startTag(null, "EraseException");
        serializer.startTag(null, "RegisterLost");
        serializer.text("" + 1);
        serializer.endTag(null, "RegisterLost");

        serializer.startTag(null, "Time");
        String time = TimeUtil.getCurrentTime();
        serializer.text(time);
        serializer.endTag(null, "Time");

        serializer.endTag(null, "EraseException");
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
        NsLog.i("ExceptionRecoveryRequest", writer.toString());
        return writer.toString();
    }
}
