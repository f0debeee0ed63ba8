/*
 * Runnable that sends one request with the given function code and content through
 * RequestProcessor. It then logs whether the reply's replayInfoModel reports result 1. A null
 * reply ends the run silently, and nothing is returned, so the outcome shows only in the log.
 */
package app.device;

import android.content.Context;
import android.util.Log;

import com.zenraria.emmsdk.base.model.ReplayInfoModel;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * URL请求异步请求类
 *
 */
public class ViolationLogUploadTask implements Runnable {

    private Context context;

    private int requestType;

    private ContentBundle requestInfo;

    private static final String TAG = ViolationLogUploadTask.class.getSimpleName();

    public ViolationLogUploadTask(Context context, int mrequestType, ContentBundle mrequestInfo) {
        this.context = context;
        this.requestType = mrequestType;
        this.requestInfo = mrequestInfo;
    }

    @Override
    public void run() {
        RequestProcessor m = new RequestProcessor(context);
        ReplyInfo replyInfo = m.execute(requestType, requestInfo,
                null);
        if (replyInfo == null) {
            return;
        }
        // Any exception while reading the reply is caught and logged with its stack trace, so it
        // does not escape the thread.
        try {
            ReplayInfoModel replayInfoModel = replyInfo.replayInfoModel;
            // A missing replayInfoModel or any result other than 1 is logged as failure.
            if (replayInfoModel != null && replayInfoModel.result == 1) {
                NsLog.d(TAG, "upload url violation log success");
            } else {
                NsLog.d(TAG, "upload url violation log fail");
            }
        } catch (Exception e) {
            NsLog.e(TAG, "error msg " + e.getMessage() + "******" + Log.getStackTraceString(e));
        }
    }
}
