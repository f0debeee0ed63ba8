package com.alibaba.doraemon.impl.health.monitor;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;

/** Hands out the artifact "MONITOR": one MonitorImpl for the app. */
public class MonitorFetcher implements ArtifactFetcher {

    private MonitorImpl mMonitor;

    @Override
    public void init(Context context) {
        mMonitor = new MonitorImpl();
    }

    @Override
    public Object getArtifact() {
        return mMonitor;
    }
}
