package com.dingtalk.nest.slash_command;

import com.dingtalk.nest.core.NestError;

/**
 *  searchCommand 结果回调
 */
public interface NestSearchCommandCallback {


    /**
     *  成功
     * @param response 结果
     */
    void onSuccess(
        NestCommandSearchResult response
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
