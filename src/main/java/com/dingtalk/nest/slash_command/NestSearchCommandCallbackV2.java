package com.dingtalk.nest.slash_command;

import com.dingtalk.nest.core.NestError;

/**
 *  searchCommandV2 结果回调
 */
public interface NestSearchCommandCallbackV2 {


    /**
     *  成功
     *
     *  @param commands 命令
     */
    void onSuccess(
        NestCommandSearchResultV2 commands
    );

    /**
     *  失败
     *
     *  @param error 错误模型
     */
    void onError(
        NestError error
    );

}
