package com.alibaba.android.dingtalk.anrcanary.defaults;

import android.app.ActivityManager;

import com.alibaba.android.dingtalk.anrcanary.data.MemoryState;
import com.alibaba.android.dingtalk.anrcanary.interfaces.IMemoryStateProvider;

/**
 * The memory state when the host gives none: the system's low-memory flag for this process, with
 * the trim level as the reason.
 */
public class DefaultMemoryStateProvider implements IMemoryStateProvider {
    private static final DefaultMemoryStateProvider INSTANCE = new DefaultMemoryStateProvider();

    public static DefaultMemoryStateProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public MemoryState getMemoryState() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        boolean low = info.lastTrimLevel >= android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                && info.lastTrimLevel != android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN;
        return new MemoryState(low, "trimLevel=" + info.lastTrimLevel);
    }
}
