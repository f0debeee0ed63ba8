/*
 * Adapts the base service callback so subclasses get errors as separate code and message strings,
 * leaving onSuccess abstract.
 */
package com.alibaba.taurus.im.base.callback;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;

public abstract  class CallbackWrapper<T> implements BaseServiceCallBack<T> {
    @Override
    public void onError(BaseErrorMessage baseErrorMessage) {
        onErrorDetail(baseErrorMessage.errorCode, baseErrorMessage.errorMsg);
    }

    @Override
    public abstract void onSuccess(T t);

    /**
     * Does nothing by default, so errors go unhandled unless a subclass overrides this.
     */
    public void onErrorDetail(String code, String errMsg) {

    }

    public void onStatus(int status) {

    }

}
