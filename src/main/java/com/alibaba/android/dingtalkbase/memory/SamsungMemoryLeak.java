/*
 * Overwrites the mContext field of the SemEmergencyManager singleton, read by reflection from its
 * static sInstance, with the application object from DingtalkBase. Any exception sets
 * emergencyFailed, after which later fixLeaks calls on this instance do nothing. A null instance
 * sets no flag, so it is retried on the next call.
 */
package com.alibaba.android.dingtalkbase.memory;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.DDRomUtils;

import java.lang.reflect.Field;

/**
 * 三星 (Samsung) 内存泄漏修复
 */

public class SamsungMemoryLeak implements MemoryLeak {

    private boolean emergencyFailed = false;

    @Override
    public boolean isSupported() {
        return DDRomUtils.isSamsung();
    }

    @Override
    public void fixLeaks() {
        // 方案1：修复 com.samsung.android.emergencymode.SemEmergencyManager 泄漏
        fixEmergencyManager();
    }

    private void fixEmergencyManager() {
        if (emergencyFailed)
            return;
        try {
            Class<?> clazz = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
            Field sInstance =  clazz.getDeclaredField("sInstance");
            sInstance.setAccessible(true);

            Field mContext = clazz.getDeclaredField("mContext");
            mContext.setAccessible(true);

            // sInstance is static, so get(null) reads it without an instance.
            Object semEmergencyManager = sInstance.get(null);
            if (semEmergencyManager != null) {
                mContext.set(semEmergencyManager,  DingtalkBase.getInstance().getApplication());
            }
        } catch (Exception e) {
            emergencyFailed = true;
        }
    }
}
