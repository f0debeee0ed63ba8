/*
 * Holds two SyncRetryExponential retry policies for a stream, one for ordinary data dispatch and
 * one for rebase pushes, used as SyncStreamPreference.retryPreference.
 */
package com.alibaba.android.sync;

public final class SyncStreamRetryPreference {

    //数据分发重试策略
    public SyncRetryExponential dataExponential;
    //RebasePush分发重试策略
    public SyncRetryExponential rebaseExponential;

    /**
     * No null checks are made, so a null argument stays null.
     */
    public SyncStreamRetryPreference(SyncRetryExponential dataExponential,
                                     SyncRetryExponential rebaseExponential) {
        this.dataExponential = dataExponential;
        this.rebaseExponential = rebaseExponential;
    }

    /**
     * Both policies start null until assigned.
     */
    public SyncStreamRetryPreference() {

    }

    public SyncRetryExponential getDataExponential() {
        return dataExponential;
    }

    public SyncRetryExponential getRebaseExponential() {
        return rebaseExponential;
    }

    @Override
    public String toString() {
        return "SyncStreamRetryPreference{" +
                "dataExponential=" + dataExponential + "," +
                "rebaseExponential=" + rebaseExponential +
                "}";
    }
}
