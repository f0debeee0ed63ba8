/*
 * Reports an erase failure to the server on the thread that runs it. After a one-second pause it
 * adds the device UDID to the request values and sends the request through RequestProcessor under
 * the given flow number. It logs success only when the reply's operInfo result is 1.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

public class EraseExceptionTask implements Runnable {
	private ContentBundle request;
	private Context context;
	private int flowNum;

	public EraseExceptionTask(Context context, int flowNum, ContentBundle request) {
		this.context = context;
		this.request = request;
		this.flowNum = flowNum;
	}

	@Override
	public void run() {
		try {
			// An interrupt only cuts the pause short; the request is still sent.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			NsLog.e("TaskEraseException", "exception:" + e);
		}

		RequestProcessor processor = new RequestProcessor(context);
		String udid = EmmSDK.getDeviceInfoManager().getUdid();

		ContentValues values = request.values;
		// The bundle's own ContentValues is changed in place.
		values.put("ClientUID", udid);
		request.values = values;

		ReplyInfo replyInfo = processor.execute(flowNum, request, new Handler(Looper.getMainLooper()));
		String message = "";
		if (replyInfo != null) {
			if (replyInfo.operInfo != null && replyInfo.operInfo.result == 1) {
				message = "上报擦除异常cmd3120成功";
			} else {
				message = "报擦除异常cmd3120失败,获取到的result为:"
						+ (replyInfo.operInfo != null ? replyInfo.operInfo.result : null);
			}
		} else {
			message = "报擦除异常cmd3120失败reply=null";
		}
		NsLog.d("TaskEraseException", message);
	}
}
