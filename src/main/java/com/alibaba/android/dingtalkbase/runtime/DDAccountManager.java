package com.alibaba.android.dingtalkbase.runtime;

/** A component of the app runtime that holds per-account state; reset() drops it when the account changes. */
public interface DDAccountManager {
    void reset();
}
