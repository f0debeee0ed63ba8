package com.alibaba.taurus.network;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;

/**
 * onSuccess is abstract; the error comes through whichever of BaseServiceCallBack's failure names a subclass overrides.
 */
public abstract class ServiceCallBack<T> implements BaseServiceCallBack<T> {

    /**
     * 请求成功的回调.
     */
    @Override
    public abstract void onSuccess(T data);

}
