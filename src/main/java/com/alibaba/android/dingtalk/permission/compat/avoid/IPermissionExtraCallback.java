/*
 * Optional hooks, empty by default, that run just before a permission request is dispatched and
 * after its result is handled.
 */
package com.alibaba.android.dingtalk.permission.compat.avoid;

import android.app.Activity;

public class IPermissionExtraCallback {
    //申请权限前的回调
    public void onBeforeRequest(Activity activity, String[] permissions) {

    }

    //申请权限后的回调 permissions：申请的权限组
    public void onAfterRequest(Activity activity, String[] permissions) {

    }
}
