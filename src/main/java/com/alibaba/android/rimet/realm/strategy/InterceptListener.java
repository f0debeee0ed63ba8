package com.alibaba.android.rimet.realm.strategy;

/** Told whether an exclusive-realm strategy intercepts the action. */
public interface InterceptListener {
    void onResult(boolean intercept);
}
