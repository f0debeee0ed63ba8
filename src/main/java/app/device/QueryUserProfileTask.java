/*
 * Background task that sends a user-profile query with action code 3121, built from the given
 * ContentValues, and reports the outcome to a ReplyCallback. runTask sends the request, then calls
 * back with 0 and the reply on success, or with the error code and null. postResult then posts the
 * returned code to a main-looper handler. The handler reacts only to a what of 123, which it
 * reports to the callback as -2.
 */
package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenraria.emmsdk.R;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.base.net.response.info.OperInfo;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;
import com.zenraria.emmsdk.consts.NsLog;

/**
 * 网络查询用户信息
 */
public class QueryUserProfileTask extends BackgroundWorkTask {
    private Context context10;
    private ContentValues values;
    private ReplyCallback callback;
    private int nextActionCode;

    public QueryUserProfileTask(Context context, ContentValues values, final ReplyCallback callback) {
        super(context, context.getString(R.string.zenraria_query_user_profile), new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 123) {
                    if(callback != null){
                        callback.onReply(-2, null);
                    }
                }
            }
        },1);
        this.context10 = context;
        this.values = values;
        this.callback = callback;
        this.nextActionCode = 3121;
    }

    @Override
    protected Integer runTask(String... params) {
        super.runTask(params);
        // -3 stays in place when the reply has no operInfo or an exception is thrown before
        // operInfo.result is read.
        int result = -3;
        try {
            RequestProcessor requestProcessor = new RequestProcessor(context10);
            ContentBundle contentBundle = RequestBuilder3.fillRequestParams(context10,
                    new NextActionInfo(nextActionCode), new ContentBundle(values));
            ReplyInfo replyInfo = requestProcessor.execute(nextActionCode, contentBundle,
                    (Handler) null);
            // A null reply returns -3 without calling the callback, unlike the other failure
            // paths.
            if (replyInfo == null) {
                return -3;
            }
            OperInfo operInfo = replyInfo.operInfo;
            if (operInfo != null) {
                result = operInfo.result;
                // Only a server result of 1 counts as success, and it is mapped to 0. For example,
                // a server result of 2 calls back with 2 and null and returns 2. postResult then
                // posts what 2, which the handler ignores.
                if (result == 1) {
                    if (callback != null) {
                        callback.onReply(0, replyInfo);
                    }
                    return 0;
                }
            }
        } catch (Exception e) {
            NsLog.e("QueryUserProfileTask", "exception:" + e);
        }
        NsLog.d("QueryUserProfileTask", " QueryUserProfileTask, errorCode is:" + result);
        if (callback != null) {
            callback.onReply(result, null);
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void postResult(Integer result) {
        super.postResult(result);
        NsLog.d("QueryUserProfileTask", ">>>>> " + result);
        handler.sendMessage(handler.obtainMessage(result));
    }

    @Override
    protected Integer doInBackground(String[] params) {
        return runTask(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        postResult(result);
    }
}
