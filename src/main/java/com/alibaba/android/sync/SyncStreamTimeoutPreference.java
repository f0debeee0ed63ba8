/*
 * Sets how a stream waits when dispatching data and rebase pushes, with a
 * SyncDispatchTimeoutOption and a timeout in milliseconds for each. The defaults are ALWAYS_WAIT
 * for both options, 10000 ms for data and 60000 ms for rebase. The no-argument constructor
 * restates these defaults, and the full constructor keeps the default option for any null option.
 */
package com.alibaba.android.sync;

public final class SyncStreamTimeoutPreference {
    public SyncStreamTimeoutPreference() {
        this.dataDispatchOption = SyncDispatchTimeoutOption.ALWAYS_WAIT;
        this.rebaseDispatchOption = SyncDispatchTimeoutOption.ALWAYS_WAIT;
        // These assignments repeat the field initializers below, so a default must be changed in
        // both places to stay consistent.
        this.dataTimeout = 10000; //默认10s
        this.rebaseTimeout = 60000; //默认1min
    }
    //数据分发超时策略
    public SyncDispatchTimeoutOption dataDispatchOption = SyncDispatchTimeoutOption.ALWAYS_WAIT;
    //RebasePush分发超时策略
    public SyncDispatchTimeoutOption rebaseDispatchOption = SyncDispatchTimeoutOption.ALWAYS_WAIT;
    //数据分发超时时间，单位毫秒
    public long dataTimeout = 10000L;
    //RebasePush分发超时时间，单位毫秒
    public long rebaseTimeout = 60000L;

    public SyncStreamTimeoutPreference(SyncDispatchTimeoutOption dataDispatchOption,
                                       SyncDispatchTimeoutOption rebaseDispatchOption,
                                       long dataTimeout, long rebaseTimeout) {
        if (dataDispatchOption != null) {
            this.dataDispatchOption = dataDispatchOption;
        }
        if (rebaseDispatchOption != null) {
            this.rebaseDispatchOption = rebaseDispatchOption;
        }
        // Timeouts are kept unchecked, so new SyncStreamTimeoutPreference(null, null, 0, -1)
        // yields ALWAYS_WAIT twice with timeouts of 0 and -1.
        this.dataTimeout = dataTimeout;
        this.rebaseTimeout = rebaseTimeout;
    }

    public SyncDispatchTimeoutOption getDataDispatchOption() {
        return dataDispatchOption;
    }

    public SyncDispatchTimeoutOption getRebaseDispatchOption() {
        return rebaseDispatchOption;
    }

    public long getDataTimeout() {
        return dataTimeout;
    }

    public long getRebaseTimeout() {
        return rebaseTimeout;
    }

    @Override
    public String toString() {
        return "SyncStreamTimeoutPreference{" +
                "dataDispatchOption=" + dataDispatchOption + "," +
                "rebaseDispatchOption=" + rebaseDispatchOption + "," +
                "dataTimeout=" + dataTimeout + "," +
                "rebaseTimeout=" + rebaseTimeout +
                "}";
    }
}
