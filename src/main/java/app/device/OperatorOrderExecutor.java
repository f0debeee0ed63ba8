package app.device;

import android.content.Context;
import android.os.Handler;

import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the operation that a next action names (its excuteFlag is the function code) in the
 * background, one after another: TaskRunner sends it and handles the reply, which may name the
 * next action in turn.
 */
public final class OperatorOrderExecutor {
    private static final String TAG = "OperatorOrderExecutor";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private OperatorOrderExecutor() {
    }

    public static void execute(Context context, NextActionInfo action) {
        execute(context, action, new ContentBundle(), null);
    }

    public static void execute(Context context, NextActionInfo action, ContentBundle params) {
        execute(context, action, params, null);
    }

    public static void execute(Context context, NextActionInfo action, ContentBundle params, Handler handler) {
        if (action == null || action.excuteFlag <= 0) {
            return;
        }
        NsLog.d(TAG, "execute " + action.excuteFlag);
        ContentBundle bundle = RequestBuilder3.fillRequestParams(context, action, params);
        EXECUTOR.execute(new TaskRunner(context, action.excuteFlag, bundle));
    }
}
