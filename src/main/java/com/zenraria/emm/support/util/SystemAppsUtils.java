/*
 * Lists installed packages, classifies each one as system or user-installed, and finds the most
 * recently used package from usage statistics. isSystemApp applies its checks in a fixed order:
 * platform signature match for system-flagged apps, uid below 10000, package-name patterns, then
 * per-brand rules. Most brand rules decide by whether the APK's source directory lies under a
 * user-install path. Any exception during the check makes it return false. getNonSystemApps
 * filters the installed list through isSystemApp, and getTopRunningApp serves
 * ForegroundProcessUtils on API 21 and up.
 */
package com.zenraria.emm.support.util;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SystemAppsUtils {

  /**
   * Build.BRAND is used both lowercased inside a package pattern and in case-insensitive brand
   * comparisons.
   */
  private static String getBrand() {
    return Build.BRAND;
  }

  public static ArrayList<PackageInfo> getNonSystemApps(Context context) {
    ArrayList<PackageInfo> pkgAppsList = new ArrayList<>();
    PackageManager pm = context.getPackageManager();
    List<PackageInfo> packs = pm.getInstalledPackages(0);
    for (PackageInfo pi : packs) {
      // Each package costs several package-manager lookups inside isSystemApp, so the run time
      // grows with the number of installed packages.
      if (!isSystemApp(context, pi.applicationInfo.packageName)) {
        pkgAppsList.add(pi);
      }
    }
    return pkgAppsList;
  }

  public static boolean isSystemApp(Context context, String packageName) {
    try {
      PackageManager pm = context.getPackageManager();
      //取得指定安装包的ApplicationInfo
      ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
      // The "android" package's signature serves as the platform reference. An unknown packageName
      // makes these lookups throw, and the catch then yields false.
      PackageInfo sys = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES);
      PackageInfo target = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
      if (appInfo == null) {
        return true;
      }
      //system-flagged app signed with the platform key
      if ((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM)) == 1) {
        // FLAG_SYSTEM is 1, so the == 1 test is the same as a nonzero mask test. Only the first
        // signature of each package is compared.
        Signature[] targetSignatures = target.signatures;
        if (targetSignatures != null && sys.signatures[0].equals(targetSignatures[0])) {
          return true;
        }
      }

      // Uids below 10000 lie under Android's first application uid, so such packages count as
      // system.
      if (appInfo.uid < 10000) {
        return true;
      }

      Log.d("SystemAppsUtils", "uid : " + appInfo.uid + "  FLAGS  :" + appInfo.flags + "  ***PackageName:" + appInfo.packageName + "  ***Dir:" + appInfo.sourceDir);

      //Android / Google packages carrying the system flag
      if (appInfo.packageName.contains("com.android.") || appInfo.packageName.contains("com.google.")) {
        if ((appInfo.flags & (ApplicationInfo.FLAG_SYSTEM)) == 1) {
          return true;
        }
      }

      // The pattern is built from the lowercased brand. For brand "Samsung" it matches any name
      // containing "com.samsung.", because contains is used rather than startsWith.
      if (appInfo.packageName.contains("com." + getBrand().toLowerCase() + ".")) {
        return true;
      }

      // Unlike the check above, this match needs no system flag, so any name containing
      // com.google.android. counts as system.
      if (appInfo.packageName.contains("com.google.android.")) { //Google system
        return true;
      }

      //packages always treated as system apps
      if (appInfo.packageName.contains("com.unionpay.tsmservice") || appInfo.packageName.contains("com.sohu.inputmethod.sogouoem")) {
        return true;
      }

      // Each brand branch below returns, so the result depends only on the first matching brand.
      // Unlisted brands fall through to the final else.
      if ("huawei".equalsIgnoreCase(getBrand())) {
        // On Huawei, APKs under /data/app/, /data/hw_init/ or /preload/app/ count as user apps,
        // and any other source directory counts as system.
        return !(appInfo.sourceDir.contains("/data/app/") ||
            appInfo.sourceDir.contains("/data/hw_init/") ||
            appInfo.sourceDir.contains("/preload/app/"));
      } else if ("zte".equalsIgnoreCase(getBrand())) {
        if (appInfo.packageName.contains("zte.com")) {
          return true;
        }
        // On ZTE, names containing zte.com are system. Otherwise, a source directory under
        // /data/app/ or system/vendor/ means a user app.
        return !(appInfo.sourceDir.contains("/data/app/") || appInfo.sourceDir.contains("system/vendor/"));
      } else if ("vivo".equalsIgnoreCase(getBrand())) {
        // The vivo and oppo branches share this name list and differ only in their extra install
        // directory.
        if (appInfo.packageName.contains("com.coloros.") || appInfo.packageName.contains("com.bbk.") || appInfo.packageName.contains("com.nearme.")
            || appInfo.packageName.contains("com.android.bbk.") || appInfo.packageName.equals("com.chaozh.iReader")) {
          return true;
        }

        return !(appInfo.sourceDir.contains("/data/app/") ||
            appInfo.sourceDir.contains("data/vivo-apps/"));

      } else if ("oppo".equalsIgnoreCase(getBrand())) {
        if (appInfo.packageName.contains("com.coloros.") || appInfo.packageName.contains("com.bbk.") || appInfo.packageName.contains("com.nearme.")
            || appInfo.packageName.contains("com.android.bbk.") || appInfo.packageName.equals("com.chaozh.iReader")) {
          return true;
        }

        return !(appInfo.sourceDir.contains("/data/app/") ||
            appInfo.sourceDir.contains("data/oppo-apps/"));

      } else if ("honor".equalsIgnoreCase(getBrand())) {
        if (appInfo.packageName.contains("com.huawei.")) {
          return true;
        }

        // Paths here are matched without the surrounding slashes, so any source directory
        // containing data/app or data/hw_init counts as user-installed.
        return !(appInfo.sourceDir.contains("data/app") ||
            appInfo.sourceDir.contains("data/hw_init") ||
            appInfo.sourceDir.contains("/preload/app/"));
      } else if ("samsung".equalsIgnoreCase(getBrand())) {
        if (appInfo.packageName.contains("com.sec.") || appInfo.packageName.contains("com.samsung.")) {
          return true;
        }
        return !appInfo.sourceDir.contains("/data/app/");
      } else if ("xiaomi".equalsIgnoreCase(getBrand())) {
        if ((appInfo.packageName.contains("com.miui.") || appInfo.packageName.contains("com.xiaomi.")) || appInfo.packageName.equals("com.duokan.reader")
            || appInfo.packageName.equals("com.android.email") || appInfo.packageName.equals("com.android.midrive")
            || appInfo.packageName.equals("com.mfashiongallery.emag")) {
          return true;
        }
        // On Xiaomi, anything outside /data/app/ is system. Inside it, only com.baidu.input_mi is
        // still treated as system.
        if (!appInfo.sourceDir.contains("/data/app/")) {
          return true;
        }
        if (appInfo.packageName.equals("com.baidu.input_mi")) {
          return true;
        }
        return false;
      } else {
        return !appInfo.sourceDir.contains("/data/app/");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached only when a check above threw.
    return false;
  }

  public static String getTopRunningApp(Context context) {
    String topPackageName = null;
    UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    // Without the usage-stats service, the method returns null and runs no query.
    if (mUsageStatsManager != null) {
      // The actual time
      long endTime = System.currentTimeMillis();

      // We get usage stats for the last 60 seconds
      List<UsageStats> statsList = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, endTime - 1000 * 60, endTime);
      Log.d("SystemAppsUtils", "Running app number in last 60 seconds : " + statsList.size());

      // An empty list leaves topPackageName null.
      if (!statsList.isEmpty()) {
        // Find most recently used app
        int statsIter = 0;
        // A linear scan keeps the index with the largest getLastTimeUsed. Because the comparison
        // is strict, ties keep the earlier entry: times 5, 9, 9 pick index 1.
        for (int iter = 0; iter < statsList.size(); iter++) {
          if (statsList.get(iter).getLastTimeUsed() > statsList.get(statsIter).getLastTimeUsed()) {
            statsIter = iter;
          }
        }
        topPackageName = statsList.get(statsIter).getPackageName();
      }

      Log.d("SystemAppsUtils", "top running app is : " + topPackageName);
    }
    return topPackageName;
  }

  public static List<String> getInstalledPackageNames(Context context) {
    ArrayList<String> packageNames = new ArrayList<>();
    try {
      PackageManager pm = context.getPackageManager();
      List<PackageInfo> packs = pm.getInstalledPackages(0);
      // A null package list yields an empty result.
      if (packs == null) {
        return packageNames;
      }
      String appName;
      for (int i = 0; i < packs.size(); i++) {
        appName = packs.get(i).packageName;
        packageNames.add(appName);
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("SystemAppsUtils", "exception:" + e);
    }
    // After an exception, the names collected so far are returned.
    return packageNames;
  }
}
