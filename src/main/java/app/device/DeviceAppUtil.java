/*
 * Static helpers that ask the package manager, app-ops and usage-stats services about matching
 * activities and usage access, build launch intents, and open a setup guide while the SDK's guide
 * manager reports it incomplete. The methods hold no state; isUsageStatOpen calls
 * isUsageAccessSettingsAvailable to decide whether usage access can be checked at all.
 */
package app.device;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import com.zenraria.emmsdk.api.EmmSDK;
import com.zenraria.emmsdk.base.util.DeviceUtil;
import com.zenraria.emmsdk.consts.NsLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @Descri App安装和权限相关的工具类
 */
public class DeviceAppUtil {

    public static String getTodayDate() {
        // The formatter uses the device's default locale and time zone, giving a four-digit year,
        // a two-digit month and a two-digit day joined by hyphens; SimpleDateFormat is not
        // thread-safe, and a new one per call shares nothing between callers.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(curDate);
    }

    /**
     * 获取系统的Home桌面
     */
    public static String getHomeLauncherPackage(Context context) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Flags 0 asks for the single activity that handles a home intent; when several launchers
        // exist and none is the default, the result comes from the framework package "android"
        // instead.
        final ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        if (res.activityInfo == null) {
            return null;
        }
        // The framework package means no single launcher was chosen, so it is reported as null,
        // the same as a missing activity.
        if (res.activityInfo.packageName.equals("android")) {
            return null;
        } else {
            return res.activityInfo.packageName;
        }
    }

    /**
     * 如果有能处理该Intent的Activity，则返回true
     */
    public static boolean hasActivityFor(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
        int size = activities.size();
        if (size > 0) {
            return true;
        }
        return false;
    }

    /**
     * @return 新建Task的Intent
     */
    public static Intent newTaskIntent() {
        Intent intent = new Intent();
        // setFlags replaces every flag, leaving only FLAG_ACTIVITY_NEW_TASK, which is required
        // when an activity is started from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager)
                context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = 0;
        // On API 19 and below no check is made and mode stays 0, which equals
        // AppOpsManager.MODE_ALLOWED, so the method returns true there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), context.getPackageName());
        }
        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    public static  boolean canResolveIntent(Context context, Intent intent) {
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        return resolveInfo != null;
    }

    public static boolean isUsageAccessSettingsAvailable(Context context){
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Requires a match on DeviceUtil.getBrand() and also device-owner status for this app.
     */
    public static boolean isHuaweiDeviceOwner(Context context) {
        // The brand is compared case-insensitively against two values, and the device-owner check
        // only runs when one of them matches.
        return ("huawei".equalsIgnoreCase(DeviceUtil.getBrand()) || "honor".equalsIgnoreCase(DeviceUtil.getBrand())) && DeviceOwnerPolicyImpl.getInstance().isDeviceOwnerApp(context);
    }

    public static boolean startGuide(Context context) {
        try {
            if (!EmmSDK.getGuideManager().isAllGuideComplete()) {
                Intent intent = new Intent();
                intent.setAction("com.zenraria.emm.action.startGuide");
                intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starting from the application context rather than an activity is why
                // FLAG_ACTIVITY_NEW_TASK is added; if no activity handles the action, the
                // exception is caught below and false is returned.
                context.getApplicationContext().startActivity(intent);
                return true;
            }
            return false;
        } catch (Exception e) {
            NsLog.e("GuideUtil", "===startGuide exception===" + e);
        }
        return false;
    }

    public static boolean isUsageStatOpen(Context context) {
        try {
            // Access is reported as open when it cannot be checked: below Lollipop, when no
            // usage-access settings screen exists, or on any throwable caught below.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return true;
            if(!isUsageAccessSettingsAvailable(context)) return true;
            long currentTimestamp = System.currentTimeMillis();
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            // The query covers epoch 0 up to now; without usage access the service returns an
            // empty list, so only a non-empty result counts as access granted.
            List<UsageStats> list = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, currentTimestamp);
            return list != null && !list.isEmpty();
        } catch (Throwable e) {
            NsLog.e("GuideUtil", "usageStatOpen: e =" + e);
        }
        return true;
    }
}
