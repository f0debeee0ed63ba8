package com.alibaba.dinggov.ui.task;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;

/** Decides, possibly asynchronously, whether a pop task may show now. */
public interface IPopPreCondition {
    void check(BaseServiceCallBack<Boolean> callBack);
}
