/*
 * Runs a JS API service after setting the locale of the activity's resources, or the application's
 * when no activity is set, to the language chosen in LanguageManager, then wraps the callback in a
 * monitoring proxy. A null context skips the locale step and is passed to the service as is. The
 * change updates the shared Resources object, so it also holds for later lookups through it.
 */
package com.alibaba.taurus.web.jsapi;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.utils.language.LanguageManager;

public class MonitorJsApiServiceProxy {
    private final JsApiService service;

    public MonitorJsApiServiceProxy(JsApiService service) {
        this.service = service;
    }

    public boolean processWithLocale(String apiName, JsApiContext context, JsApiCallBack callBack) {
        Resources resources = null;
        if (context != null) {
            if (context.getActivity() != null) {
                resources = context.getActivity().getResources();
            } else if (DinggovAppContext.getApplication() != null) {
                resources = DinggovAppContext.getApplication().getResources();
            }
        }
        // 修改 Locale
        if (resources != null) {
            // 获取当前语言并把本地语言修改成一样
            Configuration configuration = resources.getConfiguration();
            configuration.locale = LanguageManager.INSTANCE.getCurrentLanguageModel().getLocale();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return service.process(apiName, context, new MonitorJsApiCallbackProxy(apiName, context, callBack));

    }
}
