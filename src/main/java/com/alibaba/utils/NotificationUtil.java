/*
 * Tells the server that a notification window was dismissed, sending one window as a single-item
 * batch to the batch-dismiss path on a base URL from ConfigService.
 */
package com.alibaba.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.model.SystemModel;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;

import java.util.ArrayList;
import java.util.List;

public class NotificationUtil {

    public static void dismissWindow(String windowId, String windowBizType) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        // Without either the config or the network service the call returns silently and nothing
        // is sent.
        if (configService == null) {
            return;
        }
        String baseUrl = configService.getEnvConfig().getUrlByType(2);
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        if (networkService == null) {
            return;
        }
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // The request takes a list, so even one window is wrapped and sent as a JSON array string
        // in the windows parameter.
        List<SystemModel> list = new ArrayList<>();
        SystemModel model = new SystemModel();
        model.setWindowId(windowId);
        model.setWindowBizType(windowBizType);
        list.add(model);
        builder.setBaseUrl(baseUrl).setPath("/notification/batchWindowDismiss")
               .addParam("windows", JSON.toJSONString(list));
        // The response body is read as Void; success does nothing, and failure is only logged with
        // both ids, so callers get no result either way.
        networkService.sendAsyncWithCallback(builder.build(), Void.class, new ServiceCallBack() {
            @Override
            public void onFailure(BaseErrorMessage o) {
                handleError(o);
            }

            @Override
            public void handleError(BaseErrorMessage o) {
                GDLogUtil.error("NotificationUtil", "windowId:" + windowId + "windowBizType:" + windowBizType, o.errorMsg);
            }

            @Override
            public void onSuccess(Object o) {
                handleSuccess((Void) o);
            }

            public void handleSuccess(Void data) {

            }
        });
    }
}
