/*
 * Builds a request XML body holding only the operation id section, for the operation code given at
 * construction; if serializing throws, it logs the error and returns null.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

/**
 * the custom request for normal oper_code;
 * 
 */
public class CustomRequest extends RequestBuilder2 {
	private static final String LOG_TAG = "d5";

	public CustomRequest(int operCode, ContentBundle store, Context context) {
		super(store, context);
		this.setFunctionCode(operCode);
	}

	@Override
	public String buildXml() {
		try {
			beginDocument();
			writeOperIdV2Default();
			endRequest();
		} catch (Exception e) {
			NsLog.e(LOG_TAG, "exception:" + e);
			return null;
		}

		NsLog.i("CustomRequest", writer.toString());
		return writer.toString();
	}
}
