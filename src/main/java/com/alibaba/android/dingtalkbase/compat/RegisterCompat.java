/*
 * Adds the app's package name to a broadcast-receiver whitelist held inside the framework's
 * LoadedApk, on ROMs that DDRomUtils reports as having one. registerCompat checks the static
 * enabled flag, the ROM and a feature switch, then reaches the whitelist by reflection through
 * ContextImpl.mPackageInfo and LoadedApk.mReceiverResource. enabled becomes false after a
 * non-matching ROM, a disabled switch, a thrown error or a finished patch, so later calls return
 * at once. A base context that is not a ContextImpl leaves enabled true, so the next call tries
 * again.
 */
package com.alibaba.android.dingtalkbase.compat;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.interfaces.FeatureInterface;
import com.alibaba.android.dingtalkbase.utils.DDRomUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 注册广播兼容
 */
public class RegisterCompat {
    /**
     * Process-wide flag shared by every call; it only ever goes from true to false.
     */
    private static boolean enabled = true;


    public static void registerCompat() {

        // 没必要重复修复
        if (!enabled) {
            return;
        }

        if (!DDRomUtils.isReceiverWhiteListRom()) {
            enabled = false;
            return;
        }

        if (!isRegisterCompatEnabled()) {
            enabled = false;
            return;
        }


        try {
            patchWhiteList();
        } catch (Throwable e) {
            // 修复失败之后禁用开关
            enabled = false;
            TraceUtils.logTraceError("dingtalkbase", null, StringUtils.concat(new String[]{"RegisterCompat failed, error=", e.getMessage()}));
        }

    }

    /**
     * Defaults to false when the feature interface is null or throws, so the patch runs only on an
     * explicit true.
     */
    private static boolean isRegisterCompatEnabled() {
        try {
            FeatureInterface fi = DingtalkBase.getInstance().getFeature();
            if (fi != null) {
                return fi.isRegisterCompatEnabled();
            }
        } catch (Exception e) {
            TraceUtils.logTraceError("dingtalkbase", null, StringUtils.concat(new String[]{"failed to get key isRegisterCompatEnabled, error=", e.getMessage()}));
        }
        return false;
    }

    private static void patchWhiteList() throws Throwable {
        Context context = DingtalkBase.getInstance().getApplication().getBaseContext();
        // Compares the simple class name because ContextImpl is a hidden framework class and
        // cannot be referenced directly.
        if (!TextUtils.equals("ContextImpl", context.getClass().getSimpleName())) {
            // 如果不是ContextImpl 那么直接返回
            return;
        }
        // LoadedApk 里面的 mReceiverResource
        Class<?> loadedApkClass = Class.forName("android.app.LoadedApk");
        Field mReceiverResourceField = loadedApkClass.getDeclaredField("mReceiverResource");
        mReceiverResourceField.setAccessible(true);

        // ContextImpl 里面的 mPackageInfo 指向的 LoadedApk
        Class<?> contextImplClazz = Class.forName("android.app.ContextImpl");
        Field mPackageInfoField = contextImplClazz.getDeclaredField("mPackageInfo");
        mPackageInfoField.setAccessible(true);

        Object loadedApk = mPackageInfoField.get(context);

        Object receiverResource = mReceiverResourceField.get(loadedApk);

        // The field may sit in a superclass, so the whole hierarchy is searched, first for
        // mWhiteListMap and then for mWhiteList. If neither exists, setAccessible on null throws,
        // and registerCompat catches that and disables the patch.
        Field mWhiteListMapField = findDeclaredField(receiverResource.getClass(), "mWhiteListMap");

        if (mWhiteListMapField == null) {
            mWhiteListMapField = findDeclaredField(receiverResource.getClass(), "mWhiteList");
        }

        mWhiteListMapField.setAccessible(true);

        // 强行将应用加入到白名单中
        Object value = mWhiteListMapField.get(receiverResource);
        // Three storage shapes are handled. An array is replaced by a copy one slot longer, so
        // three names become four with the package last. A list gets the package appended in
        // place. A map gets it added to the list under key 0, which is created if missing. Any
        // other type is left untouched but still counts as done.
        if (value instanceof String[]) {
            String[] whiteList = (String[]) value;
            String[] newWhiteList = new String[whiteList.length + 1];
            System.arraycopy(whiteList, 0, newWhiteList, 0, whiteList.length);
            newWhiteList[newWhiteList.length - 1] = context.getPackageName();
            mWhiteListMapField.set(receiverResource, newWhiteList);
        } else if (value instanceof List) {
            List<String> whiteList = (List<String>) value;
            whiteList.add(context.getPackageName());
        } else if (value instanceof Map) {
            Map<Integer, List<String>> whiteList = (Map<Integer, List<String>>) value;
            List<String> l = whiteList.get(0);
            if (l == null) {
                l = new ArrayList<>();
                whiteList.put(0, l);
            }
            l.add(context.getPackageName());
        }

        // 修复完毕，可以关闭了
        enabled = false;
        TraceUtils.logTraceError("dingtalkbase", null, "Register compat completed");
    }

    /**
     * Returns the first declaration found walking up from clazz, or null once the walk has passed
     * Object.
     */
    private static Field findDeclaredField(Class clazz, String name) {
        while (clazz != null) {
            try {
                return clazz.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }
}
