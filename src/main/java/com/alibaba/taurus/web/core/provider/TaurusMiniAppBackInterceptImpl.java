/*
 * Intercepts the back action for the single app CLOUD_DISK_APP_ID. When its current URI lacks "#"
 * followed by the start parameter "page", back is consumed and a "back" event is sent to the app
 * through WebService instead. Other apps, and CLOUD_DISK_APP_ID on its start page, get false, so
 * normal back handling runs.
 */
package com.alibaba.taurus.web.core.provider;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.engine.api.extensions.back.BackInterceptPoint;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.mpaas.MpaasLogger;
import com.alibaba.taurus.web.service.WebService;

public class TaurusMiniAppBackInterceptImpl implements BackInterceptPoint {

    private static final String TAG = "TaurusMiniAppCloseIntercept";
    private static final String CLOUD_DISK_APP_ID = "1000000000000004";

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public boolean intercepted(Render render, int i, CommonBackPerform.BackHandler backHandler, GoBackCallback goBackCallback) {
        try {
            if (render.getAppId().equals(CLOUD_DISK_APP_ID)) {
                MpaasLogger.logError(TAG, "intercept CLOUD_DISK_ID");
                // With start parameter page set to "home", a URI ending in #home returns false and
                // one ending in #detail is intercepted; because this is a contains test, #homeList
                // also counts as the start page.
                if (!render.getCurrentUri().contains("#" + render.getStartParams().get("page"))) {
                    MpaasLogger.logError(TAG, "intercept uri: " + render.getCurrentUri());
                    WebService webService = BundlePlatform.getService(WebService.class);
                    if(webService != null) {
                        MpaasLogger.logError(TAG, "cloud disk send back event");
                        webService.sendUrlEvent(CLOUD_DISK_APP_ID, "back", new JSONObject(), null);
                    }

                    // Returns true even when no WebService is available, so the back action is
                    // swallowed without an event.
                    return true;
                }
            }
        } catch (Exception e) {
            // A null app id, URI or start parameters throws and ends here, so default back
            // handling runs.
            MpaasLogger.logError(TAG, "intercepted error: " + e.getMessage());
            return false;
        }

        return false;
    }
}
