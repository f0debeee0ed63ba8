/*
 * Serialises a message-status request as XML in a fixed order: document start, request header, a
 * MessageInfo element holding Uuid and MessageStatus, then the request end. It returns the
 * writer's text, or null on any exception.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;

import com.zenraria.emmsdk.consts.NsLog;

import java.io.IOException;

public class MsgOperRequest extends RequestBuilder2 {
	private static final String TAG = "t5";
		
	public MsgOperRequest(int actionCode, ContentBundle data, Context context) {
		super(data, context);
		super.setFunctionCode(actionCode);
	}

	private void writeMessageInfo() throws IOException {
		// Values come from the shared static cache, so it must be filled before buildXml() runs.
		ContentValues params = RequestCache.contentValues;
		serializer.startTag(null, "MessageInfo");
		writeStringField(params, "Uuid");
		writeStringField(params, "MessageStatus");
		serializer.endTag(null, "MessageInfo");
	}
	
	@Override
	public String buildXml() {
		try {
			beginDocument();
			writeRequestHeader();
			writeMessageInfo();
			endRequest();
		} catch (Exception e) {
			NsLog.e(TAG,"exception:"+e);
			return null;
		}
		NsLog.i("MsgOperRequest",writer.toString());
		return writer.toString();
	}

}
