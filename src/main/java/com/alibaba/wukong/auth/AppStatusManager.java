/*
 * Keeps a server-side app status in step with whether the app is in the foreground and whether the
 * long link is connected. It sends an RPC with 0 for active and the low-power-mode value for
 * silent. start() registers a connection listener and a StatisticsTrigger listener. Entering the
 * foreground posts activeRunnable, and entering the background posts a delayed silentRunnable, all
 * on one main-looper Handler. isSilent holds the local intent, isRemoteSilent what the server is
 * assumed to hold, and connectNeedRetry marks a switch to replay in onConnected. Separately,
 * recordUptime reports uptime, disconnect time and reconnect counts as statistics events.
 */
package com.alibaba.wukong.auth;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.statistics.StatisticsTrigger;
import com.alibaba.wukong.AbstractConnectionListener;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.analytics.StatisticsTools;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.base.RPCRequestHandler;
import com.alibaba.wukong.idl.trace.client.AppStatusService;
import com.alibaba.wukong.utils.AuthGrayUtils;
import com.selrovel.idl.client.ServiceFactory;
import com.selrovel.protocol.android.LWP;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AppStatusManager {

    public static AppStatusManager instance;

    /**
     * Static so the static isConnected helper can read it; it is written only by the connection
     * listener registered in start().
     */
    public static volatile boolean connected;
    public boolean isMainProcess;
    public String processId;
    public volatile boolean isForeground = false;
    /**
     * Starts at construction time, so the first recordUptime measures from when the singleton was
     * created.
     */
    public volatile long lastStatElapsed = SystemClock.elapsedRealtime();
    /**
     * Last link state seen by recordUptime, compared with the fresh state to detect connect and
     * disconnect transitions.
     */
    public volatile boolean preConnected = false;
    /**
     * Elapsed-realtime of the first disconnect observed by recordUptime, or -1 when no disconnect
     * is pending.
     */
    public volatile long preDisconnectedTime = -1;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean initialized = false;

    // 前后台切换的时间记录（SystemClock.elapsedRealtime）
    public volatile long lastStateChangeTime;

    // 切后台的时候，最新保存的状态，通过延迟执行switchToSlient来进行最终确认状态
    public volatile boolean isSilent = true;

    // 远端保存的状态是否为silent
    public volatile boolean isRemoteSilent = true;

    // 最近一次switchToActive成功的时间
    public long lastActiveTime;
    /**
     * Counts consecutive 408 failures of switchToActive. It is reset on success or when a retry
     * finds the app no longer in the foreground.
     */
    public int retryCount;
    /**
     * Used both as the silent delay after a short foreground stay and as the maximum age of the
     * last active switch in auditAppStatus. configure only accepts 10000 to 60000.
     */
    public int activeIntervalMs = 60000;

    // 连接恢复后是否需要重新切换状态
    public volatile boolean connectNeedRetry = false;

    // 灰度开关
    public boolean auditEnable = true;
    public boolean connectAuditEnable = false;
    public boolean logEnabled = false;
    // 切前台时是否延迟切换active
    public boolean connectRetryEnable = false;

    public StatisticsTrigger.OnTriggerListener triggerListener =
            new StatisticsTrigger.OnTriggerListener() {

                @Override
                public void onForegroundSample() {
                    // Periodic samples record uptime unforced, so they only commit once the ~70 s
                    // window has passed.
                    recordState(true, false);
                }

                @Override
                public void onBackgroundSample() {
                    recordState(false, false);
                }

                @Override
                public void onEnterBackground() {
                    setForeground(false);
                    // Keeps the previous change time so the length of the foreground stay that is
                    // ending can be measured below.
                    long temptime = lastStateChangeTime;
                    lastStateChangeTime = SystemClock.elapsedRealtime();
                    // Passes true because the period being closed was spent in the foreground,
                    // even though the app is now entering the background.
                    recordState(true, false);
                    logStatus("[AppStatus] onEnterBackground info:");
                    // Cancels a pending audit or active switch so a quick foreground-background
                    // bounce does not send active after the app has left.
                    getMainHandler().removeCallbacks(getAuditRunnable());
                    getMainHandler().removeCallbacks(getActiveRunnable());
                    if (!isSilent()) {
                        // A foreground stay longer than 10 s schedules silent after 5 s, otherwise
                        // after activeIntervalMs. For example, a 30 s stay posts silent 5 s later,
                        // and a 3 s stay with the default posts it 60 s later.
                        long delay = (lastStateChangeTime - temptime) > 10 * 1000L ? 5000
                                : getAuditIntervalMs();
                        getMainHandler().postDelayed(getSilentRunnable(), delay);
                    } else {
                        TraceUtils.logTrace("[TAG] AppStatus", "[AppStatus] onEnterBackground isSilent true", "base");
                    }
                }

                @Override
                public void onEnterForeground() {
                    setForeground(true);
                    setLastStateChangeTime(SystemClock.elapsedRealtime());
                    // Records the ending period as background, mirroring onEnterBackground.
                    recordState(false, false);
                    // Clearing isSilent and removing the pending silent runnable cancels a
                    // background switch that has not yet fired.
                    setSilent(false);
                    getMainHandler().removeCallbacks(getSilentRunnable());
                    logStatus("[AppStatus] onEnterForeground info:");
                    // 远端处于silent时才需要切换active
                    if (isRemoteSilentFlag()) {
                        if (isConnectRetryEnable()) {
                            getMainHandler().postDelayed(getActiveRunnable(), 200L);
                        } else {
                            getMainHandler().post(getActiveRunnable());
                        }
                    } else {
                        TraceUtils.logTrace("[TAG] AppStatus", "[AppStatus] onEnterForeground mIsRemoteSilent false", "base");
                    }
                }
            };

    public Runnable silentRunnable = new Runnable() {
        @Override
        public void run() {
            logStatus("[AppStatus] mSilentRunnable info:");
            // Both flags go silent before the connection check, so even if nothing is sent, the
            // next foreground entry will try to send active.
            setSilent(true);
            setRemoteSilent(true);
            // 当前未连上，不发送切换请求
            if (!isConnected()) {
                // Unlike the active path, no retry flag is set here; a silent switch missed while
                // disconnected is simply skipped.
                return;
            }

            // appStatus switchToSilent
            sendSwitchRpc(1, new Callback<Void>() {
                @Override
                public void onProgress(Void data, int progress) {

                }

                @Override
                public void onSuccess(Void data) {
                    setConnectNeedRetry(false);
                    logStatus("[AppStatus] switchToSlient succ info:");
                }

                @Override
                public void onException(String code, String reason) {
                    setConnectNeedRetry(false);
                    logStatus("[AppStatus] switchToSlient fail info:");
                }
            });
        }
    };

    public Runnable auditRunnable = new Runnable() {
        @Override
        public void run() {
            // The audit only runs while in the foreground, since it can only switch toward active.
            if (isForeground) {
                auditAppStatus();
            }
        }
    };

    public Runnable activeRunnable = new Runnable() {
        @Override
        public void run() {
            logStatus("[AppStatus] mActiveRunnable info:");
            if (!isConnected()) {
                TraceUtils.logTrace("[TAG] AppStatus", "[AppStatus] switch to foreground disconnect", "base");
                // 未连接时，等连接恢复后再切换
                setConnectNeedRetry(true);
                // Sets the flags that onConnected checks, so the active switch is replayed once
                // the link returns, if the app is still in the foreground.
                setRemoteSilent(true);
            } else {
                TraceUtils.logTrace("[TAG] AppStatus", "[AppStatus] switch to foreground", "base");
                switchToActive(false);
            }
        }
    };


    public synchronized static AppStatusManager getInstance() {
        if (instance == null) {
            instance = new AppStatusManager();
        }
        return instance;
    }

    public void reportState() {
        // Unforced, so calling this again within ~70 s of the last commit records nothing.
        recordUptime(isForeground, false);
    }

    public boolean isBackground() {
        return !isForeground;
    }

    public boolean isLwpConnected() {
        return connected;
    }

    private Handler getMainHandler() {
        return mainHandler;
    }

    private Runnable getActiveRunnable() {
        return activeRunnable;
    }

    private Runnable getAuditRunnable() {
        return auditRunnable;
    }

    private Runnable getSilentRunnable() {
        return silentRunnable;
    }

    private boolean isForeground() {
        return isForeground;
    }

    private boolean isSilent() {
        return isSilent;
    }

    private boolean setSilent(boolean isSilent) {
        this.isSilent = isSilent;
        return this.isSilent;
    }

    private boolean isRemoteSilentFlag() {
        return isRemoteSilent;
    }

    private boolean setRemoteSilent(boolean isRemoteSilent) {
        this.isRemoteSilent = isRemoteSilent;
        return this.isRemoteSilent;
    }

    private static boolean isConnected() {
        return connected;
    }

    private static boolean setConnected(boolean connected) {
        AppStatusManager.connected = connected;
        return AppStatusManager.connected;
    }

    private int getRetryCount() {
        return retryCount;
    }

    private int setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this.retryCount;
    }

    private boolean isConnectNeedRetry() {
        return connectNeedRetry;
    }

    private boolean setConnectNeedRetry(boolean connectNeedRetry) {
        this.connectNeedRetry = connectNeedRetry;
        return this.connectNeedRetry;
    }

    private Runnable getRetryActiveRunnable() {
        return retryActiveRunnable;
    }

    private int getAuditIntervalMs() {
        return activeIntervalMs;
    }

    private long setLastStateChangeTime(long time) {
        lastStateChangeTime = time;
        return lastStateChangeTime;
    }

    private long setLastActiveTime(long time) {
        lastActiveTime = time;
        return lastActiveTime;
    }

    private boolean isConnectAuditEnable() {
        return connectAuditEnable;
    }

    private boolean isConnectRetryEnable() {
        return connectRetryEnable;
    }

    private boolean setForeground(boolean isForeground) {
        this.isForeground = isForeground;
        return this.isForeground;
    }

    private int incrementRetryCount() {
        // Post-increment returns the old count; callers read getRetryCount afterwards to get the
        // new value.
        return retryCount++;
    }

    public Runnable retryActiveRunnable = new Runnable() {
        @Override
        public void run() {
            // A retry scheduled while in the foreground is abandoned if the app went to the
            // background meanwhile, and the count starts over.
            if (!isForeground()) {
                TraceUtils
                        .logTrace("[TAG] AppStatus", "[AppStatus] switchToActive retry mIsForeground false count:"
                                + getRetryCount(), "base");
                // 如果当前没有在前台，不进行切换了
                setRetryCount(0);
                return;
            }

            if (!isConnected()) {
                TraceUtils
                        .logTrace("[TAG] AppStatus", "[AppStatus] switchToActive retry disconnect count:"
                                + getRetryCount(), "base");
                // 如果当前没有连上，需要重新connect
                setRetryCount(0);
                // Hands the retry over to onConnected instead of scheduling another timed attempt.
                setConnectNeedRetry(true);
            } else {
                TraceUtils.logTrace("[TAG] AppStatus", "[AppStatus] switchToActive retry for 408:"
                        + getRetryCount(), "base");
                // retry=true makes switchToActive stop here when auditEnable is off.
                switchToActive(true);
            }
        }
    };

    private StatisticsTrigger.OnTriggerListener getTriggerListener() {
        return triggerListener;
    }

    public synchronized void start() {
        // start is idempotent. The initialized flag is read and set under the instance lock, so
        // listeners are registered only once.
        if (initialized) {
            return;
        }

        isMainProcess = Doraemon.isMainProcess();
        // A new random id each time this process starts the manager. It is reported as the p_id
        // dimension, so events from different process runs can be told apart.
        processId = UUID.randomUUID().toString();
        // 监听 lwp/web 链接
        WKManager.registerConnectionListener(new AbstractConnectionListener() {

            @Override
            public void onConnected() {
                setConnected(true);
                // Forced, so every connect and disconnect commits uptime at once, regardless of
                // the 70 s window.
                recordState(isForeground(), true);
                logStatus("[AppStatus] onConnected info:");
                // 连接恢复的情况下
                if (isConnectNeedRetry()) {
                    // Cleared before acting, so a failing switchToActive can set it again for the
                    // next reconnect.
                    setConnectNeedRetry(false);
                    TraceUtils.logTrace("[TAG] AppStatus",
                            "[AppStatus] switchToActive connect retry isForeground:"
                            + "" + isForeground(), "base");
                    if (isForeground()) {
                        // 当前处于前台, 需要切换 active
                        switchToActive(false);
                    } else {
                        // 当前处于后台，需要做一次 silent设置
                        setRemoteSilent(true);
                    }
                } else if (isForeground() && isConnectAuditEnable()){
                    // 当前断连重连只需要切换当前前台后台状态
                    TraceUtils.logTrace("[TAG] AppStatus",
                            "[AppStatus] switchToActive connect auditAppStatus isForeground "
                            + "connectRetryAuditEnable", "base");
                    // With the gray switch on, repeated reconnects collapse into a single audit 10
                    // s after the last one; otherwise the audit runs immediately on each
                    // reconnect.
                    if (AuthGrayUtils.isAuditAppStatusFixEnabled()) {
                        getMainHandler().removeCallbacks(getAuditRunnable());
                        getMainHandler().postDelayed(getAuditRunnable(), 10 * 1000L);
                    } else {
                        auditAppStatus();
                    }
                }
            }

            @Override
            public void onDisconnected(String reason) {
                logStatus("[AppStatus] onDisconnected info:");
                setConnected(false);
                recordState(isForeground(), true);
            }
        });

        // Added at the head of the trigger list rather than appended.
        StatisticsTrigger.getInstance().addTriggerListenerAtHead(getTriggerListener());

        registerAliveFields();
        initialized = true;
    }

    public final void registerAliveFields() {
        // Declares the measures and dimensions of the Alive event; recordUptime fills maps with
        // exactly these names, so both places must change together.
        Set<String> numberFields = new HashSet<String>();
        numberFields.add("cost");
        numberFields.add("disconnectTime");

        Set<String> dimensions = new HashSet<String>();
        dimensions.add("ver");
        dimensions.add("process");
        dimensions.add("p_id");
        dimensions.add("connected");
        dimensions.add("preConnected");
        dimensions.add("bg");

        StatisticsTools.registerStatEvent("Alive", dimensions, numberFields);
    }

    private void recordState(boolean foreground, boolean force) {
        recordUptime(foreground, force);
    }

    public final void logStatus(String logStr) {
        if (!logEnabled) {
            return;
        }
        String logValue = snapshotState(logStr);
        TraceUtils.logTrace("[TAG] AppStatus", logValue, "base");
        Log.e("appstatus", "appstatus info:" + logValue);
    }

    public final String snapshotState(String logStr) {
        StringBuilder builder = new StringBuilder(logStr);
        builder.append(" appStatus snapshot");
        builder.append(" isForeground: " + isForeground);
        builder.append(" isConnect:" + connected);
        builder.append(" isSilent:" + isSilent);
        builder.append(" isRemoteSilent:" + isRemoteSilent);
        builder.append(" connectNeedRetry:" + connectNeedRetry);
        builder.append(" lastActiveTime:" + lastActiveTime);
        builder.append(" retryCount:" + retryCount);
        builder.append(" auditEnable:" + auditEnable);
        builder.append(" connectAuditEnable:" + connectAuditEnable);
        return builder.toString();
    }

    public final synchronized void recordUptime(boolean foreground, boolean force) {
        long current = SystemClock.elapsedRealtime();
        // Milliseconds are rounded to whole seconds before the check, e.g. 70400 ms gives 70 and
        // does not commit, while 70600 ms gives 71 and does.
        double duration = Math.round((current - lastStatElapsed) / 1000.0);
        if (duration > 70 || force) {
            // The window restarts before the network query, so a failure inside the try still
            // consumes this window.
            lastStatElapsed = current;
            try {
                // lwpConnectState为1，表示已连接
                boolean isLwpConnected = (LWP.getNetworkState(AuthService.getInstance().getContext()).lwpConnectState == 1);
                // A reconnect needs an earlier observed disconnect, so the first connection after
                // start, with preDisconnectedTime -1, is not counted.
                boolean isReconnected = isLwpConnected && !preConnected
                        && preDisconnectedTime > 0;
                boolean isDisconnected = !isLwpConnected && preConnected;

                // 记录前后台运行情况
                String stateStr = foreground ? "Foreground" : "Background";
                StatisticsTools.commitDimensionCount("Uptime", stateStr, duration);
                // 计算断链的时间
                double disconnectedDuration = (preDisconnectedTime < 0) ? 0.0 : Math
                        .round((current - preDisconnectedTime) / 1000.0);
                // 断链信息处理
                if (isDisconnected) {
                    // Set only on a connected-to-disconnected transition, so later disconnected
                    // samples keep the first disconnect time.
                    preDisconnectedTime = current;
                }
                // 重链信息处理
                if (isReconnected) {
                    preDisconnectedTime = -1;
                    StatisticsTools.commitDimensionCount("DisconnectTime", stateStr,
                            disconnectedDuration);
                    StatisticsTools.commitDimensionCount("ReconnectCount", stateStr, 1.0);
                }

                Map<String, String> dimentions = new HashMap<String, String>(3);
                dimentions.put("ver", "2.0");
                dimentions.put("bg", foreground ? "0" : "1");
                dimentions.put("connected", isLwpConnected ? "1" : "0");
                dimentions.put("preConnected", preConnected ? "1" : "0");
                dimentions.put("process", isMainProcess ? "1" : "0");
                dimentions.put("p_id", processId);

                Map<String, Double> numbers = new HashMap<String, Double>(1);
                numbers.put("cost", duration);
                // The disconnectTime measure appears only on a reconnect sample; other samples
                // carry cost alone.
                if (isReconnected) {
                    numbers.put("disconnectTime", disconnectedDuration);
                }
                StatisticsTools.commitStatEvent("Alive", dimentions, numbers);

                logUptime(foreground, current, duration, isLwpConnected, isReconnected,
                        isDisconnected, disconnectedDuration);
                // Updated last, so logUptime above still shows the previous state.
                preConnected = isLwpConnected;
            } catch (Throwable e) {

            }
        }
    }

    public final void logUptime(boolean foreground, long current, double duration,
                           boolean isLwpConnected, boolean isReconnected, boolean isDisconnected,
                           double disconnectedDuration) {

        StringBuilder builder = new StringBuilder();
        builder.append(" current :" + current);
        builder.append(" foreground:" + foreground);
        builder.append(" duration:" + duration);
        builder.append(" isLwpConnected:" + isLwpConnected);
        builder.append(" isReconnected:" + isReconnected);
        builder.append(" isDisconnected:" + isDisconnected);
        builder.append(" disconnectedDuration:" + disconnectedDuration);
        builder.append(" preConnected:" + preConnected);
        builder.append(" preDisConnectedTime:" + preDisconnectedTime);
        logStatus("[AppStatus] statUptime info:" + builder.toString());
    }

    public final void switchToActive(final boolean retry) {
        logStatus("[AppStatus] switchToActive info:");
        // 重试需要判断灰度开关
        if (retry && !auditEnable) {
            TraceUtils.logTrace("[TAG] AppStatus", "[AppStatus] audit disable", "base");
            return;
        }

        // 尝试切换active
        sendSwitchRpc(0, new Callback<Void>() {
            @Override
            public void onProgress(Void data, int progress) {

            }

            @Override
            public void onSuccess(Void data) {
                setRemoteSilent(false);
                setConnectNeedRetry(false);
                setLastActiveTime(System.currentTimeMillis());
                setRetryCount(0);
                TraceUtils.logTrace("[TAG] AppStatus", "[AppStatus] switchToActive succ", "base");
                logStatus("[AppStatus] switchToActive succ info:");
            }

            @Override
            public void onException(String code, String reason) {
                // Any failure leaves the remote state treated as silent and marks a retry, so the
                // next reconnect or audit tries again.
                setRemoteSilent(true);
                setConnectNeedRetry(true);
                TraceUtils.logTrace("[TAG] AppStatus", "[AppStatus] switchToActive fail code:"
                        + code, "base");
                if (TextUtils.equals("408", code)) {
                    incrementRetryCount();
                    if (getRetryCount() <= 3) {
                        // 移除之前尚未执行的重试
                        if (AuthGrayUtils.isAuditAppStatusFixEnabled()) {
                            getMainHandler().removeCallbacks(getRetryActiveRunnable());
                        }
                        // The delay grows linearly: the first 408 waits 5 s, the second 10 s and
                        // the third 15 s, and a fourth failure (count 4) schedules nothing. With
                        // the gray switch on, an older pending retry is removed first so only one
                        // is queued.
                        getMainHandler().postDelayed(getRetryActiveRunnable(), getRetryCount() * 5 * 1000L);
                    }
                } else {
                    TraceUtils.logTrace("[TAG] AppStatus", "[AppStatus] switchToActive retry error code:" + code, "base");
                }
                logStatus("[AppStatus] switchToActive exception:" + code);
            }
        });
    }

    public final void sendSwitchRpc(int switchTo, Callback<Void> callback) {
        // Only the main process sends the RPC; in other processes nothing is sent and the callback
        // is never invoked.
        if (isMainProcess) {
            int appStatus = resolvePowerMode(switchTo);
            TraceUtils.logTrace("[TAG] AppStatus", String.format(
                    "[AppStatus] switchTo rpc status : %s, app status with power mode : %s",
                    switchTo, appStatus), "base");
            ServiceFactory.get(AppStatusService.class).switchTo(appStatus,
                    new RPCRequestHandler<Void, Void>(callback) {
                        @Override
                        public Void convertDo(Void idlmodel) {
                            return idlmodel;
                        }
                    });
        } else {
            TraceUtils.logTrace("[TAG] AppStatus", "Current is not main process", "base");
        }
    }

    public final int resolvePowerMode(int mode) {
        int appStatus;
        switch (mode) {
            case 1 :
                // Mode 1 (silent) is replaced by the low-power mode value from WKManager, while
                // other modes such as 0 pass through unchanged.
                appStatus = WKManager.getLowPowerMode();
                break;
            default :
                appStatus = mode;
                break;
        }
        return appStatus;
    }

    public void auditAppStatus() {
        logStatus("[AppStatus] auditAppStatus info:");
        long nowtime = System.currentTimeMillis();
        // Switches when the remote side is taken as silent or the last successful active switch is
        // older than activeIntervalMs. For example, with the default 60000, a switch 90 s ago
        // triggers a new one. lastActiveTime is wall-clock time, unlike the elapsed-realtime
        // timers.
        if (isRemoteSilent || (nowtime - lastActiveTime) > activeIntervalMs) {
            TraceUtils.logTrace("[TAG] AppStatus", "[AppStatus] switchToActive " +
                    "auditAppStatus mIsRemoteSilent:" + isRemoteSilent + " mLastTime:"
                    + lastActiveTime, "base");
            switchToActive(true);
        }
    }

    public void configure(boolean auditEnable, boolean connectAuditEnable,
                          boolean connectRetryEnable, int activeIntervalMs) {
        this.auditEnable = auditEnable;
        this.connectAuditEnable = connectAuditEnable;
        this.connectRetryEnable = connectRetryEnable;
        // Out-of-range values are ignored and the previous interval is kept, e.g. 5000 leaves it
        // at 60000 by default.
        if (activeIntervalMs <= 60000
                && activeIntervalMs >= 10000) {
            this.activeIntervalMs = activeIntervalMs;
        }
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }
}
