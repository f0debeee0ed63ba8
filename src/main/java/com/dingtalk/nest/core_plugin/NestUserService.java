/*
 * Supplies native code with the user id and name, and takes user listeners.
 */
package com.dingtalk.nest.core_plugin;

/**
 * 为C++提供User服务，由上层提供，用于提供用户信息
 */
public interface NestUserService {
    String getUserId(); //获取用户UserId
    String getUserName(); //获取用户name

    void addListener(NestUserListener listener);
}
