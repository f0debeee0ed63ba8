package com.alibaba.android.dingtalk.anrcanary.defaults;

import android.app.ActivityManager;

import com.alibaba.android.dingtalk.anrcanary.data.AppState;
import com.alibaba.android.dingtalk.anrcanary.interfaces.IAppStateProvider;

/**
 * The app state when the host gives none: no page, and in the background unless the system ranks
 * this process as foreground.
 */
public class DefaultAppStateProvider implements IAppStateProvider {
    private static final DefaultAppStateProvider INSTANCE = new DefaultAppStateProvider();

    public static DefaultAppStateProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public AppState getAppState() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        boolean background = info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        return AppState.Builder.newBuilder().setBackground(background).build();
    }
}
