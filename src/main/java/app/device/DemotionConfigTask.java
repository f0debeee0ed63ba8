/*
 * Fetches crash-cycle settings from the server on whatever thread runs it and stores them through
 * CrashCycleInfo. run sends one synchronous request through RequestProcessor and reads
 * UnableStartCount, Cycle and CycleCount from the reply's data map. It then reports to the
 * optional Handler: on success, a message whose what equals the reply result (1); on any failure
 * path, what 2.
 */
package app.device;

import android.content.Context;
import android.os.Handler;

import com.zenraria.emmsdk.base.model.ReplayInfoModel;
import com.zenraria.emmsdk.base.spInfo.CrashCycleInfo;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.Map;

/**
 * 降级配置获取任务
 *
 */
public class DemotionConfigTask implements Runnable {

    /**
     * TAG
     */
    private static final String TAG = DemotionConfigTask.class.getSimpleName();

    private Context context;
    private int requestType;
    private ContentBundle params;

    private Handler handler;

    public DemotionConfigTask(Context context, int requestType, ContentBundle params, Handler handler) {
        this.context = context;
        this.params = params;
        this.requestType = requestType;
        this.handler = handler;
    }

    @Override
    public void run() {
        RequestProcessor requestProcessor2 = new RequestProcessor(context);
        // No handler goes to the processor; this task reports through its own handler after the
        // call returns.
        ReplyInfo replyInfo = requestProcessor2.execute(this.requestType, this.params,(Handler)null);
        if (replyInfo != null) {
            try {
                final ReplayInfoModel replayInfoModel = replyInfo.replayInfoModel;
                // Only result 1 with non-null data counts as success; every other case logs and
                // falls through to the what-2 message.
                if(replayInfoModel!=null && replayInfoModel.result == 1){
                    if (replayInfoModel.data != null) {
                        final Map resultMap = (Map) replayInfoModel.data;
                        if (resultMap.get("UnableStartCount") != null) {
                            // Values must be strings holding decimal integers. A non-string value
                            // or text such as "3x" throws, is caught below and leads to message 2,
                            // but settings stored before the failing key stay stored.
                            CrashCycleInfo.setUnableStartCount(Integer.valueOf((String)(resultMap.get("UnableStartCount"))));
                        }
                        if (resultMap.get("Cycle") != null) {
                            CrashCycleInfo.setCrashCycle(Integer.valueOf((String)(resultMap.get("Cycle"))));
                        }
                        if (resultMap.get("CycleCount") != null) {
                            CrashCycleInfo.setCrashCycleCount(Integer.valueOf((String)(resultMap.get("CycleCount"))));
                        }
                        if (handler != null) {
                            handler.sendMessage(handler.obtainMessage(replayInfoModel.result));
                        }
                        // Returning here skips the failure message at the end.
                        return;
                    } else {
                        NsLog.e(TAG, "get app demotion config failed");
                    }
                }else {
                    NsLog.e(TAG, "get app demotion config failed");
                }
            } catch (Exception ex) {
                NsLog.e(TAG ,"error msg " + ex.getMessage());
            }
        }
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(2));
        }
    }
}
