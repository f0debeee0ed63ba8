package com.alibaba.android.dingtalk.extension.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * Each permission request comes in a single-permission form and an array form. In both
 * checkRequestPermissions overloads, the request code comes before the permission argument, and
 * the two differ only in String versus String[].
 */
@RegisterPlugin("open_permissionService")
public abstract class PermissionService extends OpenService {

    /**
     * A subclass must implement all four outcomes. grant means the permission is allowed, onDenied
     * is a plain refusal, onNeverAsk is a refusal where the user also stopped future prompts, and
     * onException carries an error code and message for failures that are neither.
     */
    public static abstract class PermissionCallback {

        /**
         * 已授予权限时的回调
         */
        public abstract void grant();

        /**
         * 拒绝授权时的回调
         */
        public abstract void onDenied();

        /**
         * 异常时的回调
         *
         * @param errorCode    异常码
         * @param errorMessage 异常提示信息
         */
        public abstract void onException(String errorCode, String errorMessage);


        /**
         * 拒绝授权并且选择从不询问时的回调
         */
        public abstract void onNeverAsk();

    }


    /**
     * 检查所需权限是否已授予，底层接口
     *
     * @param context     依赖的context
     * @param permissions 所需权限列表 {@link android.Manifest.permission}
     * @return true当前所需权限已全被授予；false当前所需权限并未全被授予
     */
    public abstract boolean hasSelfPermissions(Context context, String... permissions);

    /**
     * 检查并请求钉钉权限
     *
     * @param activity    依赖的activity
     * @param permission  所需权限 {@link android.Manifest.permission}
     * @param callback    回调 {@link PermissionCallback}
     */
    public abstract void checkRequestDingtalkPermission(
            Activity activity,
            String permission,
            PermissionCallback callback);

    /**
     * 检查并请求钉钉权限
     *
     * @param activity    依赖的activity
     * @param permissions 所需权限列表 {@link android.Manifest.permission}
     * @param callback    回调 {@link PermissionCallback}
     */
    public abstract void checkRequestDingtalkPermissions(
            Activity activity,
            String[] permissions,
            PermissionCallback callback);

    /**
     * 检查并请求权限
     *
     * @param activity          依赖的activity
     * @param permission        所需权限 {@link android.Manifest.permission}
     * @param permissionRequest 权限请求码
     * @param callback          回调 {@link PermissionCallback}
     */
    public abstract void checkRequestPermissions(
            Activity activity,
            int permissionRequest,
            String permission,
            PermissionCallback callback);


    /**
     * 检查并请求权限
     *
     * @param activity          依赖的activity
     * @param permissions       所需权限列表 {@link android.Manifest.permission}
     * @param permissionRequest 权限请求码
     * @param callback          回调 {@link PermissionCallback}
     */
    public abstract void checkRequestPermissions(
            Activity activity,
            int permissionRequest,
            String[] permissions,
            PermissionCallback callback);
}
