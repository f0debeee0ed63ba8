/*
 * Permission service placeholder whose four check-and-request methods never call the supplied
 * PermissionCallback and whose hasSelfPermissions always answers false. isEmpty() returns true,
 * and a RawConfig is only stored and returned.
 */
package com.alibaba.android.dingtalk.extension.service;

import android.app.Activity;
import android.content.Context;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

public class PermissionService$$Impl extends PermissionService implements RawConfigHolder, EmptyImplMark
{

	private RawConfig mRawConfig;
	@Override
	public void setRawConfig(RawConfig rawConfig) {
		mRawConfig = rawConfig;
	}

	@Override
	public RawConfig getRawConfig() {
		return mRawConfig;
	}


    @Override
    public void init() {
    }

    @Override
    public boolean isEmpty() {
        return true;
    }


    /**
     * None of grant, onDenied, onException or onNeverAsk is called, so a flow waiting on this
     * callback never continues.
     */
    @Override
    public void checkRequestDingtalkPermission(Activity activity, String permission, com.alibaba.android.dingtalk.extension.service.PermissionService.PermissionCallback callback) {
        
    }
    
    @Override
    public void checkRequestDingtalkPermissions(Activity activity, String[] permissions, com.alibaba.android.dingtalk.extension.service.PermissionService.PermissionCallback callback) {
        
    }
    
    /**
     * The request code is ignored, and no system permission prompt is started.
     */
    @Override
    public void checkRequestPermissions(Activity activity, int permissionRequest, String permission, com.alibaba.android.dingtalk.extension.service.PermissionService.PermissionCallback callback) {
        
    }
    
    @Override
    public void checkRequestPermissions(Activity activity, int permissionRequest, String[] permissions, com.alibaba.android.dingtalk.extension.service.PermissionService.PermissionCallback callback) {
        
    }
    
    /**
     * Reports false for any context and any list, including an empty array, meaning the
     * permissions are not all granted.
     */
    @Override
    public boolean hasSelfPermissions(Context context, String[] permissions) {
        
		return false;
    }
    
}
