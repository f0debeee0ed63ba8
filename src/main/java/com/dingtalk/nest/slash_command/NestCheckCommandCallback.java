package com.dingtalk.nest.slash_command;

import com.dingtalk.nest.core.NestError;

/**
 *  check 命令合法性回调
 */
public interface NestCheckCommandCallback {


    /**
     *  失败
     *
     *  @param error 错误模型
     */
    void onError(
        NestError error
    );

}
