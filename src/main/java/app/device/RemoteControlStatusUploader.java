/*
 * Runnable that sends a remote-control status request. It adds the device UDID to the request
 * values as ClientUID, passes them to RequestProcessor.execute with the given type, and only logs
 * the returned reply. The thread running it gets the reply back from execute before run ends.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.net.response.info.OperInfo;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 上传远程控制状态
 */
public class RemoteControlStatusUploader implements Runnable {
    private static final String TAG = RemoteControlStatusUploader.class
            .getSimpleName();

    private Context context;
    private ContentBundle request;
    private int requestType;

    public RemoteControlStatusUploader(Context context, int type,
                                       ContentBundle request) {
        this.context = context;
        this.request = request;
        this.requestType = type;
    }

    @Override
    public void run() {
        RequestProcessor processor = new RequestProcessor(this.context);
        String clientUid = EmmSDK.getDeviceInfoManager().getUdid();
        // The request's ContentValues is changed in place, so ClientUID stays in the caller's
        // bundle after run.
        ContentValues values = request.values;
        values.put("ClientUID", clientUid);
        request.values = values;
        // new Handler() binds to the running thread's looper, so that thread must already have a
        // prepared Looper.
        ReplyInfo info = processor.execute(requestType, request, new Handler());

        if (info != null) {
            OperInfo operInfo = info.operInfo;
            // A missing operInfo or any result other than 1 ends without logging; only result 1
            // logs success.
            if (operInfo == null || operInfo.result != 1) {
                return;
            }
            NsLog.d(TAG, "RemoteControlStatusUpload success");
        } else {
            NsLog.d(TAG, "RemoteControlStatusUpload response=null");
        }
    }
}
