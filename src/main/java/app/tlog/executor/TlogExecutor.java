/*
 * Process-wide pair of single-thread executors for log work, reached through a lazily built
 * holder. execute and schedule share one scheduled thread, while executeWrite runs tasks in
 * submission order on a separate write thread with an unbounded queue. Both threads may stop when
 * idle and are created again on the next task.
 */
package app.tlog.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TlogExecutor {

    public ScheduledThreadPoolExecutor scheduledExecutor;
    public ThreadPoolExecutor writeExecutor;

    public static class Holder {
        /**
         * Class initialization builds this once, on first use of Holder, without explicit locking.
         */
        public static final TlogExecutor INSTANCE = new TlogExecutor();

        public static TlogExecutor getInstance() {
            return INSTANCE;
        }
    }

    public static TlogExecutor getInstance() {
        return Holder.getInstance();
    }

    private TlogExecutor() {
        scheduledExecutor = new ScheduledThreadPoolExecutor(1,
            r -> new Thread(r, "tlog-thread"));
        // Must come before allowCoreThreadTimeOut below, which throws if the keep-alive time is
        // not positive.
        scheduledExecutor.setKeepAliveTime(1, TimeUnit.SECONDS);
        writeExecutor = new ThreadPoolExecutor(1, 1,
                3, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                r -> new Thread(r, "tlog-write-thread"));
        // Lets the write thread end after three idle seconds.
        writeExecutor.allowCoreThreadTimeOut(true);
        scheduledExecutor.allowCoreThreadTimeOut(true);
    }

    public void execute(Runnable runnable) {
        scheduledExecutor.execute(runnable);
    }

    public void executeWrite(Runnable runnable) {
        writeExecutor.execute(runnable);
    }

    public void schedule(Runnable runnable, long delay, TimeUnit unit) {
        scheduledExecutor.schedule(runnable, delay, unit);
    }
}
