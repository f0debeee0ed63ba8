/*
 * Helpers around usage stats. One checks that usage-access permission actually yields data, and
 * one checks that a settings screen for granting it exists. Another reports a violation message to
 * the server on a new thread with function code 3008. initUsageStats has an empty body. The static
 * flag caches a passed permission check for the life of the process.
 */
package app.device;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import com.zenraria.emmsdk.consts.NsLog;

import java.util.List;

/**
 * UsageStats工具类
 *
 */

@SuppressLint("NewApi")
public class UsageStatsUtils {
    /**
     * Set to true by the first check that does not return false. After that,
     * checkUsageStatsPermission returns true without querying.
     */
    private static boolean usageStatsChecked = false;

    public static void initUsageStats(Context context) {

    }

    /**
     * Each call starts a new thread; the request's reply is ignored and nothing comes back to the
     * caller.
     */
    public static void reportViolationUsage(final String message, final Context context) {
        Thread r = new Thread() {
            @Override
            public void run() {
                NsLog.d("UsageStatsUtils", "上报违规信息");
                RequestProcessor rp = new RequestProcessor(context);
                ContentBundle content = RequestBuilder3.createRequest(context, 3008);
                ContentValues cv = content.values;
                cv.put("UsageStats", message);
                content.values = cv;
                rp.execute(3008, content, null);
            }
        };
        r.start();
    }

    @SuppressLint("NewApi")
    public static boolean checkUsageStatsPermission(Context context) {
        // The query runs only when no check has passed yet, on API 21 or later, and when a
        // usage-access settings screen exists. Otherwise the method returns true and sets the
        // flag, even below API 21.
        if ((!usageStatsChecked) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && hasUsageAccessSettings(context)) {
            long ts = System.currentTimeMillis();
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            // Queries the whole range from epoch 0 to now. An empty or null list is read as no
            // permission and returns false without setting the flag, so the next call queries
            // again.
            List<UsageStats> queryUsageStats = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, ts);
            if (queryUsageStats == null || queryUsageStats.isEmpty()) {

                return false;
            }
        }
        usageStatsChecked = true;
        return true;
    }

    public static boolean hasUsageAccessSettings(Context context) {
        Intent usageAccessSettings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(usageAccessSettings, PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity handles ACTION_USAGE_ACCESS_SETTINGS under
        // MATCH_DEFAULT_ONLY.
        if (activities.size() > 0) {
            return true;
        }

        return false;
    }

}
