package com.alibaba.doraemon.impl.statistics;

import android.content.Context;

import com.alibaba.doraemon.statistics.Statistics;

/** Base of the app's Statistics implementation: it keeps the context the reports are made in. */
public abstract class StatisticsImpl implements Statistics {
    protected final Context mContext;

    public StatisticsImpl(Context context) {
        mContext = context;
    }
}
