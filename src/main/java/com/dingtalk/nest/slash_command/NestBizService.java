package com.dingtalk.nest.slash_command;

/**
 *  业务服务
 */
public interface NestBizService {


    /**
     *  获取业务 id
     */
    String getBizId();

    /**
     *  权限校验
     *
     *  @param commandId 指令 id
     *
     *  @return true：权限校验成功，false：没权限
     */
    boolean checkPermission(
        String commandId
    );

    /**
     *  获取业务名称
     */
    String getBizName();

    /**
     *  获取业务描述
     */
    String getBizDesc();


}
