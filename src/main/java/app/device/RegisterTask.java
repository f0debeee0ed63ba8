package app.device;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.component.net.response.info.ReplyInfo;

/**
 * Enrols the device: sends the register request (function 3001, before the server has given a
 * device id) with the user's credentials in the background and tells the callback the result:
 * 0 with the reply on success, the server's result otherwise, -3 when no usable reply came.
 */
public class RegisterTask extends AsyncTask<Void, Void, Void> {
    static final int REGISTER = 3001;

    private final Context context;
    private final ContentValues values;
    private final ReplyCallback callback;

    public RegisterTask(Context context, ContentValues values, ReplyCallback callback) {
        this.context = context;
        this.values = values;
        this.callback = callback;
    }

    int functionCode() {
        return REGISTER;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ContentBundle bundle = RequestBuilder3.fillRequestParams(context, new NextActionInfo(functionCode()),
                new ContentBundle(values));
        ReplyInfo reply = new RequestProcessor(context).execute(functionCode(), bundle, (Handler) null);
        if (isCancelled()) {
            return null;
        }
        if (reply == null || reply.operInfo == null || reply.operInfo.result == 0) {
            callback.onReply(-3, null);
        } else if (reply.operInfo.result == 1) {
            callback.onReply(0, reply);
        } else {
            callback.onReply(reply.operInfo.result, reply);
        }
        return null;
    }

    /** Runs the enrolment off the main thread. */
    public void execute() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
