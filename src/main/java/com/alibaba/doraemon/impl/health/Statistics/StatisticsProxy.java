/*
 * Coordinates the power and traffic statistics singletons and the network stats manager, acting
 * only in the main process and forwarding lifecycle and foreground/background sampling calls to
 * them. Start, stop and report dumping run off the UI thread and read default shared preferences.
 * open_power_monitor (default on) gates power, and close_old_stats_monitor (default on, so traffic
 * off) gates traffic through mEnable. open_stats_monitor (default off) gates the network stats
 * manager. The main-process check is computed once and cached in a static field.
 */
package com.alibaba.doraemon.impl.health.Statistics;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.doraemon.health.NetworkMonitor;
import com.alibaba.doraemon.impl.health.Statistics.power.PowerStatistics;
import com.alibaba.doraemon.impl.health.Statistics.traffic.TrafficStatistics;
import com.alibaba.doraemon.impl.health.Statistics.traffic.statsmanager.HealthNetWorkStatsManager;
import com.alibaba.doraemon.impl.health.utils.CommonUtils;
import com.alibaba.doraemon.impl.health.utils.HealthLogUtil;
import com.selrovel.protocol.android.Foreground;

import java.util.List;

/**
 * Proxy of all statistics
 */
public class StatisticsProxy implements StatisticsBase
{

    private Context mContext;
    /**
     * True only in the main process when close_old_stats_monitor is explicitly false; it is read
     * once here and guards every traffic call.
     */
    private boolean mEnable;
    /**
     * Written by the background start and stop tasks, so its value changes some time after doStart
     * or doStop return.
     */
    private boolean mIsStart;

    /**
     * Null until the first isMainProcess call, then fixed for the rest of the process.
     */
    private static Boolean sIsMainProcess;

    public StatisticsProxy(Context context)
    {
        mContext = context;
        if (isMainProcess(mContext))
        {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
            // The preference is inverted and defaults to true, so traffic statistics stay off
            // unless it is set to false.
            mEnable = !pref.getBoolean("close_old_stats_monitor", true);
        }
    }

    @Override
    public boolean isStart()
    {
        return mIsStart;
    }

    @Override
    public void doStart()
    {
        // Work is posted off the UI thread, so isStart may still return false right after this
        // call.
        CommonUtils.runOnNonUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (isMainProcess(mContext))
                {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    if (pref.getBoolean("open_power_monitor", true))
                    {
                        PowerStatistics powerStatistics = PowerStatistics.getInstance(mContext);
                        // Checking isStart first keeps an already running power singleton from
                        // being started a second time.
                        if (!powerStatistics.isStart())
                        {
                            powerStatistics.doStart();
                        }
                    }

                    if (mEnable)
                    {
                        TrafficStatistics trafficStatistics = TrafficStatistics.getInstance(mContext);
                        if (!trafficStatistics.isStart())
                        {
                            trafficStatistics.doStart();
                        }
                    }

                    // Only this preference, not mEnable, decides whether the network stats manager
                    // starts.
                    if (pref.getBoolean("open_stats_monitor", false))
                    {
                        HealthNetWorkStatsManager
                                .getInstance().start(mContext);
                    }
                    // Marked started even when preferences disabled every monitor.
                    mIsStart = true;
                }
            }
        });
    }

    @Override
    public void doStop()
    {
        CommonUtils.runOnNonUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (isMainProcess(mContext))
                {
                    // Stopping does not consult open_power_monitor: a running power singleton is
                    // stopped either way.
                    PowerStatistics powerStatistics = PowerStatistics.getInstance(mContext);
                    if (powerStatistics.isStart())
                    {
                        powerStatistics.doStop();
                    }
                    if (mEnable)
                    {
                        TrafficStatistics trafficStatistics = TrafficStatistics.getInstance(mContext);
                        if (trafficStatistics.isStart())
                        {
                            trafficStatistics.doStop();
                        }
                    }
                    mIsStart = false;
                }
            }
        });
    }

    /**
     * The four FG/BG hooks run on the caller's thread without the process or preference checks;
     * power always receives them, traffic only when mEnable is set.
     */
    @Override
    public void enterBGStatistics()
    {
        if (mEnable)
        {
            TrafficStatistics.getInstance(mContext).enterBGStatistics();
        }
        PowerStatistics.getInstance(mContext).enterBGStatistics();
    }

    @Override
    public void bgSampleStatistics()
    {
        if (mEnable)
        {
            TrafficStatistics.getInstance(mContext).bgSampleStatistics();
        }
        PowerStatistics.getInstance(mContext).bgSampleStatistics();
    }

    @Override
    public void enterFGStatistics()
    {
        if (mEnable)
        {
            TrafficStatistics.getInstance(mContext).enterFGStatistics();
        }
        PowerStatistics.getInstance(mContext).enterFGStatistics();
    }

    @Override
    public void fgSampleStatistics()
    {
        if (mEnable)
        {
            TrafficStatistics.getInstance(mContext).fgSampleStatistics();
        }
        PowerStatistics.getInstance(mContext).fgSampleStatistics();
    }

    /**
     * Monitors are dropped without notice while traffic statistics are disabled.
     */
    public void addNetworkMonitor(String monitorName, NetworkMonitor trafficMonitor)
    {
        if (mEnable)
            TrafficStatistics.getInstance(mContext).addNetworkMonitor(monitorName, trafficMonitor);
    }

    public void reportTraffic(String networkType, boolean isHttp, boolean isSuc, long sendlen, long recvlen)
    {
        if (mEnable)
            TrafficStatistics.getInstance(mContext).reportTraffic(networkType, isHttp, isSuc, sendlen, recvlen);
    }

    /**
     * Finds this pid among the running app processes and compares its name with the package name,
     * e.g. package com.example.app with process com.example.app:push gives false.
     */
    public static boolean isMainProcess(Context context)
    {
        if (sIsMainProcess == null)
        {
            // Defaults to true, so if the service or list is unavailable, or the pid is not
            // listed, the process is treated as main.
            sIsMainProcess = true;
            int pid = android.os.Process.myPid();

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null)
            {
                String mainProcessName = context.getPackageName();
                List<ActivityManager.RunningAppProcessInfo> processInfoList = null;
                try
                {
                    processInfoList = activityManager.getRunningAppProcesses();
                }
                catch (Throwable e)
                {
                    // process list unavailable, keep the default
                }

                if (processInfoList != null)
                {
                    for (ActivityManager.RunningAppProcessInfo process : processInfoList)
                    {
                        if (process.pid == pid)
                        {
                            sIsMainProcess = mainProcessName.equals(process.processName);
                        }
                    }
                }
            }
        }

        return sIsMainProcess;
    }

    /**
     * Ends the current power trace on a background thread, passing whether the app is in the
     * foreground, but only in the main process with the power monitor enabled and running. Any
     * exception is logged rather than thrown.
     */
    public void dumpPowerReport()
    {
        CommonUtils.runOnNonUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (!isMainProcess(mContext))
                    {
                        return;
                    }
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                    if (!pref.getBoolean("open_power_monitor", true))
                    {
                        return;
                    }
                    PowerStatistics powerStatistics = PowerStatistics.getInstance(mContext);
                    // Checks for a null reporter as well as a stopped singleton before ending the
                    // trace.
                    if (powerStatistics.isStart() && powerStatistics.getPowerReporter() != null)
                    {
                        powerStatistics.getPowerReporter().onTraceEnd(Foreground.get().isForeground());
                    }
                }
                catch (Exception e)
                {
                    HealthLogUtil.log("StatisticsProxy", e.toString());
                }
            }
        });
    }
}
