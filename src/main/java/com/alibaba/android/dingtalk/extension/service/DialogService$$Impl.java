/*
 * No-op DialogService that reports isEmpty() as true and stores a RawConfig for its holder
 * interface; its two factory methods return null and its show and hide methods do nothing.
 */
package com.alibaba.android.dingtalk.extension.service;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

public class DialogService$$Impl extends DialogService implements RawConfigHolder, EmptyImplMark
{

	/**
	 * Set and read back unchanged; no other method in this class reads it.
	 */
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


    @Override
    public Dialog createProgressDialog(Activity activity, boolean cancelable, String message) {
        
		// Callers receive null rather than a Dialog, so they must check the result before showing
		// it.
		return null;
    }
    
    @Override
    public Builder createDialogBuilder(Activity activity) {
        
		return null;
    }
    
    @Override
    public void safeHide(Activity activity, Dialog dialog) {
        
    }
    
    @Override
    public void safeShow(Activity activity, Dialog dialog) {
        
    }
    
}
