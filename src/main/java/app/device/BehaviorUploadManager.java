package app.device;

import android.content.Context;

import com.zenraria.emmsdk.base.net.protocol.OperCmds;
import com.zenraria.emmsdk.business.EmmCore;
import com.zenraria.emmsdk.consts.NsLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Uploads the user's app usage (AppUsageStatsRequest) once a day while the policy allows it;
 * stop() ends the uploads.
 */
public class BehaviorUploadManager {
    private static final String TAG = "BehaviorUploadManager";
    private static final BehaviorUploadManager INSTANCE = new BehaviorUploadManager();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        }
    });
    private ScheduledFuture<?> uploads;

    private BehaviorUploadManager() {
    }

    public static BehaviorUploadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (uploads != null) {
            return;
        }
        uploads = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, 0, 24, TimeUnit.HOURS);
    }

    public synchronized void stop() {
        if (uploads != null) {
            uploads.cancel(false);
            uploads = null;
        }
    }

    private void upload() {
        Context context = EmmCore.getContext();
        if (context == null) {
            return;
        }
        int code = OperCmds.OPERO_USAGE_STATS;
        String body = new AppUsageStatsRequest(code, new ContentBundle(), context).buildXml();
        boolean sent = new RequestProcessor(context).sendFailedItem(code, body);
        NsLog.d(TAG, "usage stats uploaded: " + sent);
    }
}
