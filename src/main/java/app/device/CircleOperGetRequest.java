/*
 * Builds a request document that carries only the common header for the function code set in the
 * constructor, using the RequestBuilder2 writer.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

public class CircleOperGetRequest extends RequestBuilder2 {
	private static final String TAG = "x4";

	public CircleOperGetRequest(int code, ContentBundle contentBundle, Context context) {
		super( contentBundle, context);

		super.setFunctionCode(code);
	}

	@Override
	public String buildXml() {
		try {
			beginDocument();
			writeRequestHeader();
			endRequest();
		} catch (Exception e) {
			NsLog.e(TAG, "exception:" + e);
			// Any failure while writing yields null.
			return null;
		}
		NsLog.i("CircleOperGetRequest", this.writer.toString());
		return this.writer.toString();
	}
}
