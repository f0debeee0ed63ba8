/*
 * Builds a violation-report request XML: the default operation id section, then a Violation
 * element with six child fields, then the end of the request. On any exception it logs the error
 * and returns null instead of partial XML.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.IOException;

/**
 * the custom request for ReportViolation;
 * 
 */
public class ReportViolationRequest2 extends RequestBuilder2 {
	private static final String LOG_TAG = "d6";

	public ReportViolationRequest2(int operCode, ContentBundle store, Context context) {
		super(store, context);
		this.setFunctionCode(operCode);
	}

	private void writeViolation() throws IOException {
		// Field values come from the static RequestCache.values, so that shared state decides the
		// content of the Violation element.
		ContentValues values = RequestCache.values;
		serializer.startTag(null, "Violation");
		writeStringField(values, "VioliationId");
		writeStringField(values, "ConditionType");
		writeStringField(values, "ConditionId");
		writeStringField(values, "ConditionValue");
		writeStringField(values, "ProcessStrategyId");
		writeStringField(values, "ViolationValue");
		serializer.endTag(null, "Violation");
	}

	@Override
	public String buildXml() {
		try {
			beginDocument();
			writeOperIdDefault();
			writeViolation();
			endRequest();
		} catch (Exception e) {
			NsLog.e(LOG_TAG, "exception:" + e);
			return null;
		}
		
		NsLog.i("ReportViolationRequest", writer.toString());
		return writer.toString();
	}
}
