/*
 * Serves four JS calls: two watermark-config lookups, enabling the VPN, and a local screenshot
 * policy. Of these, only enableVpn is also listed as public. process dispatches by name and
 * returns true for every known name whatever the outcome, because each handler answers through the
 * callback. Replies are synchronous except the VPN start. The watermark calls pass the page info
 * through the Dingguard service and return the resulting string parsed as JSON. The screenshot
 * policy toggles FLAG_SECURE on the activity window and sets the Dingguard mode.
 */
package com.alibaba.taurus.web.core.open.jsapi.security;

import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.openapi.vpn.extensionpoint.EpVpn;
import com.alibaba.android.dingtalk.openapi.vpn.model.VpnState;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.NetworkUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.dingguard.api.DingguardBizService;
import com.alibaba.taurus.vpn.core.VpnExtensions;
import com.alibaba.taurus.web.core.R;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;
import com.alibaba.taurus.web.jsapi.JsApiContext;
import com.alibaba.taurus.web.jsapi.JsApiService;
import com.alibaba.taurus.web.model.WebLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Js接口的实现
 *
 */
public class SecurityServiceImpl implements JsApiService {


    private static final String API_GET_WATER_MARK_CONFIG = "getWaterMarkConfig";
    private static final String API_GET_WATER_MARK_CONFIG_V2 = "getWaterMarkConfigV2";
    private static final String API_ENABLE_VPN = "enableVpn";
    private static final String API_SET_SCREENSHOT_POLICY = "setLocalScreenShotPolicy";

    /**
     * These policy strings from the JS params map to Dingguard modes 0, 1 and 2, and only "1" also
     * sets FLAG_SECURE.
     */
    private static final String POLICY_NORMAL = "0";
    private static final String POLICY_SECURE = "1";
    private static final String POLICY_STRICT = "2";


    @Override
    public List<String> getApiNameList() {
        ArrayList<String> result = new ArrayList<>();
        result.add(API_GET_WATER_MARK_CONFIG);
        result.add(API_GET_WATER_MARK_CONFIG_V2);
        result.add(API_ENABLE_VPN);
        result.add(API_SET_SCREENSHOT_POLICY);
        return result;
    }

    /**
     * This is the subset of getApiNameList that is exposed publicly, which is enableVpn alone.
     */
    @Override
    public List<String> getPublicApiNameList() {
        ArrayList<String> result = new ArrayList<>();
        result.add(API_ENABLE_VPN);
        return result;
    }

    /**
     * Unlike the scan and openApp services, context is not null-checked here. The handlers read
     * getParams() or getActivity() directly, so context must be non-null.
     */
    @Override
    public boolean process(String method, JsApiContext context, JsApiCallBack JsApiCallBack) {
        if (TextUtils.isEmpty(method)) {
            return false;
        }
        switch (method) {
            case API_GET_WATER_MARK_CONFIG:
                this.getWatermarkConfig(context, JsApiCallBack);
                return true;
            case API_GET_WATER_MARK_CONFIG_V2:
                this.getWatermarkConfigV2(context, JsApiCallBack);
                return true;
            case API_ENABLE_VPN:
                this.enableVpn(context, JsApiCallBack);
                return true;
            case API_SET_SCREENSHOT_POLICY:
                this.setScreenshotPolicy(context, JsApiCallBack);
                return true;
        }
        return false;
    }


    /**
     * pageInfo is passed to resolveUrl and the returned string is parsed into a JSON object for
     * the reply. A missing service, or an exception thrown while parsing, answers "3".
     */
    private void getWatermarkConfig(JsApiContext context, JsApiCallBack JsApiCallBack) {
        String pageInfo = context.getParams().getString("pageInfo");
        DingguardBizService securityService = BundlePlatform.getService(DingguardBizService.class);
        if (securityService == null) {
            JsApiCallBack.onSuccessString("3");
            return;
        }
        String resizeUrlResult = securityService.resolveUrl(pageInfo);
        try {
            JsApiCallBack.onSuccess(JSON.parseObject(resizeUrlResult));
        } catch (Exception e) {
            WebLogger.infoWithThrowable("SecurityServiceImpl", "getWatermarkConfig exception", e);
            JsApiCallBack.onSuccessString("3");
        }
    }

    /**
     * Same flow as getWatermarkConfig, except the page info goes through encodeValue instead of
     * resolveUrl.
     */
    private void getWatermarkConfigV2(JsApiContext context, JsApiCallBack JsApiCallBack) {
        String pageInfo = context.getParams().getString("pageInfo");
        DingguardBizService securityService = BundlePlatform.getService(DingguardBizService.class);
        if (securityService == null) {
            JsApiCallBack.onSuccessString("3");
            return;
        }
        String resizeUrlResult = securityService.encodeValue(pageInfo);
        try {
            JsApiCallBack.onSuccess(JSON.parseObject(resizeUrlResult));
        } catch (Exception e) {
            WebLogger.infoWithThrowable("SecurityServiceImpl", "getWatermarkConfig exception", e);
            JsApiCallBack.onSuccessString("3");
        }
    }

