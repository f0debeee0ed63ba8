/*
 * Formats a tag and message parts into one line and writes it both to the trace log under a module
 * name and to the Android debug log. Each traceX helper only fixes the module passed to trace.
 * When the gray switch checked in trace is open, formatting and writing run on a single
 * low-priority background thread in submission order; otherwise they run on the caller's thread.
 * traceMiniAppUni always writes synchronously under its own module, and vipAlarm forwards to
 * MiniVipAlarm with a fixed failure code. No method here lets an exception escape.
 */
package com.alibaba.lightapp.runtime.miniapp.monitor;

import android.util.Log;

import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * MiniLogger.java
 * 日志类，集成了监控埋点和日志打印，灰度开启时在后台线程异步打印
 */
public class MiniLogger {

    //当前梳理出的模块
    private static final String MODULE_MAIN = "mini_main"; //主模块
    private static final String MODULE_CORE = "mini_core"; //核心
    private static final String MODULE_APP = "mini_app"; //App
    private static final String MODULE_TASK = "mini_task"; //task
    private static final String MODULE_PERF = "mini_perf"; //性能
    private static final String MODULE_DATA = "mini_data"; //数据
    private static final String MODULE_API  = "mini_api";  //OPENAPI
    private static final String MODULE_DEBUG = "mini_debug";  //DBG
    private static final String MODULE_WIDGET = "mini_widget";  //widget
    public static final String MODULE_PRELOAD = "mini_preload";  //PRELOAD
    public static final String MODULE_PLUGIN_ISOLATE = "mini_isolate";  //PluginIsolate

    /**
     * Public module names can be passed straight to trace by other code; the private ones are
     * reachable only through the helpers or traceMiniAppUni.
     */
    public static final String MODULE_SDK_LOG = "mini_log_sdk";  //SDK Trace Log
    public static final String MODULE_Modular = "mini_module";
    private static final String MODULE_LOG_UNI = "mini_app_trace";  //mini-app log

    public static final String MODULE_LOG_BEHAVIOR = "mini_log_behavior";  //行为打点
    public static final String MODULE_LOG_REMOTE = "mini_log_remote";  //RPC MONITOR
    public static final String MODULE_LOG_EXCEPTION = "mini_log_exception";  //异常监控
    public static final String MODULE_LOG_MONITOR = "mini_log_monitor";  //监控
    public static final String MODULE_LOG_PERFORMANCE = "mini_log_performance";  //性能监控

    private static final String TAG = "MiniLogger";

    private static final int VIP_MINI_FAIL = 2102; //小程序故障

    public static void traceMain(String tag, Object... msgs) {
        trace(MODULE_MAIN, tag, msgs);
    }

    public static void traceCore(String tag, Object... msgs) {
        trace(MODULE_CORE, tag, msgs);
    }

    public static void traceApp(String tag, Object... msgs) {
        trace(MODULE_APP, tag, msgs);
    }

    public static void traceTask(String tag, Object... msgs) {
        trace(MODULE_TASK, tag, msgs);
    }

    public static void tracePerf(String tag, Object... msgs) {
        trace(MODULE_PERF, tag, msgs);
    }

    public static void traceData(String tag, Object... msgs) {
        trace(MODULE_DATA, tag, msgs);
    }

    public static void traceApi(String tag, Object... msgs) {
        trace(MODULE_API, tag, msgs);
    }

    public static void traceDebug(String tag, Object... msgs) {
        trace(MODULE_DEBUG, tag, msgs);
    }

    public static void traceWidget(String tag, Object... msgs) {
        trace(MODULE_WIDGET, tag, msgs);
    }

    public static void tracePreload(String tag, Object... msgs) {
        trace(MODULE_PRELOAD, tag, msgs);
    }

    public static void tracePI(String tag, Object... msgs) {
        trace(MODULE_PLUGIN_ISOLATE, tag, msgs);
    }

    public static void traceSDKLog(String tag, Object... msgs) {
        trace(MODULE_SDK_LOG, tag, msgs);
    }

