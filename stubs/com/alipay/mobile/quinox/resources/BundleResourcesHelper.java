// Stand-in for the maker's quinox BundleResourcesHelper: finds a package's APK and adds APKs to an AssetManager through its addAssetPath method
package com.alipay.mobile.quinox.resources;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;
import android.util.Pair;

import java.lang.reflect.Method;
import java.util.Set;

public class BundleResourcesHelper {
    private static final String TAG = "BundleResourcesHelper";

    public static String getChromeSourceDir(PackageManager packageManager, String packageName) {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return info.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static boolean add(String whichClass, AssetManager manager, Method addAssetPath, String path) {
        try {
            Object cookie = addAssetPath.invoke(manager, path);
            return !(cookie instanceof Integer) || (Integer) cookie != 0;
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, whichClass + " can not add " + path, e);
            return false;
        }
    }

    public static boolean doAddChromeSourceDirs(String whichClass, AssetManager manager, Method addAssetPath, Set<String> dirs) {
        boolean ok = true;
        for (String dir : dirs) {
            ok &= add(whichClass, manager, addAssetPath, dir);
        }
        return ok;
    }

    /** Adds each (path, isSharedLibrary) package. */
    public static boolean doAddResPackages(String whichClass, AssetManager manager, Method addAssetPath,
            Set<Pair<String, Boolean>> packages) {
        boolean ok = true;
        for (Pair<String, Boolean> p : packages) {
            ok &= add(whichClass, manager, addAssetPath, p.first);
        }
        return ok;
    }
}
