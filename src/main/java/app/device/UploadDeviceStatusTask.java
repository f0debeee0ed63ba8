/*
 * Runnable that uploads device status by sending the given function code and params through
 * RequestProcessor. The upload-device-admin flag in DeviceSettingInfo is set only when the reply's
 * operInfo result is 1. A null reply, a missing operInfo or any other result leaves the flag as it
 * was.
 */
package app.device;

import android.content.Context;
import android.os.Handler;

import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 上传设备状态
 */

public class UploadDeviceStatusTask implements Runnable {

    private Context context;

    private ContentBundle params;

    private int code;

    public UploadDeviceStatusTask(Context context, int code, ContentBundle params) {
        this.context = context;
        this.params = params;
        this.code = code;
    }

    @Override
    public void run() {
        RequestProcessor requestProcessor = new RequestProcessor(context);
        // No Handler is passed, so the reply is taken from the return value instead of a message.
        ReplyInfo replyInfo = requestProcessor.execute(code, params, (Handler) null);
        if (replyInfo != null) {
            try {
                if (replyInfo.operInfo != null) {
                    NsLog.d("TaskUploadDeviceStatus", "upload device status ：" + replyInfo.operInfo.result);
                    int result = replyInfo.operInfo.result;
                    if (result == 1) {
                        DeviceSettingInfo.setUploadDevAdmin(true);
                    }
                }
            } catch (Exception e) {
                NsLog.i("TaskUploadDeviceStatus", "upload device error:" + e.getMessage());
            }
        }
    }
}
