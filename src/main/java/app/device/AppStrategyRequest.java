/*
 * Builds an XML request that holds only the document start, the request header and the request
 * end, under the function code passed in; any exception while writing is logged and gives null.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

public class AppStrategyRequest extends RequestBuilder2 {

	private static final String TAG = "s4";

	public AppStrategyRequest(int functionCode, RequestData requestData, Context context) {
		super(requestData, context);

		super.setFunctionCode(functionCode);
	}

	@Override
	public String buildXml() {

		try {
			beginDocument();

			writeRequestHeader();

			endRequest();

		} catch (Exception e) {
			NsLog.e(TAG, "exception:" + e);

			return null;
		}

		NsLog.i("AppStraGetRequest", writer.toString());
		return writer.toString();
	}
}