    public static void traceModule(String tag, Object... msgs) {
        trace(MODULE_Modular, tag, msgs);
    }

    /**
     * Built at class load, but initLogExecutor returns null while the gray switch is closed, so
     * the field can stay null until trace first sees the switch open. Volatile makes the
     * double-checked creation in trace publish a fully built executor to other threads.
     */
    private static volatile Executor sLogExecutor = initLogExecutor();

    public static void trace(String module, String tag, Object... msgs) {
        try {
            // The switch is read on every call, so the mode can change at runtime. Once created,
            // the executor is kept; if the switch closes again, calls simply take the synchronous
            // branch.
            if (RuntimeGrayReleaseManager.getInstance().isGrayOpen("ga_5115x_opt_miniapp_single_log_android")) {
                if (sLogExecutor == null) {
                    synchronized (MiniLogger.class) {
                        if (sLogExecutor == null) {
                            sLogExecutor = initLogExecutor();
                        }
                    }
                }

                if (sLogExecutor != null) {
                    // The message array is captured here, not formatted, so each part's toString
                    // runs later on the logger thread and reflects the part's state at that
                    // moment.
                    sLogExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            traceAndLog(module, tag, msgs);
                        }
                    });
                }
            } else {
                // Synchronous path: the caller pays for formatting and for both log writes.
                traceAndLog(module, tag, msgs);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void traceMiniAppUni(String tag, Object... msgs) {
        try {
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            sb.append("tag=").append(tag).append(" ");

            // Same formatting as traceAndLog but without the time field, and it is never handed to
            // the background thread.
            for (Object msg : msgs) {
                if (msg == null) {
                    msg = "null";
                }
                sb.append(msg).append(" ");
            }

            String msg = sb.toString();
            TraceUtils.logTraceError(MODULE_LOG_UNI, tag, msg);
            Log.d(TAG, StringUtils.join(new String[]{"module=", MODULE_LOG_UNI, ", ", msg}));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void vipAlarm(String tag, Map<String, String> extraMap) {
        MiniVipAlarm.vipAlarm(tag, extraMap, VIP_MINI_FAIL);
    }

    private static Executor initLogExecutor() {

        Executor logExecutor = null;

        if (RuntimeGrayReleaseManager.getInstance().isGrayOpen("ga_5115x_opt_miniapp_single_log_android")) {
            // One core thread and one maximum thread over an unbounded queue, so entries are
            // written one at a time in queue order. Because this queue does not fill in practice,
            // CallerRunsPolicy would run a task on the caller only once the executor has been shut
            // down.
            logExecutor = new ThreadPoolExecutor(
                    1, 1, 1, TimeUnit.HOURS,
                    new LinkedBlockingDeque<Runnable>(), new ThreadFactory() {
                            @Override
                            public Thread newThread(Runnable r) {
                                Thread thread = new Thread(r, "MiniLogger");
                                // Minimum priority makes the scheduler favour other threads over
                                // log writing.
                                thread.setPriority(Thread.MIN_PRIORITY);
                                return thread;
                            }
                        }, new ThreadPoolExecutor.CallerRunsPolicy());
        }

        return logExecutor;
    }

    private static void traceAndLog(String module, String tag, Object... msgs) {
        try {
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            sb.append("tag=").append(tag).append(" ");
            // In background mode this is the time the task runs, not the time trace was called, so
            // queued entries can show a later time.
            sb.append("time=").append(System.currentTimeMillis()).append(" ");

            // Null parts are written as the text "null", and every part is followed by a space.
            // For example, tag "load" with parts 1 and null yields "tag=load time=<ms> 1 null ".
            for (Object msg : msgs) {
                if (msg == null) {
                    msg = "null";
                }
                sb.append(msg).append(" ");
            }

            String msg = sb.toString();


            TraceUtils.logTraceError(module, tag, msg);
            Log.d(TAG, StringUtils.join(new String[]{"module=", module, ", ", msg}));

        } catch (Throwable e) {
            Log.d(TAG, e.getMessage());
        }
    }
}
