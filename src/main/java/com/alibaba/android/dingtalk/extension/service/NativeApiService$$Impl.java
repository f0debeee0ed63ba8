/*
 * NativeApiService placeholder: registration always reports failure, synchronous calls return null
 * and asynchronous calls never invoke their callback; isEmpty() returns true, and a RawConfig is
 * only stored and returned.
 */
package com.alibaba.android.dingtalk.extension.service;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiRequest;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.api.OpenApiModule;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

public class NativeApiService$$Impl extends NativeApiService implements RawConfigHolder, EmptyImplMark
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


    @Override
    public ApiResponse invoke(ApiRequest request) {
        
		// Every request gets a null response back, not an error ApiResponse.
		return null;
    }
    
    /**
     * The callback is dropped, so a caller waiting on it never gets a result.
     */
    @Override
    public void invokeAsync(ApiRequest request, ApiCallback<ApiResponse> callback) {
        
    }
    
    @Override
    public boolean registerApi(String apiName, Class<? extends OpenApiModule> cls) {
        
		// false signals the module was not registered, whatever apiName or cls is passed.
		return false;
    }
    
}
