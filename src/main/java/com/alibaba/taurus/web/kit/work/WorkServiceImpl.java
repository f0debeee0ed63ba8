/*
 * Wraps the portal and frequent-app endpoints under the type-2 base URL from ConfigService and
 * sends each request through NetworkService asynchronously. Each method builds a NetworkRequest,
 * picks the type the response body is decoded into, and forwards the outcome to the caller's
 * BaseServiceCallBack. getPortalList and getPortalModels call the same path but decode it
 * differently: one into PortalListResultBean, the other into a list of PortalItem taken from the
 * "portals" field. saveOpenEvent reports an app-open event and ignores the reply.
 */
package com.alibaba.taurus.web.kit.work;

import android.os.Bundle;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.taurus.network.callback.ResultServiceCallBack;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.network.IResult;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.web.core.utils.PortalItem;
import com.alibaba.taurus.web.kit.work.workpanel.WorkPanelItem;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.ArrayList;
import java.util.List;

public class WorkServiceImpl {

    private static final String CONNECT_TIME_KEY = "web_set_connect_time";
    private static final String TAG = "WorkServiceImpl";

    /**
     * Fetches the portal list as a PortalListResultBean, with a connect timeout read from remote
     * config. The bundle acts as an out-parameter: when the request finishes, the "Request-Id"
     * response header is stored in it under "requestId". A null callback is allowed; the result is
     * then only logged.
     */
    public static void getPortalList(Bundle bundle, final BaseServiceCallBack<PortalListResultBean> callback) {
        String baseUrl = BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(2);
        NetworkService networkService = BundlePlatform.getService(NetworkService.class);
        NetworkRequest.Builder builder = new NetworkRequest.Builder().setBaseUrl(baseUrl).setPath("/govWork/portal/getPortalList");

        // Fallback timeout, kept when the config service is missing or its value can't be parsed.
        // For example, a config value of "abc" throws NumberFormatException at parseLong, the
        // catch logs it, and the timeout stays 3000.
        long connectTime = 3000;
        try {
            ConfigService configService = BundlePlatform.getService(ConfigService.class);
            if (configService != null) {

                // The "app_config" namespace with key web_set_connect_time is read as a string,
                // and "3000" is returned when the key is absent. The number is passed to
                // setConnectTimeout unchanged, so "5000" yields 5000.
                String timeoutStr = configService.getStringConfigWithFallback("app_config", CONNECT_TIME_KEY, "3000");
                connectTime = Long.parseLong(timeoutStr);
            }
        } catch (Exception e) {
            WebLogger.verbose(TAG, e.getMessage());
        }
        builder.setConnectTimeout(connectTime);

        networkService.sendAsync(builder.build(), PortalListResultBean.class,
                new ResultServiceCallBack<PortalListResultBean>() {
                    @Override
                    public void onSuccess(PortalListResultBean result) {
                        WebLogger.debug(TAG, "onSuccess====" + result);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(BaseErrorMessage error) {
                        WebLogger.verbose(TAG, "getPortalList fail, errorCode =" + error.errorCode + "errorMsg ="
                                + error.errorMsg);
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onFinish(IResult response) {
                        // The header is read from the raw response in onFinish, separately from
                        // onSuccess and onError.
                        String requestId = (String)response.getHeaders().get("Request-Id");
                        // Callers must read "requestId" from the bundle only after this callback
                        // has run, because the value is written asynchronously.
                        bundle.putString("requestId", requestId);
                    }

                });
    }

    /**
     * Loads the user's frequent apps for terminalType APP and delivers them as a list of
     * WorkPanelItem. A null callback only suppresses delivery.
     */
    public static void queryFrequentApps(final BaseServiceCallBack<List<WorkPanelItem>> listBaseServiceCallBack) {

        String baseUrl = BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(2);

        // The "List" result type, together with WorkPanelItem.class in sendAsync, tells
        // NetworkService to decode the body as a list of that element type.
        final NetworkRequest request = new NetworkRequest.Builder().setBaseUrl(baseUrl).setPath("/govWork/app/queryFrequentApps")
                .setResultType("List").addParam("terminalType", "APP").build();

        BundlePlatform.getService(NetworkService.class).sendAsync(request, WorkPanelItem.class, new ServiceCallBack<List<WorkPanelItem>>() {
            @Override
            public void onSuccess(List<WorkPanelItem> result) {
                WebLogger.debug(TAG, "onSuccess==========" + result.toString());
                if (listBaseServiceCallBack != null) {
                    listBaseServiceCallBack.onSuccess(result);
                }
            }

            @Override
            public void onError(BaseErrorMessage error) {

                WebLogger.verbose(TAG, "queryFrequentApps fail, errorCode =" + error.errorCode + "errorMsg =" + error.errorMsg);
                if (listBaseServiceCallBack != null) {
                    listBaseServiceCallBack.onError(error);
                }
            }
        });
    }

    /**
     * Records that an app was opened from a workbench panel. workPanelItem and its app-type
     * properties are dereferenced, so neither may be null.
     */
    public static void saveOpenEvent(WorkPanelItem workPanelItem) {
        // The event is sent only when the portal id is non-zero and an app id is present;
        // otherwise the method does nothing.
        if (workPanelItem.getPortalId() != 0 && workPanelItem.getAppTypeProperties().getAppId() != null) {
            String baseUrl = BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(2);

            // portalId is turned into a string by concatenation because addParam takes string
            // values.
            final NetworkRequest request = new NetworkRequest.Builder().setBaseUrl(baseUrl).setPath("/govWork/portal/saveEvent")
                    .addParam("eventType", "OPEN_APP").addParam("portalId", workPanelItem.getPortalId() + "")
                    .addParam("appId", workPanelItem.getAppTypeProperties().getAppId()).build();

            // The reply is decoded as a String and both callbacks are empty, so success and
            // failure look the same to the caller.
            BundlePlatform.getService(NetworkService.class).sendAsync(request, String.class, new ServiceCallBack<String>() {
                @Override
                public void onSuccess(String workModelList) {

                }

                @Override
                public void onError(BaseErrorMessage error) {
                }
            });
        }
    }

    /**
     * Same path as getPortalList, but the body is read as a string and its "portals" array is
     * mapped to PortalItem. The callback is used without a null check, so it must not be null. A
     * null body yields an empty list.
     */
    public static void getPortalModels(final BaseServiceCallBack<List<PortalItem>> callback) {
        String baseUrl = BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(2);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.setBaseUrl(baseUrl).setPath("/govWork/portal/getPortalList");
        BundlePlatform.getService(NetworkService.class).sendAsync(builder.build(), String.class,
                new ServiceCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (result == null) {
                                WebLogger.debug(TAG, "onSuccess====result is null");
                                callback.onSuccess(new ArrayList<PortalItem>());
                                return;
                            }
                            WebLogger.debug(TAG, "onSuccess====" + result.toString());

                            // Only the "portals" field of the body is used; it is re-serialized to
                            // a string and parsed as an array of PortalItem.
                            JSONObject object = JSON.parseObject(result);
                            String value = object.getString("portals");
                            List<PortalItem> workModels = JSON.parseArray(value, PortalItem.class);
                            callback.onSuccess(workModels);
                        } catch (Exception e) {
                            // Any parse failure, such as a body that isn't a JSON object, is
                            // reported through onSuccess with an empty list, never through
                            // onError.
                            WebLogger.debug(TAG, e.getMessage());
                            callback.onSuccess(new ArrayList<PortalItem>());
                        }

                    }

                    @Override
                    public void onError(BaseErrorMessage error) {

                        // Only transport or server errors from NetworkService reach onError,
                        // unchanged.
                        callback.onError(error);
                    }
                });
    }
}