    /**
     * Network availability is checked first, and "25" is returned when there is none. A missing
     * plugin or EpVpn answers error "23". Otherwise the VPN state decides the reply: a null state
     * gives "-1", ENABLE gives "-1" with "vpn enable", CONNECT succeeds with enabled true, and any
     * other state starts the VPN. Every reply carries an "enabled" flag.
     */
    private void enableVpn(JsApiContext context, JsApiCallBack JsApiCallBack) {
        if (!NetworkUtil.isNetworkAvailable(context.getActivity())) {
            JsApiCallBack.onSuccessString("25");
            return;
        }
        VpnExtensions vpn = PluginManager.getInstance().getPlugin(VpnExtensions.class);
        if (vpn == null || vpn.getVpn() == null) {
            JSONObject data = new JSONObject();
            data.put("enabled", false);
            JsApiCallBack.onErrorWithData("23", "no vpn", data);
        } else {
            EpVpn enableVpn = vpn.getVpn();
            // getVpnState is called again for each comparison, so each branch reads the state
            // afresh rather than sharing a single value.
            if (enableVpn.getVpnState(context.getActivity()) == null) {
                JSONObject data = new JSONObject();
                data.put("enabled", false);
                JsApiCallBack.onErrorWithData("-1", "no vpn", data);
            } else if (enableVpn.getVpnState(context.getActivity()) == VpnState.ENABLE) {
                JSONObject data = new JSONObject();
                data.put("enabled", false);
                JsApiCallBack.onErrorWithData("-1", "vpn enable", data);

            } else if (enableVpn.getVpnState(context.getActivity()) == VpnState.CONNECT) {
                JSONObject data = new JSONObject();
                data.put("enabled", true);
                JsApiCallBack.onSuccess(data);

            } else {
                // The reply comes from this callback. Only Boolean.FALSE counts as failure, so a
                // null or any other object reports enabled true.
                enableVpn.startVpn(context.getActivity(), new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        JSONObject data = new JSONObject();
                        // A false result means the VPN did not start.
                        if (Boolean.FALSE.equals(o)) {
                            data.put("enabled", false);
                            JsApiCallBack.onErrorWithData("-1", "vpn start failed", data);
                            return;
                        }
                        data.put("enabled", true);
                        JsApiCallBack.onSuccess(data);

                    }

                    @Override
                    public void onException(String errorCode, String errorMessage) {
                        if (errorMessage != null) {
                            JSONObject data = new JSONObject();
                            data.put("enabled", false);
                            JsApiCallBack.onErrorWithData("-1", errorMessage, data);

                        } else {
                            JSONObject data = new JSONObject();
                            data.put("enabled", false);
                            JsApiCallBack.onErrorWithData("-1", "", data);

                        }

                    }
                });
            }
        }

    }

    /**
     * The default is the flavor boolean, or false if it is absent. When ConfigService exists, the
     * tenant_config key web_screenshot_configurable is read with that default.
     */
    private boolean isScreenshotConfigurable() {
        boolean configurable = FlavorConfigUtils.getBooleanConfig(R.string.web_screenshot_configurable, false);
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            return configService.getBooleanConfigOrDefault("tenant_config", "web_screenshot_configurable", configurable);
        } else {
            return configurable;
        }
    }

    /**
     * The call answers "3" when screenshots are not configurable, params are null or no Dingguard
     * service exists. These checks all run before the window is touched.
     */
    private void setScreenshotPolicy(JsApiContext context, JsApiCallBack back) {
        if (!isScreenshotConfigurable()) {
            if (back != null) {
                back.onSuccessString("3");
            }
            return;
        }

        JSONObject params = context.getParams();
        if (params == null) {
            if (back != null) {
                back.onSuccessString("3");
            }
            return;
        }

        String policy = params.getString("policy");

        DingguardBizService service = BundlePlatform.getService(DingguardBizService.class);
        if (service == null) {
            if (back != null) {
                back.onSuccessString("3");
            }
            return;
        }

        // FLAG_SECURE is set only for "1" and is cleared for every other value, including "2" and
        // a missing policy. Example: policy "2" clears the flag and then sets mode 2.
        if (context.getActivity() != null) {
            if (POLICY_SECURE.equals(policy)) {
                context.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                context.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }

        // An unrecognized or missing policy leaves the mode unchanged but still replies with an
        // empty success object, after the flag was cleared above.
        if (POLICY_NORMAL.equals(policy)) {
            service.setMode(0);
        } else if (POLICY_SECURE.equals(policy)) {
            service.setMode(1);
        } else if (POLICY_STRICT.equals(policy)) {
            service.setMode(2);
        }

        if (back != null) {
            back.onSuccess(new JSONObject());
        }
    }

}
