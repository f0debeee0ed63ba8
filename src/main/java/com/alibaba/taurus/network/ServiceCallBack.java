package com.alibaba.taurus.network;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;

/**
 * Both callbacks are abstract, so every subclass must handle success and error.
 */
public abstract class ServiceCallBack<T> implements BaseServiceCallBack<T> {

    /**
     * 请求成功的回调.
     */
    @Override
    public abstract void onSuccess(T data);

    /**
     * 请求错误的回调.
     *
     * @param errorMessage 错误信息
     */
    @Override
    public abstract void onError(BaseErrorMessage errorMessage);

}
