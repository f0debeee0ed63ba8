/*
 * A Runnable that sends a request of the given type with its content bundle through
 * RequestProcessor, on whatever thread runs it. It only logs whether the reply reports success.
 */
package app.device;

import android.content.Context;
import android.os.Handler;

import com.zenraria.emmsdk.base.model.ReplayInfoModel;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * sms or calls upload class
 */
public class SmsCallsUploadTask implements Runnable {

    private Context context;
    private ContentBundle request;
    private int type;

    public SmsCallsUploadTask(Context context, int type, ContentBundle request) {
        this.context = context;
        this.request = request;
        this.type = type;
    }


    @Override
    public void run() {
        RequestProcessor requestProcessor = new RequestProcessor(context);
        // No Handler is given, so the reply is taken from the return value of execute.
        ReplyInfo replyInfo =  requestProcessor.execute(type, request, (Handler) null);

        NsLog.d("TaskSmsOrCallsUpload", "=====TaskSmsOrCallsUpload=====sendRequest finished=======");

        try {
            if (replyInfo != null) {
                ReplayInfoModel replayInfoModel = replyInfo.replayInfoModel;
                // A result of 1 counts as success; any other result or a null reply passes without
                // a log.
                if (replayInfoModel != null && replayInfoModel.result == 1) {
                    NsLog.d("TaskSmsOrCallsUpload", "upload msg success");
                }
            }
        } catch (Exception e) {
            NsLog.i("TaskSmsOrCallsUpload", "error msg " + e.getMessage());
        }
    }
}
