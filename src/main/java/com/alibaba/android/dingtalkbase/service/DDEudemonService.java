/*
 * Watches the app's foreground and background transitions and, under gray switches, restarts the
 * process or asks it to exit when the app stays in the background. A background sample taken
 * between 1:00 and 5:00 checks interceptors, background state and memory; high memory sends
 * command 1 to DDBabysitterService. The babysitter replies with command 3, which dumps traces and,
 * if still in the background after 30 seconds, requests command 2 and exits; command 2 then marks
 * the restarted process as resumed. Entering the background also arms BackgroundSampleRunnable,
 * whose timeout check can send a process-exit broadcast.
 */
package com.alibaba.android.dingtalkbase.service;

import android.app.Service;
import android.content.Intent;
import android.os.Debug;
import android.os.IBinder;
import android.os.SystemClock;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.performance.CalendarProxy;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.ProcessRebootManager;
import com.alibaba.android.dingtalkbase.utils.BaseGrayUtil;
import com.alibaba.android.dingtalkbase.utils.IntentUtils;
import com.alibaba.android.dingtalkbase.utils.ProcessRebootUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.image.memory.PooledByteBufferOutputStream;
import com.alibaba.doraemon.impl.statistics.StatisticsTrigger;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.doraemon.utils.MemoryUtil;
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DDEudemonService extends Service {
    private static final String TAG = "DDEudemonService";

    private static final int commandUnused = 5;
    private static final int commandLaunch = 1;

    /**
     * Interceptors are kept in a static list shared by every instance. A null is ignored, and the
     * same interceptor can be added twice; each remove call then takes out one copy.
     */
    public static void registerInterceptor(DDEudemonInterceptor interceptor) {
        if(interceptor == null){
            return;
        }
        interceptors.add(interceptor);
    }

    public static void unregisterInterceptor(DDEudemonInterceptor interceptor) {
        if(interceptor == null){
            return;
        }
        interceptors.remove(interceptor);
    }


    /**
     * A synchronized wrapper; isInterceptedByInterceptor still locks on the list itself while
     * iterating, as the wrapper requires for iteration.
     */
    private static final List<DDEudemonInterceptor> interceptors = Collections.synchronizedList(new ArrayList<DDEudemonInterceptor>());



    /**
     * Created on the first background entry and then reused; it is removed from the trigger
     * handler on each foreground entry and re-posted on each background entry.
     */
    private BackgroundSampleRunnable backgroundSampleRunnable;
    /**
     * Milliseconds of elapsed realtime between the last two foreground entries. It stays zero
     * until the second entry and is reported with the reboot statistics.
     */
    private long lastForegroundInterval;
    private long lastEventTime;
    /**
     * Static, so once a command 2 start has been handled it stays true for the rest of the
     * process's life.
     */
    private static boolean resumed = false;
    /**
     * Ten minutes, compared against the length of the current background stay.
     */
    public static final long backgroundTimeoutMillis = 10 * 60 * 1000;

    @Override
    public void onCreate() {
        // The monitor is captured by every callback below, and the listener is added each time
        // onCreate runs.
        final LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        StatisticsTrigger.getInstance().addTriggerListener(new StatisticsTrigger.OnTriggerListener() {
            @Override
            public void onEnterForeground() {
                TraceUtils.logTraceError("dingtalkbase", "", StringUtils.concat("DDEudemonService onEnterForeground ",
                        String.valueOf(monitor.isBackground())));
                // Cancelling here means no timeout check runs for a background stay that has
                // already ended.
                if (backgroundSampleRunnable != null) {
                    StatisticsTrigger.getInstance().getHandler().removeCallbacks(backgroundSampleRunnable);
                }
                // Elapsed realtime is used so that wall-clock changes cannot distort the interval.
                long current = SystemClock.elapsedRealtime();
                long previousEventTime = lastEventTime;
                lastEventTime = current;
                if (previousEventTime > 0) {
                    lastForegroundInterval = current - previousEventTime;
                }
            }

            @Override
            public void onEnterBackground() {
                TraceUtils.logTraceError("dingtalkbase", "", StringUtils.concat("DDEudemonService onEnterBackground ",
                        String.valueOf(monitor.isBackground())));

                // With this gray switch off, no timeout check is armed for this background stay.
                if (!BaseGrayUtil.isBackgroundProcessOptEnabled()) {
                    return;
                }
                if (backgroundSampleRunnable == null) {
                    backgroundSampleRunnable = new BackgroundSampleRunnable(DDEudemonService.this, monitor);
                } else {
                    StatisticsTrigger.getInstance().getHandler().removeCallbacks(backgroundSampleRunnable);
                }
                // Resetting the start time on each background entry makes the ten-minute check
                // measure only the current stay. Example: with a five-minute delay, the runnable
                // fires after five minutes, sees less than ten minutes elapsed, and only reports
                // statistics.
                backgroundSampleRunnable.setStartTime(SystemClock.elapsedRealtime());
                TraceUtils.logTraceError("dingtalkbase", "", "Background process strategy start timer ");
                StatisticsTrigger.getInstance().getHandler().postDelayed(backgroundSampleRunnable, BaseGrayUtil.getBackgroundMaxDuration());
            }

            @Override
            public void onForegroundSample() {

            }

            @Override
            public void onBackgroundSample() {
                // Any failure is swallowed in release mode and rethrown as a RuntimeException in
                // every other mode.
                try {
                    boolean serviceEnabled = BaseGrayUtil.isEudemonServiceEnabled();
                    TraceUtils.logTraceError("dingtalkbase", "", StringUtils.concat("DDEudemonService onBackgroundSample ="
                            , String.valueOf(serviceEnabled), "," + String.valueOf(monitor.isBackground())));
                    if (!serviceEnabled) {
                        return;
                    }
                    long now = System.currentTimeMillis();

                    // time checker: between 1:00 and 5:00
                    Calendar calendar1 = CalendarProxy.getInstance();
                    calendar1.setTimeInMillis(now);
                    calendar1.set(Calendar.HOUR_OF_DAY, 1);
                    calendar1.set(Calendar.MINUTE, 0);
                    calendar1.set(Calendar.SECOND,0);
                    calendar1.set(Calendar.MILLISECOND,0);
                    long morn = calendar1.getTimeInMillis();
                    calendar1.set(Calendar.HOUR_OF_DAY,5);
                    calendar1.set(Calendar.MINUTE,0);
                    calendar1.set(Calendar.SECOND,0);
                    calendar1.set(Calendar.MILLISECOND,0);
                    long night = calendar1.getTimeInMillis();
                    if (now >= morn && now <= night) {
                        // available time
                        // stop sample timer first;
                        if (backgroundSampleRunnable != null) {
                            // The pending timeout check is cancelled even when tryLaunchBabysitter
                            // then declines to launch.
                            StatisticsTrigger.getInstance().getHandler().removeCallbacks(backgroundSampleRunnable);
                        }
                        tryLaunchBabysitter(monitor, false);
                    }
                } catch (Throwable t) {
                    if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
                        throw new RuntimeException(t);
                    }
                }

            }
        });
    }


    /**
     * Takes index 2 of the PSS array and shifts it right by 10, which divides by 1024; for
     * example, 204800 becomes 200. A shorter array reports 0, and a non-positive value is reported
     * unchanged.
     */
    private void reportRebootStatistics() {
        long[] mem = MemoryUtil.getPSS(this, android.os.Process.myPid());
        long pss = 0;
        if (mem.length >= 3) {
            pss = mem[2];
        }
        if (pss > 0) {
            pss = pss >> 10;
        }
        TraceUtils.logTraceError("dingtalkbase", TAG, StringUtils.concat("Reboot info: ", pss, ", ", lastForegroundInterval));
        ProcessRebootManager.RebootStatistics.commitBgReboot(lastForegroundInterval, pss);
    }

    /**
     * Reports statistics on every run that finds the app in the background, but sends the exit
     * broadcast only once the stay has reached backgroundTimeoutMillis. A start time of zero is
     * treated as not armed.
     */
    private void checkBackgroundTimeout(LifecycleMonitor monitor, long startTime) {
        if (monitor.isBackgroundCompat() && startTime > 0) {
            reportRebootStatistics();
            long now = SystemClock.elapsedRealtime();
            if ((now - startTime) >= backgroundTimeoutMillis) {
                TraceUtils.logTraceError("dingtalkbase", TAG, StringUtils.concat("Send order broadcast ", "com.alibaba.android.rimet.reboot.PROCESS_EXIT"));
                ProcessRebootUtils.sendProcessExitBroadcast(this);
            }
        } else {
            TraceUtils.logTraceError("dingtalkbase", TAG, "Now is foreground");
        }
    }

    /**
     * The smart flag, set only by debug command 4, skips the memory test; interceptors and the
     * foreground state can still block the launch.
     */
    private void tryLaunchBabysitter(LifecycleMonitor monitor, boolean smart) {
        if (isInterceptedByInterceptor()) {
            return;
        }
        // Only isBackgroundCompat decides here; isBackground is merely logged next to it.
        boolean isBackground = monitor.isBackgroundCompat();
        TraceUtils.logTraceError("dingtalkbase", "", StringUtils.concat("DDEudemonService isBackgroundCompat=", isBackground,
                ", oldBackground=", monitor.isBackground()));

        if (!isBackground) {
            return;
        }

        boolean memHigh = isMemoryHigh();
        TraceUtils.logTraceError("dingtalkbase", "", StringUtils.concat("DDEudemonService isMemHigh =", String.valueOf(memHigh)));

        if (memHigh || smart) {
            final Intent intent = new Intent(this, DDBabysitterService.class);
            intent.putExtra("resume_service_command", 1);
            TraceUtils.logTraceError("dingtalkbase", "", "DDEudemonService to launcher");
            (MainLooperHandler.getInstance()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        AndTools.startService(DDEudemonService.this, intent);
                    } catch (Throwable t) {
                    }
                }
            });
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if(intent != null) {

            // Command 2 comes from the babysitter's delayed restart, command 3 from its reply to
            // command 1, and command 4 acts only in debug mode.
            int cmd = IntentUtils.getIntExtra(intent, "resume_service_command", 0);
            TraceUtils.logTraceError("dingtalkbase", "", StringUtils.concat("DDEudemonService cmd=", String.valueOf(cmd)));
            if (2 == cmd) {
                // 被拉起
                resumed = true;
                // Counts each restart, then tells the babysitter to stop, which ends the
                // handshake.
                DoraemonTools.getStatistics().commitCountEvent("DD", "ProcessResume", 1.0);
                Intent new_intent = new Intent(this, DDBabysitterService.class);
                new_intent.putExtra("resume_service_command",3);
                try {
                    startService(new_intent);
                    TraceUtils.logTraceError("dingtalkbase", "", StringUtils.concat("DDEudemonService to resume pid=", String.valueOf(android.os.Process.myPid())));
                }catch (Throwable t) {
                    TraceUtils.logTraceError("dingtalkbase", null,
                        StringUtils.concat("start DDBabysitterService failed, error=", t.getMessage()));
                }

            } else if (3 == cmd) {
                TraceUtils.logTraceError("dingtalkbase", "", StringUtils.concat("DDEudemonService to kill process! pid=", String.valueOf(android.os.Process.myPid())));
                // The trace dump starts at once on a worker thread, while the exit decision waits
                // 30 seconds.
                dumpTrace();
                (MainLooperHandler.getInstance()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
                        // Re-checked after the delay; if the app is no longer in the background,
                        // the process is kept and the babysitter is only told to stop.
                        if(monitor.isBackground()) {
                            Intent intent = new Intent(DDEudemonService.this, DDBabysitterService.class);
                            intent.putExtra("resume_service_command", 2);
                            try {
                                TraceUtils.logTraceError("dingtalkbase", "", "DDEudemonService system exit!");
                                startService(intent);
                                // Exits right after asking the babysitter for command 2, whose
                                // one-second delayed start of this service comes after the exit.
                                // If startService throws, the exit is skipped.
                                System.exit(0);
                            } catch (Throwable t) {
                                TraceUtils.logTraceError("dingtalkbase", null,
                                    StringUtils.concat("start DDBabysitterService failed, error=", t.getMessage()));
                            }
                        } else {
                            Intent intent = new Intent(DDEudemonService.this, DDBabysitterService.class);
                            intent.putExtra("resume_service_command", 3);
                            try {
                                startService(intent);
                                TraceUtils.logTraceError("dingtalkbase","","DDEudemonService to stop but is foreground!");
                            } catch (Throwable t) {
                                TraceUtils.logTraceError("dingtalkbase", null,
                                    StringUtils.concat("start DDBabysitterService failed, error=", t.getMessage()));
                            }
                        }
                    }
                }, 30000L);
            } else if (4 == cmd && Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
                // for debug
                LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
                tryLaunchBabysitter(monitor, true);
            }
        }

        // When the keep-alive switch is on, the result is forced to START_NOT_STICKY so the system
        // does not recreate the service after a kill; otherwise the default result stands.
        int result = super.onStartCommand(intent, flags, startId);
        boolean keepAlive = BaseGrayUtil.isServiceKeepAliveOptEnabled();
        if (keepAlive) {
            result = START_NOT_STICKY;
        }
        TraceUtils.logTraceError("dingtalkbase", null, StringUtils.concat("EudemonService onStartCommand flag ", result));
        return result;

    }

    /**
     * Stops at the first interceptor whose shouldIntercept returns true, so later interceptors are
     * not asked.
     */
    private static boolean isInterceptedByInterceptor(){
        synchronized (interceptors){
            for (DDEudemonInterceptor interceptor : interceptors){
                if(interceptor != null && interceptor.shouldIntercept()){
                    TraceUtils.logTraceError("dingtalkbase","",StringUtils.concat("DDEudemonService is interrupt by DDEudemonInterceptor = ",
                        interceptor.getClass().getCanonicalName()));
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * First compares the second heap value from MemoryUtil with a percentage of maxMemory in KB.
     * Example: a maxMemory of 512 MB gives 524288, and a level of 80 gives 419430.4, so a reading
     * at or above that counts as high. Otherwise the native heap in MB is compared with the same
     * kind of percentage of vmRSS.
     */
    private boolean isMemoryHigh() {
        long assignedMax = Runtime.getRuntime().maxMemory() >> 10;
        long[] mem = MemoryUtil.getHeapDalvik();
        float javaLevel = assignedMax * (((float) BaseGrayUtil.getJavaHeapLevel()) / 100);
        TraceUtils.logTraceError("dingtalkbase", "", StringUtils.concat("DDEudemonService to resume javaHeap=", String.valueOf(mem[1])
                , " javaMax=", assignedMax, " javaLevel=", javaLevel));
        if (mem[1] >= javaLevel) {
            return true;
        } else {
            long nativeHeep = (Debug.getNativeHeapSize()) >> 20;
            long vmRSS = MemoryUtil.readProcessStatus().vmRSS;
            float nativeLevel = vmRSS * (((float) BaseGrayUtil.getNativeHeapLevel()) / 100);
            TraceUtils.logTraceError("dingtalkbase", "", StringUtils.concat("DDEudemonService to resume nativeHeap=", String.valueOf(nativeHeep)
                    , " vmRss=", vmRSS, " nativeLevel=", nativeLevel));
            return nativeHeep >= nativeLevel;
        }
    }

    private void dumpTrace() {
        // The group named by TAG is set to one concurrent task before the dump is started in it.
        com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group(TAG);
        thread.setGroupConcurrents(1);
        thread.start(new Runnable() {
            @Override
            public void run() {
                Trace trace = (Trace) Doraemon.getArtifact("TRACE");
                PooledByteBufferOutputStream outputStream = PoolFactory.getInstance().getPooledByteBufferFactory().newOutputStream();
                try {
                    long currentTime = System.currentTimeMillis();
                    Date startTime = new Date(currentTime);
                    Date endTime = new Date(currentTime);
                    // Start and end dates come from one timestamp, and the dump is keyed by the
                    // current uid; the pooled stream is closed in finally, and errors from close
                    // are ignored.
                    trace.fillAll2OutputStream(String.valueOf(DingtalkBase.getInstance().getDDContext().getUid()), outputStream, 0, startTime, endTime);
                } finally {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }


    /**
     * True only in a process that has handled command 2.
     */
    public static boolean isResumed() {
        return resumed;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Holds the service weakly, so a posted timer does not keep a destroyed service reachable;
     * once the service is collected, run does nothing.
     */
    static class BackgroundSampleRunnable implements Runnable {

        private WeakReference<DDEudemonService> serviceRef;
        private LifecycleMonitor monitor;
        private long startTime;

        public BackgroundSampleRunnable(DDEudemonService service, LifecycleMonitor monitor) {
            serviceRef = new WeakReference<>(service);
            this.monitor = monitor;
        }

        /**
         * Called on each background entry before posting, so run measures from the start of the
         * current stay.
         */
        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        @Override
        public void run() {
            if (serviceRef == null || serviceRef.get() == null) {
                return;
            }
            DDEudemonService service = serviceRef.get();
            service.checkBackgroundTimeout(monitor, startTime);

        }
    }
}
