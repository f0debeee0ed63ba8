/*
 * Builds the XML request that reports a remote-assistance result code and flow number. The
 * constructor sets the function code on the RequestBuilder2 base. buildXml then writes, in order,
 * the document start, the header, the RemoteDesktop element and the request end. It returns the
 * writer's text, or null on any failure.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

/**
 * 远程控制状态请求，上报远程协助的结果码和流水号.
 */
public class RemoteControlStatusRequest extends RequestBuilder2 {

    private static final String TAG = "a6";

    /**
     * requestType becomes the function code and parameters go to the base, while the reported
     * values come from RequestCache instead.
     */
    public RemoteControlStatusRequest(int requestType, ContentBundle parameters,
                               Context context) {
        super(parameters, context);
        super.setFunctionCode(requestType);
    }

    /**
     * 构造返回结果<br>
     * 示例<br>
     *    <RemoteDesktop> <ResultCode>xx</ResultCode> <Uuid>xxxx</Uuid> </RemoteDesktop>
     */
    private void writeResult() {
        // Values are read from the shared RequestCache.values, not from the constructor's
        // parameters, so the caller must store remote_control_status_key and flow_num_key there
        // before buildXml runs.
        ContentValues data = RequestCache.values;
        String resultCode = data.getAsString("remote_control_status_key");
        String uuid = data.getAsString("flow_num_key");
        // Serializer errors are logged and rethrown here, so buildXml returns null rather than a
        // document lacking a complete RemoteDesktop element.
        try {
            serializer.startTag(null, "RemoteDesktop");
            serializer.startTag(null, "ResultCode");
            serializer.text(resultCode);
            serializer.endTag(null, "ResultCode");
            serializer.startTag(null, "Uuid");
            serializer.text(uuid);
            serializer.endTag(null, "Uuid");
            serializer.endTag(null, "RemoteDesktop");
        } catch (Exception e) {
            NsLog.d(TAG, e.toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * @return xml string
     */
    @Override
    public String buildXml() {
        try {
            // Because the steps run in this order, RemoteDesktop follows the header and precedes
            // whatever endRequest writes.
            beginDocument();
            writeHeader();
            writeResult();
            endRequest();
        } catch (Exception e) {
            NsLog.d(TAG, "RemoteControlStatusRequest exception info," + e);
            NsLog.e(TAG, "exception:" + e);
            // An exception from any of the four steps lands here, so a null return doesn't show
            // which step failed; only the two log lines record it.
            return null;
        }
        NsLog.d(TAG, "request info:" + writer.toString());
        return writer.toString();
    }
}
