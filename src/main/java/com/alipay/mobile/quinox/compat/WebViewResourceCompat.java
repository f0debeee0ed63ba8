/*
 * Works out which extra resource paths to add to a new AssetManager so that packages loaded into
 * the application's old Resources still resolve. addChromeSourceDirs runs on a few listed models,
 * or when a named webview package is present. It maps package ids that the old manager has and the
 * new one lacks to their source directories. fixResourcesCommon2 runs when a stored preference
 * allows it. It diffs the two managers' asset paths and screens each foreign path's package ids
 * for id clashes. Each method builds its set once under the class lock, caches it in a volatile
 * field, and hands it with the caller's add-path method to BundleResourcesHelper.
 */
package com.alipay.mobile.quinox.compat;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.quinox.bundle.tools.BundleResHelper;
import com.alipay.mobile.quinox.log.Log;
import com.alipay.mobile.quinox.resources.BundleResourcesHelper;
import com.alipay.mobile.quinox.startup.UpgradeHelper;
import com.alipay.mobile.quinox.utils.MonitorLogger;
import com.alipay.mobile.quinox.utils.ReflectUtil;
import com.alipay.mobile.quinox.utils.SharedPreferenceUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class WebViewResourceCompat {

    private static final String TAG = "WebViewCompat";

    /**
     * Computed on the first call and reused afterwards, even when empty. Later calls with other
     * managers do not recompute it.
     */
    private static volatile Set<String> chromeSourceDirs = null;

    /**
     * Pairs of asset path and shared-library flag, kept in discovery order. Cached the same way as
     * chromeSourceDirs.
     */
    private static volatile LinkedHashSet<Pair<String, Boolean>> resourcePackages = null;

    public static boolean addChromeSourceDirs(LauncherApplication context, String whichClass, AssetManager manager, Method addAssetPathOrThrow) {
        // Double-checked locking: the volatile read lets later calls skip the lock, and the second
        // check stops two threads from building the set twice.
        if (chromeSourceDirs == null) {
            synchronized (WebViewResourceCompat.class) {
                if (chromeSourceDirs == null) {
                    Set<String> sources = new LinkedHashSet<String>();
                    PackageManager packageManager = context.getPackageManager();

                    AssetManager managerOld = context.getOldResources().getAssets();
                    try{
                        // The hidden getAssignedPackageIdentifiers maps package id to package
                        // name. It is read from both managers so that their difference gives the
                        // packages only the old one knew.
                        SparseArray<String> managerOldIds = (SparseArray<String>) ReflectUtil.invokeMethod(AssetManager.class, managerOld, "getAssignedPackageIdentifiers", null, null);
                        if(managerOldIds != null && managerOldIds.size() > 0) {
                           SparseArray<String> managerNewIds = (SparseArray<String>) ReflectUtil.invokeMethod(AssetManager.class, manager, "getAssignedPackageIdentifiers", null, null);
                           int removeSize = managerNewIds.size();
                           for(int i = 0; i < removeSize; i++ ) {
                               // Drops ids the new manager already has. For example, old {0x01,
                               // 0x02, 0x7f} minus new {0x01, 0x7f} leaves {0x02} with its package
                               // name.
                               managerOldIds.remove(managerNewIds.keyAt(i));
                           }
                           TraceLogger.w(TAG, "getAssignedPackageIdentifiers=> " + managerOldIds.toString());
                           removeSize = managerOldIds.size();
                           // Leftover packages are resolved only on the listed models, or when
                           // they include the named webview package on SDK 23 and up. Otherwise
                           // the set stays empty and the method returns false.
                           if(removeSize > 0 && (onePlusA3000 || isOppoSdk22Model || hasLeWebViewPackage(managerOldIds))) {
                               for(int i = 0; i < removeSize; i++ ) {
                                   String packageName = managerOldIds.valueAt(i);
                                   String chromeDir = BundleResourcesHelper.getChromeSourceDir(packageManager, packageName);
                                   TraceLogger.d(TAG, "Get chrome dir: packageName=" + packageName + ", chromeDir=" + chromeDir);
                                   if (!TextUtils.isEmpty(chromeDir)) {
                                       sources.add(chromeDir);
                                   }
                               }
                           }
                        }
                    } catch (Throwable t){
                        TraceLogger.w(TAG,t);
                    }
                    // Assigned even after a failure above, possibly empty, so the lookup is never
                    // retried.
                    chromeSourceDirs = new LinkedHashSet<String>(sources);
                }
            }
        }

        boolean isOk = false;
        // Returns false without touching the manager when no directory was found.
        if(!chromeSourceDirs.isEmpty()) {
            isOk = BundleResourcesHelper.doAddChromeSourceDirs(whichClass, manager, addAssetPathOrThrow, chromeSourceDirs);
        }
        return isOk;
    }

    public static boolean fixResourcesCommon2(LauncherApplication context, String whichClass, AssetManager manager, Method addAssetPathOrThrow) {
        SharedPreferences preferences = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context);
        // Off by default. Without the stored flag, no cache is built and nothing is added.
        boolean fixResAddOtherPkg = preferences.getBoolean("quinox_fix_resource_common", false);
        if(!fixResAddOtherPkg) {
            Log.i(TAG, "config say we can't do fixResourcesCommon()");
            return false;
        }
        Log.i(TAG, "start do fixResourcesCommon()");

        if(resourcePackages == null) {
            synchronized (WebViewResourceCompat.class) {
                if(resourcePackages == null) {
                    LinkedHashSet<Pair<String, Boolean>> packages = new LinkedHashSet<Pair<String, Boolean>>();
                    try {
                        Resources resourcesOld = LauncherApplication.getInstance().getOldResources();
                        AssetManager managerOld = resourcesOld.getAssets();

                        // Also stores the new manager's paths for getManagerAssetPaths. That field
                        // is set only here, on the first call that passes the flag check.
                        managerAssetPaths = getAssetPaths(manager);
                        LinkedHashSet<String> otherResPkgPaths = getAssetPaths(managerOld);
                        // Keeps only the paths the old manager had and the new one lacks.
                        otherResPkgPaths.removeAll(managerAssetPaths);

                        String path_data_data = context.getApplicationInfo().dataDir;
                        for(String sourceDir : otherResPkgPaths) {
                            if(sourceDir.startsWith(path_data_data) || sourceDir.contains(File.separator + context.getPackageName())) {//exclude the app's own dirs
                                continue;
                            }

                            // Reads the package id to name table from the path's arsc data. A path
                            // is skipped when it yields no packages or when its 0x7f package is
                            // this app.
                            SparseArray<String> arscPkgs = BundleResHelper.readPackageFromArsc(sourceDir);
                            if(arscPkgs != null && arscPkgs.size() > 0 && !TextUtils.equals(arscPkgs.get(0x7f), context.getPackageName())) {//exclude the app's own pkg
                                boolean conflicted = false;
                                boolean sharedLibrary;
                                // A 0x7f id here belongs to some other package, so the path counts
                                // as a shared library. An id of 0 is flagged non-shared. Both
                                // cases skip the conflict scan, so neither can be conflicted.
                                if (arscPkgs.indexOfKey(0x7f) >= 0) {
                                    sharedLibrary = true;
                                } else if (arscPkgs.indexOfKey(0) >= 0) {
                                    sharedLibrary = false;
                                } else {
                                    // compare every package id with the package already loaded under that id
                                    sharedLibrary = false;
                                    for(int i = 0; i < arscPkgs.size(); i++) {
                                        int pkgId = arscPkgs.keyAt(i);
                                        String pkgNameInArsc = arscPkgs.get(pkgId);

                                        String pkgNameInRes;
                                        try {
                                            // Builds the first resource id of type 1 in that
                                            // package and asks the old Resources which package
                                            // owns it. For example, pkgId 0x1c gives 0x1c000000 |
                                            // 0x00010000 = 0x1c010000.
                                            int resId = pkgId << 24 | 0x00010000;
                                            pkgNameInRes = resourcesOld.getResourcePackageName(resId);
                                        } catch(Throwable t) {
                                            if(t instanceof Resources.NotFoundException) {
                                                Log.i(TAG, "pkgId:" + pkgId + " name not found, it's a shared library");
                                            } else {
                                                Log.w(TAG, "getResourcePackageName failed", t);
                                            }
                                            pkgNameInRes = null;
                                        }

                                        // Once any id's loaded name differs from its arsc name, or
                                        // cannot be found, the whole path counts as a shared
                                        // library for the rest of the loop.
                                        if(sharedLibrary || !TextUtils.equals(pkgNameInRes, pkgNameInArsc)) {
                                            sharedLibrary = true;
                                        }
                                        // A conflict is recorded only while no id has yet been
                                        // judged shared and the id lies in 0x1b to 0x7e.
                                        // SparseArray keys run in ascending order, so {0x1c with a
                                        // matching name} conflicts, while an earlier mismatch at
                                        // 0x1b stops 0x1c from conflicting.
                                        if(conflicted || (!sharedLibrary && pkgId >= 0x1b && pkgId <= 0x7e)) {//27..126
                                            conflicted = true;
                                        }
                                    }
                                }

                                if (!conflicted) {
                                    Log.i(TAG, "join other resources pkg, path:" + sourceDir + " isSharedLibrary:" + sharedLibrary + " pkgs:" + arscPkgs);
                                    packages.add(new Pair<String, Boolean>(sourceDir, sharedLibrary));
                                } else {
                                    Log.w(TAG, "found conflict res pkg, path:" + sourceDir + " isSharedLibrary:" + sharedLibrary + " pkgs:" + arscPkgs);
                                    SharedPreferences sp = SharedPreferenceUtil.getInstance().getDefaultSharedPreference(context);
                                    boolean reported = sp.getBoolean("conflict_res_reported", false);
                                    // Reports once per install, and again on any launch where
                                    // UpgradeHelper reports an upgrade. The reported flag is
                                    // written before the first report.
                                    if(!reported || UpgradeHelper.getInstance(context).getUpgrade() != UpgradeHelper.UpgradeEnum.NONE) {
                                        if(!reported) {
                                            sp.edit().putBoolean("conflict_res_reported", true).apply();
                                        }
                                        MonitorLogger.exception("conflictResPkg", null, "source=" + sourceDir + ", pkgs=" + arscPkgs);
                                    }
                                }
                            }
                        }
                    } catch(Throwable t) {
                        TraceLogger.w(TAG, t);
                    }
                    // Assigned even after a failure, so a partial or empty list is cached for
                    // good.
                    resourcePackages = packages;
                }
            }
        }

        boolean isOk = false;
        // An empty set returns false without changing the manager.
        if(resourcePackages.size() > 0) {
            isOk = BundleResourcesHelper.doAddResPackages(whichClass, manager, addAssetPathOrThrow, resourcePackages);
        }
        return isOk;
    }

    /**
     * Null until fixResourcesCommon2 first builds its cache. The getter returns this field itself.
     */
    private static LinkedHashSet<String> managerAssetPaths;

    public static LinkedHashSet<String> getManagerAssetPaths() {
        return managerAssetPaths;
    }

    /**
     * Only checked from Android 6.0 on.
     */
    private static boolean hasLeWebViewPackage(SparseArray<String> packageIds) {
        // Below SDK 23 this returns false whatever ids are given.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int size;
            if ((size = packageIds.size()) > 0) {
                Set<String> pkgs = new HashSet<String>(size);
                for (int i = 0; i < size; i++) {
                    pkgs.add(packageIds.valueAt(i));
                }
                return pkgs.contains("com.le.android.webview");
            }
        }
        return false;
    }

    /**
     * Model flags are evaluated once at class initialization from the model string and SDK level.
     * Only onePlusA3000 and isOppoSdk22Model are read in this class, as gates in
     * addChromeSourceDirs.
     */
    private static boolean onePlusA3000 = "ONEPLUS A3000".equals(Build.getMODEL());

    private static Set<String> oppoSdk22 = new HashSet<String>() {{
        addAll(Arrays.asList("OPPO R7sm", "R7Plusm", "OPPO A53m", "OPPO A53", "OPPO R7sPlus"));

        addAll(Arrays.asList("OPPO A33m", "OPPO A33"));
        add("OPPO A33t");

        addAll(Arrays.asList("A51", "A51kc"));
        add("OPPO A30");
        add("OPPO A53t");
    }};

    /**
     * True only for a listed model running exactly SDK 22.
     */
    public static boolean isOppoSdk22Model = oppoSdk22.contains(Build.getMODEL()) && android.os.Build.VERSION.SDK_INT == 22;

    public static boolean isC106Android601 = "C106-9".equals(Build.getMODEL()) && "6.0.1".equals(Build.VERSION.getRELEASE());

    public static boolean isOppoR9Sdk22Model = new HashSet<String>() {{
        addAll(Arrays.asList("OPPO R9 Plusm A", "OPPO R9m", "OPPO R7s", "OPPO R9tm", "OPPO R9t", "OPPO A59m", "OPPO A37m"));
        addAll(Arrays.asList("OPPO R9km", "OPPO R9 Plustm A", "OPPO A37t", "OPPO R7", "OPPO R9 Plust A"));
    }}.contains(Build.getMODEL()) && android.os.Build.VERSION.SDK_INT == 22;

    public static boolean isG8Sdk26Model = ("G8142".equals(Build.getMODEL()) || "G8441".equals(Build.getMODEL()) || "G8342".equals(Build.getMODEL())) && android.os.Build.VERSION.SDK_INT == 26;

    public static boolean isHtcSdk26Device = ("htc".equalsIgnoreCase(android.os.Build.BRAND) || "HTC U-3w".equals(Build.getMODEL()) || "HTC U11".equals(Build.getMODEL())) && android.os.Build.VERSION.SDK_INT == 26;

    public static LinkedHashSet<String> getAssetPaths(AssetManager managerNew) {
        LinkedHashSet<String> newAssets = new LinkedHashSet<String>();
        // Before Android 9, asset paths are read by cookie through the hidden getCookieName.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            try {
                // Cookies start at 1 and each index is asked for its path until an empty result or
                // an exception ends the walk. For example, three loaded paths are collected from
                // cookies 1 to 3, and index 4 stops the walk.
                int i = 1;
                while (true) {
                    String assetPath = (String) ReflectUtil.invokeMethod(managerNew, "getCookieName", new Class[]{int.class}, new Object[]{i++});
                    if (TextUtils.isEmpty(assetPath)) {
                        break;
                    }
                    newAssets.add(assetPath);
                }
            } catch (Throwable t) {
                // An IndexOutOfBoundsException as the cause marks the end past the last cookie and
                // is not logged. Paths found so far are kept.
                if (!(t.getCause() instanceof IndexOutOfBoundsException)) {
                    Log.w(TAG, t);
                }
            }
        } else { // Android 9 and later expose the loaded ApkAssets
            try {
                // From Android 9, the hidden getApkAssets array holds each loaded asset set.
                // getAssetPath on each non-null entry gives its path.
                Object[] apkAssets = (Object[]) ReflectUtil.invokeMethod(managerNew, "getApkAssets");
                if(apkAssets != null && apkAssets.length > 0) {
                    for(Object object : apkAssets) { //ApkAssets
                        if(object != null) {
                            String assetPath = (String) ReflectUtil.invokeMethod(object, "getAssetPath");
                            newAssets.add(assetPath);
                        }
                    }
                }
            } catch(Throwable t) {
                // On failure, the paths collected so far are still returned, possibly none.
                Log.w(TAG, t);
            }
        }
        return newAssets;
    }

}
