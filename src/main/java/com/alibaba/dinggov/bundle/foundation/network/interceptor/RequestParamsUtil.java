/*
 * Fills an outgoing network request with fixed client details about the device, the OS, the app's
 * versions, the corp id and which mini-app container is in use. Each value goes to the request's a
 * method as a name/value pair. A label lookup helper sits alongside.
 */
package com.alibaba.dinggov.bundle.foundation.network.interceptor;

import android.content.pm.PackageInfo;
import android.os.Build;

import anetwork.channel.Request;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.AppUtil;
import com.alibaba.taurus.mpaas.service.MpaasInitService;

class RequestParamsUtil {

    static void addDeviceParams(Request request) {
        request.a("clientDeviceType", "Android");
        // Brand and model are joined by one space, so brand "acme" and model "X1" give "acme X1".
        request.a("clientDeviceModel",
            Build.BRAND + " " + com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL());
        request.a("clientDeviceOSVersion",
            com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION.getRELEASE());
        request.a("clientAppName", DinggovAppContext.getContext().getPackageName());
        request.a("clientAppVersion",
            DinggovAppContext.getAppVersion());
        request.a("projectVersion",
            AppUtil.getVersionName(DinggovAppContext.getContext()));
        request.a("clientChannelId",
            DinggovAppContext.getCorpId());

        // The mpaas value is sent only when an MpaasInitService is registered with the bundle
        // platform; otherwise the container is reported as dingtalk.
        MpaasInitService mpaasInitService = (MpaasInitService)BundlePlatform.getService(MpaasInitService.class);
        if (mpaasInitService != null) {
            request.a("clientMiniAppContainerType", "mpaas");
        } else {
            request.a("clientMiniAppContainerType", "dingtalk");
        }
    }

    // Resolves the app's label, falling back to the package name.
    private static String getAppLabel() {
        try {
            PackageInfo packageInfo = DinggovAppContext.getContext().getPackageManager().getPackageInfo(
                DinggovAppContext.getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // When the label is a literal rather than a resource, labelRes is 0 and getString
            // throws, which lands in the catch below.
            return DinggovAppContext.getContext().getResources().getString(labelRes);
        } catch (Exception e) {
            return DinggovAppContext.getContext().getPackageName();
        }
    }

}
