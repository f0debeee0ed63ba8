package com.dingtalk.nest.slash_command;

import com.dingtalk.nest.core.NestError;

/**
 *  runCommand 结果回调
 */
public interface NestRunCommandCallback {


    /**
     *  成功
     */
    void onSuccess();

    /**
     *  失败
     *
     *  @param error 错误模型
     */
    void onError(
        NestError error
    );

}
