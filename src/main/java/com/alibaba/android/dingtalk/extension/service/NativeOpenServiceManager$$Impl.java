/*
 * Placeholder manager: getService returns null for every type and class, isEmpty() returns true,
 * and the RawConfig is stored only so its getter can return it.
 */
package com.alibaba.android.dingtalk.extension.service;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

public class NativeOpenServiceManager$$Impl extends NativeOpenServiceManager implements RawConfigHolder, EmptyImplMark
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
    public boolean isEmpty() {
        return true;
    }


    @Override
    public OpenService getService(String serviceType, Class<? extends OpenService> serviceCls) {
        
		// Both arguments are ignored, so callers get null for any service they ask for.
		return null;
    }
    
}
