package app.device;

import android.content.Context;
import android.os.SystemClock;

import com.zenraria.emmsdk.base.model.PushApsModel;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the handlers that HandlerFactory creates for each pushed command. A handler runs the
 * command in process and answers 1 for success, 0 for failure; resultCode starts at 0 and holds
 * what the handler has decided so far.
 */
public abstract class PushProcessor2 {
    /** An alert with the same key that comes again within this time is not shown twice. */
    private static final long REPEAT_WINDOW_MILLIS = 3000;
    private static final Map<Integer, Long> lastProcessed = new HashMap<Integer, Long>();

    protected Context context;
    protected String logTag;
    /** The log tag under the name some handlers use. */
    protected String TAG;
    protected int resultCode;
    protected int result;

    public PushProcessor2(Context context) {
        this.context = context;
        this.logTag = getClass().getSimpleName();
        this.TAG = logTag;
    }

    /** Runs the command; the base handles nothing and answers resultCode. */
    public int process(PushModel pushModel) {
        return resultCode;
    }

    protected String resolveTag() {
        return logTag;
    }

    protected PushApsModel parseApsModel(String apsJson) {
        return PushJsonUtil.parseApsModel(apsJson);
    }

    /** A request bundle that answers the server's command with the given flow number. */
    protected ContentBundle createNextActionRequest(String flowNum) {
        NextActionInfo info = new NextActionInfo();
        info.nextFlowNum = NumberParser.parse(flowNum);
        return RequestBuilder3.fillRequestParams(context, info, new ContentBundle());
    }

    /** True when the same key was processed within the last few seconds; records this time. */
    protected boolean isRecentlyProcessed(int key) {
        long now = SystemClock.elapsedRealtime();
        synchronized (lastProcessed) {
            Long last = lastProcessed.put(key, now);
            return last != null && now - last < REPEAT_WINDOW_MILLIS;
        }
    }
}
