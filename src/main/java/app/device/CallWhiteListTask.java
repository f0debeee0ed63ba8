/*
 * Fetches the call whitelist on a background thread and replaces the locally stored whitelist
 * history with it. run sends queryType through RequestProcessor. When the reply's result is 1, it
 * drops an empty entry, clears both history tables and writes the list as one record keyed by the
 * reply's flow number.
 */
package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.model.ReplayInfoModel;
import com.zenraria.emmsdk.base.spInfo.DeviceSettingInfo;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.ArrayList;
import java.util.List;

public class CallWhiteListTask implements Runnable {

    private static final String TAG = CallWhiteListTask.class.getSimpleName();

    private Context context;
    private int queryType;
    private RequestData callback;

    public CallWhiteListTask(Context context, int queryType, RequestData callback) {
        this.context = context;
        this.callback = callback;
        this.queryType = queryType;
    }

    @Override
    public void run() {

        RequestProcessor requestProcessor = new RequestProcessor(this.context);
        ReplyInfo replyInfo = requestProcessor.execute(this.queryType, callback, null);
        if (replyInfo != null) {
            try {

                ReplayInfoModel replayInfoModel = replyInfo.replayInfoModel;
                // Any other result, or a missing model, leaves the stored whitelist untouched.
                if (replayInfoModel != null && replayInfoModel.result == 1) {
                    List<String> list = (ArrayList<String>) replayInfoModel.data;
                    // remove("") drops only the first empty string, and the history is still
                    // cleared when the list ends up empty, so an empty reply wipes the stored
                    // whitelist.
                    list.remove("");
                    NsLog.d(TAG, "get call white list success");
                    ContactWhiteListHistory.deleteAllHistoryContactWhiteList(context);
                    ContactWhiteListHistory.deleteContactWhiteListHistory(context);
                    if (list.size() > 0) {
                        ContactWhiteListHistory.addContactWhiteListHistory(context, replayInfoModel.flowNum, "", list.toString());
                        NsLog.d(TAG, "call white list: " + list.toString());
                    }

                    DeviceSettingInfo.isStateInJail();

                } else {
                    NsLog.d(TAG, "get call white list fail");
                }
            } catch (Exception ex) {
                // Exceptions such as a ClassCastException on data are logged, and the history
                // stays in whatever state it had reached.
                NsLog.d(TAG, "error msg " + ex.getMessage());
            }
        }
    }
}
