package com.dingtalk.nest.slash_command;

import com.dingtalk.nest.core.NestError;

import java.util.ArrayList;

/**
 *  getCommand 结果回调
 */
public interface NestGetCommandCallback {


    /**
     *  成功
     *
     *  @param commands 命令
     */
    void onSuccess(
        ArrayList<NestCommandModel> commands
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
