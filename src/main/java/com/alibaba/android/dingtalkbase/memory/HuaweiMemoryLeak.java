/*
 * Overwrites the mContext field of two Huawei system singletons, reached by reflection, with the
 * application object from DingtalkBase. fixLeaks runs the two fixes one after the other. Each fix
 * has its own try block and failure flag, so an exception in one does not stop the other. A
 * singleton that is still null is left alone and no flag is set, so a later fixLeaks call tries it
 * again.
 */
package com.alibaba.android.dingtalkbase.memory;

import android.os.Build;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.DDRomUtils;

import java.lang.reflect.Field;

/**
 * 华为内存泄漏修复
 */

public class HuaweiMemoryLeak implements MemoryLeak {

    /**
     * Each flag is set once its fix throws, for example when the class or field is absent or
     * access is refused. After that, the fix returns at once on every later call to this instance.
     */
    private boolean gestureBoostFailed;
    private boolean fastgrabFailed;

    @Override
    public boolean isSupported() {
        // Both must hold: the ROM check and API level 24 (Android 7.0) or above. On any other
        // device or version this reports unsupported.
        return DDRomUtils.isHuawei() && (Build.VERSION.SDK_INT >= 24);
    }

    @Override
    public void fixLeaks() {

        // 方案1：修复 android.gestureboost.GestureBoostManager 泄漏
        fixGestureBoost();

        // 方案2：修复 android.rms.iaware.FastgrabConfigReader 泄漏
        fixFastgrab();
    }

    /**
     * 方案1：修复 android.gestureboost.GestureBoostManager 泄漏
     */
    private void fixGestureBoost() {
        if (gestureBoostFailed) {
            return;
        }

        try {
            Class<?> clazz = Class.forName("android.gestureboost.GestureBoostManager");
            Field sGestureBoostManager = clazz.getDeclaredField("sGestureBoostManager");
            sGestureBoostManager.setAccessible(true);

            Field mContext = clazz.getDeclaredField("mContext");
            mContext.setAccessible(true);
            Object gestureBoostManager = sGestureBoostManager.get(null);
            if (gestureBoostManager != null) {
                mContext.set(gestureBoostManager, DingtalkBase.getInstance().getApplication());
            }

        } catch (Exception e) {
            gestureBoostFailed = true;
        }

    }

    /**
     * 方案2：修复 android.rms.iaware.FastgrabConfigReader 泄漏
     */
    private void fixFastgrab() {
        if (fastgrabFailed) {
            return;
        }

        try {
            Class<?> clazz = Class.forName("android.rms.iaware.FastgrabConfigReader");
            Field mFastgrabConfigReader =  clazz.getDeclaredField("mFastgrabConfigReader");
            mFastgrabConfigReader.setAccessible(true);

            Field mContext = clazz.getDeclaredField("mContext");
            mContext.setAccessible(true);

            Object fastGrabConfigReader = mFastgrabConfigReader.get(null);
            if (fastGrabConfigReader != null) {
                mContext.set(fastGrabConfigReader,  DingtalkBase.getInstance().getApplication());
            }
        } catch (Exception e) {
            fastgrabFailed = true;
        }
    }
}
