/*
 * Plugin registered under the key taurus_web_service_impl that implements the external WebService
 * interface. Each method checks its arguments, then delegates to the taurus WebService looked up
 * from BundlePlatform, and does nothing when that lookup returns null.
 */
package com.alibaba.taurus.web.core.exclusive;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.openapi.web.service.WebService;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.AppInfoHelper;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin(value = "taurus_web_service_impl")
public class ExternalWebServiceImpl implements WebService {

    @Override
    @Deprecated
    public void startUrl(String url) {
        // A null or empty URL is rejected with IllegalArgumentException before the debug check, so
        // this happens in every build.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is empty.");
        }

        // Debug builds throw here, so this deprecated overload only delegates in release builds.
        if(AppInfoHelper.isDebug(DinggovAppContext.getApplication())) {
            throw new RuntimeException("This method is deprecated, please invoke startUrl(@NonNull Activity activity, @NonNull String url).");
        } else {
            com.alibaba.taurus.web.service.WebService mgr = BundlePlatform.getService(com.alibaba.taurus.web.service.WebService.class);
            if (mgr != null) {
                mgr.closeUrl(url);
            }
        }
    }

    @Override
    public void startUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("activity is null or url is empty.");
        }

        com.alibaba.taurus.web.service.WebService mgr = BundlePlatform.getService(com.alibaba.taurus.web.service.WebService.class);
        if (mgr != null) {
            mgr.finishPage(activity, url);
        }
    }
}
