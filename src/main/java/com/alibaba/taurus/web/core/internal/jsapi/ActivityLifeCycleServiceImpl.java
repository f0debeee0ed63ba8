/*
 * JS API service that answers the closePage action. It replies success to the page, then asks the
 * hosting activity to close through LifecycleController, passing along the success flag from the
 * call's params.
 */
package com.alibaba.taurus.web.core.internal.jsapi;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.container.LifecycleController;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;

import java.util.Arrays;
import java.util.List;

public class ActivityLifeCycleServiceImpl implements JsApiService {

    private static final String TAG = "ActivityLifeCycleServiceImpl";
    private static final String CLOSE_PAGE_API = "closePage";

    private Runnable foregroundTask;

    private AppStateTracker.AppStateChangeListener appStateListener = new AppStateTracker.AppStateChangeListener() {
        @Override
        public void onAppForeground() {
            if(foregroundTask != null) {
                ThreadPool.getMainHandler().post(foregroundTask);
            }
        }

        @Override
        public void onAppBackground() {
        }
    };

	@Override
	public List<String> getApiNameList() {
        // A fixed-size list naming the single action this service answers.
        return Arrays.asList(CLOSE_PAGE_API);
	}

	@Override
	public boolean process(String action, JsApiContext jsApiContext, JsApiCallBack jsApiCallBack) {
        // Success is sent before the close is requested, so the reply goes out while the page is
        // still open. It is sent even when the close below does nothing.
        if (CLOSE_PAGE_API.equals(action)) {
            jsApiCallBack.onSuccess(null);
	    	finishPage(jsApiContext);
			return true;
        }

		// Any other action name returns false.
		return false;
	}

    private void finishPage(final JsApiContext jsContext) {
        // If the hosting activity does not implement LifecycleController, nothing is closed.
        if (jsContext.getActivity() instanceof LifecycleController) {
            JSONObject params = jsContext.getParams();
            // A missing params object or "success" entry counts as false. Otherwise its value is
            // passed straight to closePage.
            boolean success = params != null && params.getBooleanValue("success");
            ((LifecycleController) jsContext.getActivity()).closePage(success);
        }
    }
}
