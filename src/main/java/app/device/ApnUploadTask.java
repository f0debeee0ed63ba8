/*
 * Uploads APN information to the server off the calling thread and only logs the outcome. The
 * constructor stores the context, command code and request bundle, and run() hands them to a new
 * RequestProcessor. A reply whose model has result 1 is logged as success and anything else as
 * failure; nothing is returned, retried or stored.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.ReplayInfoModel;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

public class ApnUploadTask implements Runnable {

    private static final String TAG = ApnUploadTask.class.getSimpleName();

    private Context context;

    private ContentBundle request;

    private int command;

    public ApnUploadTask(Context context, int command, ContentBundle request) {
        this.context = context;
        this.request = request;
        this.command = command;
    }

    @Override
    public void run() {
        RequestProcessor requestProcessor = new RequestProcessor(context);
        // Passes null as the third argument; when execute returns null the task ends without
        // logging anything.
        ReplyInfo replyInfo = requestProcessor.execute(command, request, null);

        if (replyInfo != null) {
            try {
                ReplayInfoModel replayInfoModel = replyInfo.replayInfoModel;
                if ((replayInfoModel != null) && (replayInfoModel.result == 1)) {
                    NsLog.d(TAG, "upload Apn infos success");
                } else {
                    NsLog.d(TAG, "upload Apn infos fail");
                }
            } catch (Exception e) {
                NsLog.i(TAG, "error msg "+e.getMessage());
            }
        }
    }
}
