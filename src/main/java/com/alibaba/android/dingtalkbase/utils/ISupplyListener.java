package com.alibaba.android.dingtalkbase.utils;

/** Receives a result that is fetched or computed elsewhere. */
public interface ISupplyListener<T> {

    void onGetResult(T result);
}
