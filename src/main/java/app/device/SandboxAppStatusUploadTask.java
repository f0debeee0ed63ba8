/*
 * Uploads the status of sandboxed apps off the calling thread and only logs the outcome. run()
 * hands the stored context, command code and request bundle to a new RequestProcessor. A reply
 * model with result 1 is logged as success and anything else as failure; a null reply produces no
 * log, and nothing is retried or returned.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.ReplayInfoModel;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

public class SandboxAppStatusUploadTask implements Runnable {

    private static final String TAG = SandboxAppStatusUploadTask.class.getSimpleName();

    private Context context;

    private ContentBundle request;

    private int command;

    public SandboxAppStatusUploadTask(Context context, int command, ContentBundle request) {
        this.context = context;
        this.request = request;
        this.command = command;
    }

    @Override
    public void run() {
        RequestProcessor requestProcessor = new RequestProcessor(context);
        ReplyInfo replyInfo = requestProcessor.execute(command, request, null);

        if (replyInfo != null) {
            try {
                ReplayInfoModel replayInfoModel = replyInfo.replayInfoModel;
                if ((replayInfoModel != null) && (replayInfoModel.result == 1)) {
                    NsLog.d(TAG, "upload sandbox app status success");
                } else {
                    NsLog.d(TAG, "upload sandbox app status fail");
                }
            } catch (Exception e) {
                // Exceptions raised while reading the reply are caught and logged at info level,
                // so run() never throws them to its executor.
                NsLog.i(TAG, "error msg "+e.getMessage());
            }
        }
    }
}
