package com.alibaba.dinggov.taurus.network.callback;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.taurus.network.ServiceCallBack;

/**
 * 默认通过Toast处理错误
 */

public class ToastServiceCallBack<T> extends ServiceCallBack<T> {
    /**
     * 请求失败默认执行的回调
     *
     * @param errorMessage 错误信息
     */
    @Override
    public void onError(BaseErrorMessage errorMessage) {
    }

    /**
     * 请求成功
     *
     * @param t 结果
     */
    @Override
    public void onSuccess(T t) {

    }

}
