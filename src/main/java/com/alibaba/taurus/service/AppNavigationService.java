/*
 * Implements NavService by routing URIs through ARouter, except that a web URL with an empty path
 * goes to WebService.finishPageLegacy. The for-result variants only navigate when the context is
 * an Activity and otherwise do nothing. Exceptions from any method are logged under BizBase with
 * the URI and not rethrown.
 */
package com.alibaba.taurus.service;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.navigation.NavService;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.UrlUtil;
import com.alibaba.taurus.web.service.WebService;

public class AppNavigationService implements NavService {

    private static final String TAG = "AppNavigationService";

    @Override
    public void navigate(Context context, Uri uri) {
        try {
            // Only URIs with an empty path that also count as web URLs go to WebService; every
            // other URI, web or not, is resolved as an ARouter route.
            if (TextUtils.isEmpty(uri.getPath()) && UrlUtil.isWebUrl(uri.toString())) {
                WebService service = BundlePlatform.getService(WebService.class);
                // If WebService is not registered, the web URL is dropped with no log.
                if (service != null) {
                    service.finishPageLegacy(context, uri.toString());
                }
            } else {
                // Route-not-found cases go to the registered DegradeService, not to the catch
                // below.
                ARouter.getInstance().build(uri).navigation(context);
            }
        } catch (Exception e) {
            GDLogUtil.error("BizBase", TAG, "error uri:" + uri.toString());
        }
    }

    @Override
    public void navigateForResult(Context context, Uri uri, int requestCode) {
        try {
            if (context instanceof Activity) {
                // ARouter only delivers a result to an Activity, so any other context type falls
                // through without navigating or logging.
                ARouter.getInstance().build(uri).navigation((Activity) context, requestCode);
            }
        } catch (Exception e) {
            GDLogUtil.error("BizBase", TAG, "error uri:" + uri.toString());
        }
    }

    @Override
    public void navigateWithBundle(Context context, Uri uri, Bundle bundle) {
        try {
            // Same web-URL check as navigate; the bundle is not passed to WebService on this path.
            if (TextUtils.isEmpty(uri.getPath()) && UrlUtil.isWebUrl(uri.toString())) {
                WebService service = BundlePlatform.getService(WebService.class);
                if (service != null) {
                    service.finishPageLegacy(context, uri.toString());
                }
            } else {
                ARouter.getInstance().build(uri).with(bundle).navigation(context);
            }
        } catch (Exception e) {
            GDLogUtil.error("BizBase", TAG, "error uri:" + uri.toString());
        }
    }

    @Override
    public void navigateWithBundleForResult(Context context, Uri uri, Bundle bundle, int requestCode) {
        try {
            if (context instanceof Activity) {
                // Same as navigateForResult, with the bundle extras attached to the route.
                ARouter.getInstance().build(uri).with(bundle).navigation((Activity) context, requestCode);
            }
        } catch (Exception e) {
            GDLogUtil.error("BizBase", TAG, "error uri:" + uri.toString());
        }
    }

}
