/*
 * Reads the memory usage of the current process through ActivityManager. It returns null if the
 * service is missing, if the result array is empty, or if the call throws.
 */
package com.alibaba.taurus.motu.crashreporter.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

public class MemoryTracker {

    private MemoryTracker() {
    }

    public static Debug.MemoryInfo getMemoryInfo(Context context) {
        Debug.MemoryInfo memoryInfo = null;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return memoryInfo;
            }
            int pid = android.os.Process.myPid();
            // Only this process's pid is requested, so the first element, if present, belongs to
            // it.
            Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(new int[]{pid});
            if (memoryInfos == null || memoryInfos.length <= 0) {
                return memoryInfo;
            }
            memoryInfo = memoryInfos[0];
        } catch (Exception e) {
        }
        return memoryInfo;
    }


}
