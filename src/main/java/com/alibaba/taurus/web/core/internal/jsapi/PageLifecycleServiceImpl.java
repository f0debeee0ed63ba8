/*
 * JS API service for the onPageLoaded action. It replies true to the page, then, when the call
 * carries a URL or an app id, posts a PageLoadStateMessage through BundlePlatform and logs a
 * warning.
 */
package com.alibaba.taurus.web.core.internal.jsapi;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.message.PageLoadStateMessage;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.Arrays;
import java.util.List;

public class PageLifecycleServiceImpl implements JsApiService {

	private static final String TAG = "PageLifecycleServiceImpl";

	private static final String PAGE_LOADED_API = "onPageLoaded"; // 页面加载完成

	@Override
	public List<String> getApiNameList() {
		return Arrays.asList(PAGE_LOADED_API);
	}

	@Override
	public boolean process(String action, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
		// Switching on a String throws NullPointerException when action is null.
		switch (action) {
			case PAGE_LOADED_API:
				jsApiCallBack.onSuccessObject(true);
				notifyPageLoaded(jsApiContext);
				return true;
		}

		return false;
	}

	public void notifyPageLoaded(JsApiContext jsApiContext) {

		// When both the URL and the app id are empty, no message is sent and nothing is logged.
		if (!TextUtils.isEmpty(jsApiContext.getUrl())
				|| !TextUtils.isEmpty(jsApiContext.getAppId())) {

			PageLoadStateMessage message = new PageLoadStateMessage();
			message.pageName = jsApiContext.getAppId();
			message.appId = jsApiContext.getUrl();
			message.pageUrl = "PAGE_LOADED";
			BundlePlatform.sendMessage(message);

			// The log names the URL when present and falls back to the app id.
			if(!TextUtils.isEmpty(jsApiContext.getUrl())) {
				WebLogger.warn(TAG, "page " + jsApiContext.getUrl() + " is loaded");
			} else {
				WebLogger.warn(TAG, "page " + jsApiContext.getAppId() + " is loaded");
			}
		}
	}


}
