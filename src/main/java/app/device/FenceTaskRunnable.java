/*
 * Runnable that stamps the device UDID into a request's values under ClientUID and then sends the
 * request, with its task type, through RequestProcessor. A reply whose operInfo result is 1 leads
 * to onSuccess; a null reply is only logged.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.net.response.info.OperInfo;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

public class FenceTaskRunnable implements Runnable {

	private Context context;
	private RequestData request;
	private int taskType;
	
	public FenceTaskRunnable(Context context,int type,
								RequestData request){
		this.context = context;
		this.request = request;
		this.taskType = type;
	}

	@Override
	public void run() {
		RequestProcessor rp = new RequestProcessor(context);
		String udid = EmmSDK.getDeviceInfoManager().getUdid();
		// values is changed in place, so the caller's RequestData also gains the ClientUID entry.
		ContentValues dataValue = request.values;
		dataValue.put("ClientUID",udid);
		request.values = dataValue;
		
		// new Handler() binds to the Looper of the thread running run(). This must run on a thread
		// that has a Looper, or the constructor throws.
		ReplyInfo info = rp.execute(taskType,request,new Handler());
		if(info!=null){
			OperInfo operInfo = info.operInfo;
			// Any result other than 1, or a missing operInfo, ends the task without a log entry.
			if(operInfo!=null&&operInfo.result==1){
				onSuccess();
			}
		}
		else{
			NsLog.d("TaskInoutFence", "TaskInoutFence response=null");
		}
	}
	
	private void onSuccess(){

	}
}
