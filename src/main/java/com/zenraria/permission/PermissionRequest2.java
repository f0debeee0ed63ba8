package com.zenraria.permission;

/**
 * 对外提供权限申请相关接口的接口
 */
public interface PermissionRequest2<T extends PermissionRequest2> {

    /**
     * 设置回调源，不是必须的，不设置则不会有权限结果的回调
     *
     * @param source 申请权限的页面 (Activity/Fragment)
     * @return 请求流程的构建者
     */
    T with(Object source);

    /**
     * 要申请的权限
     *
     * @param permissions 权限列表
     * @return 请求流程的构建者
     */
    T permissions(String... permissions);

    /**
     * 开始申请权限
     */
    void request();
}
