/*
 * Lazily supplies one StatisticWrapperImpl per fetcher: init() builds it from the given context,
 * and getArtifact() builds it from the global application if init() has not run. Whichever runs
 * first wins, and later init() calls are ignored.
 */
package com.alibaba.doraemon.impl.statistics;

import android.content.Context;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.doraemon.ArtifactFetcher;

public class StatisticProxyFetcher implements ArtifactFetcher {

    private StatisticWrapperImpl mStatisticWrapper;

    @Override
    public Object getArtifact() {
        if (mStatisticWrapper == null) {
            mStatisticWrapper = new StatisticWrapperImpl(DinggovAppContext.getApplication());
        }
        return mStatisticWrapper;
    }

    @Override
    public void init(Context application) {
        if (mStatisticWrapper == null) {
            mStatisticWrapper = new StatisticWrapperImpl(application);
        }
    }
}
