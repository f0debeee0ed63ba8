package com.alibaba.dinggov.taurus.network;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.network.R;

/**
 * 本地错误码
 */

public @interface LocalErrorCode {
    /**
     * 服务连接异常
     */
    String RESPONSE_CODE_ERROR_SERVER = DinggovAppContext.getApplication().getString(R.string.response_code_error_server);
    /**
     * 需要重试
     */
    String RETRY_ACTION = " -3";
    /**
     * 进入更新时间
     */
    String UPDATE_TIME = " -4";
    /**
     * 返回结果为空
     */
    int RESPONSE_IS_NULL = -5;
    /**
     * 取消成功
     */
    String CANCEL_SUCCESS = " -6";
    /**
     * 数据类型错误
     */
    String DATA_TYPE_ERROR = " -7";
    /**
     * 抛出IO异常
     */
    String LOCAL_EXCEPTION_IO = DinggovAppContext.getApplication().getString(R.string.response_code_error_default);
    /**
     * 后台禁止
     */
    String BACKGROUND_FORBID = " -8";
    /**
     * 业务拦截器错误
     */
    String INTERCEPTOR_ERROR = " -9";
}
