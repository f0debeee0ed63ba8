/*
 * Counts app launches that were not started by an activity and reports them to the power reporter.
 * The count and the time counting began are kept in the default shared preferences. doStart
 * increments the stored count, asks the interface provider to report launch stats, then takes a
 * snapshot and forwards its duration, count and start time to the listener. enterFGStatistics
 * posts a reset of both values to the statistics handler one second later. LaunchTracing has no
 * fields, so every snapshot reads whatever is currently stored.
 */
package com.alibaba.doraemon.impl.health.Statistics.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.health.HealthPowerInterface;
import com.alibaba.doraemon.impl.health.Statistics.power.PowerStatistics;
import com.alibaba.doraemon.impl.health.utils.HealthLogUtil;

public final class LaunchMonitorFeature extends AbsPowerMonitorFeature {
    private static final String TAG = "LaunchMonitor";
    private static final String KEY_LAUNCH_COUNT = "key_launch_count";
    private static final String KEY_LAUNCH_COUNT_STAMP = "key_launch_count_stamp";
    /**
     * Holds no state of its own; every method reads or writes the shared preference keys, so any
     * LaunchTracing instance sees the same values.
     */
    final LaunchTracing mTracing = new LaunchTracing();

    public LaunchMonitorFeature(PowerStatistics statistics, Context context) {
        super(statistics, context);
    }

    private LaunchListener getListener() {
        // The listener is the statistics' power reporter; doStart checks it for null before each
        // use.
        return mPowerStatistics.getPowerReporter();
    }

    @Override
    public void doStart() {
        super.doStart();
        // Without an interface provider nothing is counted or reported.
        if (HealthPowerInterface.getInterfaceProvider() != null) {
            boolean bLaunchByActivity = HealthPowerInterface.getInterfaceProvider().isLaunchByActivity();
            HealthLogUtil.log(TAG, "isLaunchByActivity=%s", bLaunchByActivity);
            // Only launches that the provider says were not started by an activity are counted.
            if (!bLaunchByActivity) {
                // update Count
                mTracing.onLaunch();
                //report the count immediately
                HealthPowerInterface.getInterfaceProvider().reportLaunchStats();
                //make a snapshot
                final LaunchSnapshot snapshot = mTracing.getSnapshot();
                if (getListener() != null) {
                    HealthLogUtil.log(TAG, "[doStart]onLaunchReport: duringMills =%s , LaunchCount = %s，statsStartTime = %s", snapshot.statsDuringMills.get(), snapshot.count.get(), snapshot.statsStartTime.get());
                    getListener().onLaunchReport(snapshot.statsDuringMills.get(), snapshot.count.get(), snapshot.statsStartTime.get());
                }
            }
        }
    }

    /**
     * Resets the launch count and its start stamp one second after entering foreground statistics.
     */
    @Override
    public void enterFGStatistics() {
        super.enterFGStatistics();
        mPowerStatistics.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Overwrites both the count and the stamp, so any launch counted before this runs
                // is discarded.
                mTracing.onInit();
            }
        }, 1000);
    }

    public LaunchTracing getTracing() {
        return mTracing;
    }

    public LaunchSnapshot currentSnapshot() {
        return mTracing.getSnapshot();
    }

    private static long getCurrentTime() {
        // Falls back to 0 when no provider is set, which makes stored stamps and computed
        // durations 0-based.
        return HealthPowerInterface.getInterfaceProvider() != null ? HealthPowerInterface.getInterfaceProvider().getLwpSystemTime() : 0;
    }

    public static final class LaunchTracing {


        public void onLaunch() {
            Context context = Doraemon.getContext();
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            int count = pref.getInt(KEY_LAUNCH_COUNT, 0);
            SharedPreferences.Editor editor = pref.edit();
            // Writes the start stamp only for the first launch of a counting window, when the
            // count is 0 and no stamp exists. After onInit the stamp is already set and is left
            // alone.
            if (count == 0 && pref.getLong(KEY_LAUNCH_COUNT_STAMP, 0) == 0) {
                long curTime = getCurrentTime();
                editor.putLong(KEY_LAUNCH_COUNT_STAMP, curTime);
                HealthLogUtil.log(TAG, "[onLaunch]update statsStartTime=%s", curTime);
            }

            count++;
            editor.putInt(KEY_LAUNCH_COUNT, count);
            // apply() writes to disk asynchronously, but it updates the in-memory preferences at
            // once, so the snapshot taken right after in doStart sees the new count.
            editor.apply();
            HealthLogUtil.log(TAG, "update LaunchCount=%s", count);
        }

        public void onInit() {
            Context context = Doraemon.getContext();
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(KEY_LAUNCH_COUNT, 0);
            long curTime = getCurrentTime();
            editor.putLong(KEY_LAUNCH_COUNT_STAMP, curTime);
            editor.apply();
            HealthLogUtil.log(TAG, "[onInit]LaunchCount=%s, curTime=%s", 0, curTime);
        }

        public LaunchSnapshot getSnapshot() {
            final LaunchSnapshot snapshot = new LaunchSnapshot();
            Context context = Doraemon.getContext();
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            snapshot.count = MonitorFeature.Snapshot.Entry.DigitEntry.of(pref.getInt(KEY_LAUNCH_COUNT, 0));
            // With no stored stamp the current time is used, so the duration comes out near 0.
            snapshot.statsStartTime = MonitorFeature.Snapshot.Entry.DigitEntry.of(pref.getLong(KEY_LAUNCH_COUNT_STAMP, getCurrentTime()));
            // Elapsed time since counting began: for example, start 1000 and now 61000 give 60000
            // ms.
            snapshot.statsDuringMills = MonitorFeature.Snapshot.Entry.DigitEntry.of(getCurrentTime() - snapshot.statsStartTime.get());
            return snapshot;
        }

    }

    public interface LaunchListener {
        /**
         * Arguments are duration, count and start time, in the order doStart passes them.
         */
        public void onLaunchReport(long duringMills, int count, long statsTime);
    }

    public static class LaunchSnapshot extends MonitorFeature.Snapshot<LaunchSnapshot> {
        public MonitorFeature.Snapshot.Entry.DigitEntry<Integer> count;
        public MonitorFeature.Snapshot.Entry.DigitEntry<Long> statsDuringMills;
        public MonitorFeature.Snapshot.Entry.DigitEntry<Long> statsStartTime;
        @Override
        public MonitorFeature.Snapshot.Delta<LaunchSnapshot> diff(LaunchSnapshot start) {
            return new MonitorFeature.Snapshot.Delta<LaunchSnapshot>(start, this) {

                @Override
                protected LaunchSnapshot computeDelta() {
                    // Copies the end snapshot's values instead of subtracting the start's, because
                    // count and duration already accumulate from the stored stamp.
                    LaunchSnapshot d = new LaunchSnapshot();
                    d.count = end.count;
                    d.statsStartTime = end.statsStartTime;
                    d.statsDuringMills = end.statsDuringMills;
                    return d;
                }
            };
        }
    }
}
