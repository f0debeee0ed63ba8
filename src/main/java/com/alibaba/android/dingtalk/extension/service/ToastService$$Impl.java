/*
 * ToastService placeholder: every show method, with or without a duration, displays nothing;
 * isEmpty() returns true, and the RawConfig is kept only for its getter.
 */
package com.alibaba.android.dingtalk.extension.service;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

public class ToastService$$Impl extends ToastService implements RawConfigHolder, EmptyImplMark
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
     * Failure, success and plain toasts are all silent here, so the user sees no feedback.
     */
    @Override
    public void showFailToast(String msg) {
        
    }
    
    /**
     * The duration is ignored whatever its value.
     */
    @Override
    public void showFailToast(String msg, int duration) {
        
    }
    
    @Override
    public void showSuccessToast(String msg) {
        
    }
    
    @Override
    public void showSuccessToast(String msg, int duration) {
        
    }
    
    @Override
    public void showToast(String msg) {
        
    }
    
    @Override
    public void showToast(String msg, int duration) {
        
    }
    
}
