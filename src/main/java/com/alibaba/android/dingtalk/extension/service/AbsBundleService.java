/*
 * Base for bundle services that holds an optional PermissionHandler and routes checkPermission to
 * it, granting every permission until setPermissionHandler supplies a non-null handler.
 */
package com.alibaba.android.dingtalk.extension.service;

public abstract class AbsBundleService implements IBundleService {

    private PermissionHandler mPermissionHandler;

    public AbsBundleService() {
    }

    @Override
    public void setPermissionHandler(PermissionHandler handler){
        mPermissionHandler = handler;
    }

    public boolean checkPermission(String permission){
        if(mPermissionHandler == null){
            //未设置权限处理器时默认允许
            return true;
        }
        return mPermissionHandler.checkPermission(permission);
    }

}
