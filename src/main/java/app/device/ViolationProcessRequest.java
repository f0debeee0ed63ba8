/*
 * Builds the XML request that reports how a violation was processed. It writes a document start,
 * the shared header, one ViolationProcess element and then the request end, all through the
 * parent's serializer, and returns the writer's text. Any failure is logged and yields null
 * instead of XML.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.IOException;

/**
 * 违规事件处理日志请求构造器
 */
public class ViolationProcessRequest extends RequestBuilder2 {

    private static final String TAG = "c6";

    public ViolationProcessRequest(int funcCode, ContentBundle cb, Context ctx) {
        super(cb, ctx);
        setFunctionCode(funcCode);
    }

    /**
     * 写入违规处理字段
     * @throws IOException
     */
    private void writeViolationProcess() throws IOException {
        ContentValues values = contentBundle.values;
        serializer.startTag(null, "ViolationProcess");
        // Eight fields from the bundle's values, each named by its key, are written in this fixed
        // order inside the element.
        writeStringField(values, "VioliationId");
        writeStringField(values, "ConditionType");
        writeStringField(values, "ConditionId");
        writeStringField(values, "ConditionValue");
        writeStringField(values, "ProcessStrategyId");
        writeStringField(values, "ViolationValue");
        writeStringField(values, "ProcessActionId");
        writeStringField(values, "ProcessDelayTime");
        serializer.endTag(null, "ViolationProcess");
    }

    @Override
    public String buildXml() {
        try {
            beginDocument();
            writeHeader();
            writeViolationProcess();
            endRequest();
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
            return null;
        }
        NsLog.i("ReportViolationProcessRequest",writer.toString());
        return writer.toString();
    }
}
