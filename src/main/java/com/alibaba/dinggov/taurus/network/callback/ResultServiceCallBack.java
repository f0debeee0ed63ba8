package com.alibaba.dinggov.taurus.network.callback;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.taurus.network.IResult;
import com.alibaba.taurus.network.ServiceCallBack;

/**
 * 网络请求结果ServiceCallBack
 */
public class ResultServiceCallBack<T> extends ServiceCallBack<T> {
    /**
     * 请求失败回调
     *
     * @param errorMessage 错误信息
     * @see ServiceCallBack#onError(BaseErrorMessage)
     */
    @Override
    public void onError(BaseErrorMessage errorMessage) {

    }

    /**
     * 请求成功回调
     *
     * @param data 结果
     * @see ServiceCallBack#onSuccess(Object)
     */
    @Override
    public void onSuccess(T data) {

    }

    /**
     * 请求完成
     *
     * @param iResult 请求结果
     */
    public void onFinish(IResult<T> iResult) {

    }

    /**
     * 请求结果
     *
     * @param iResult 请求结果
     */
    public void onResult(IResult<T> iResult) {

    }
}
