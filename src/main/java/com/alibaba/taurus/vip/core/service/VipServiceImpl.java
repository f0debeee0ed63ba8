/*
 * Answers VIP questions for the logged-in employee in two ways. fetchVipStatus asks the server for
 * the employee's tags and reports VIP or NORMAL through a callback, with a one-second timeout. The
 * getters read values that VipInfoManager keeps, keyed by the login refresh token and employee
 * code. Refresh, update and logout calls pass straight through to VipInfoManager, so its state is
 * what the getters later see.
 */
package com.alibaba.taurus.vip.core.service;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;
import com.alibaba.taurus.vip.model.VipStatus;
import com.alibaba.taurus.vip.service.VipService;

public class VipServiceImpl implements VipService {


    private static final String FETCH_ERROR_MESSAGE = "VIP Info Fetch Error";
    /**
     * Error code passed to the callback when the one-second timer fires before any network reply.
     */
    private static final String TIMEOUT_CODE = "-100";
    private static final String TAG = "VipServiceImpl";

    /**
     * Resolved once per instance at construction, so ConfigService must already be available from
     * BundlePlatform when this class is created.
     */
    private final String baseUrl = BundlePlatform.getService(ConfigService.class).getEnvConfig().getUrlByType(2);

    @Override
    public void fetchVipStatus(
            String tenantId,
            String employeeCode,
            final BaseServiceCallBack<VipStatus> callback
    ) {
        // Shared by the timer and both network callbacks: whichever runs first sets it and
        // reports, and later ones see true and return. A one-element array is used because
        // anonymous classes can only capture effectively final locals.
        final boolean[] requestFinished = {false};
        NetworkService service = BundlePlatform.getService(NetworkService.class);

        NetworkRequest networkRequest = new NetworkRequest.Builder()
                .setBaseUrl(baseUrl)
                .setPath("/rpc/fusion/employee/getEmployeeTags")
                .addParam("tenantId", tenantId)
                .addParam("employeeCode", employeeCode)
                .addParam("tagType", "SYSTEM")
                .build();
        // Bound to the calling thread's Looper, so fetchVipStatus must be called on a thread that
        // has one, and the timeout Runnable runs on that thread.
        Handler handler = new Handler();
        // Report a timeout if no response arrives within one second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!requestFinished[0]) {
                    requestFinished[0] = true;
                    if (callback != null) {
                        callback.onError(new BaseErrorMessage(TIMEOUT_CODE, "vip request out time"));
                    }
                }
            }
        }, 1000);
        // With no NetworkService, no request is sent, and the only outcome is the timeout error
        // one second later.
        if (service != null) {
            service.sendAsyncWithCallback(networkRequest, Object.class, new ServiceCallBack<Object>() {
                @Override
                public void onSuccess(Object response) {
                    if (requestFinished[0]) {
                        return;
                    }
                    requestFinished[0] = true;
                    try {
                        // A response that is not a JSONArray, or is an empty array, yields NORMAL
                        // rather than an error.
                        if (response instanceof JSONArray) {
                            if (((JSONArray) response).size() > 0) {   //检测 TAG
                                boolean isVip = false;
                                // Stops at the first JSONObject whose non-empty tagCode is a key
                                // of VipInfoManager's tag mapping. For example,
                                // [{"tagCode":"A"},{"x":1}] with "A" mapped gives VIP; elements
                                // that are not objects or lack tagCode are skipped.
                                for (Object value : (JSONArray) response) {
                                    if (value instanceof JSONObject) {
                                        if (!TextUtils.isEmpty(((JSONObject) value).getString("tagCode"))) {
                                            String tagCode = ((JSONObject) value).getString("tagCode");
                                            if (VipInfoManager.INSTANCE.getTagMapping().containsKey(tagCode)) {
                                                isVip = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (isVip) {
                                    if (callback != null) {
                                        callback.onSuccess(VipStatus.VIP);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onSuccess(VipStatus.NORMAL);
                                    }
                                }

                            } else {
                                if (callback != null) {
                                    callback.onSuccess(VipStatus.NORMAL);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(VipStatus.NORMAL);
                            }
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onSuccess(VipStatus.NORMAL);
                        }
                    }
                }

                @Override
                public void onError(BaseErrorMessage baseErrorMessage) {
                    if (requestFinished[0]) {
                        return;
                    }
                    requestFinished[0] = true;
                    // A null error message still marks the request finished, so neither the timer
                    // nor this path calls the callback.
                    if (baseErrorMessage != null && callback != null) {
                        callback.onError(baseErrorMessage);
                    }
                }
            });
        }

    }

    /**
     * Returns UNKNOWN when no user is logged in or VipInfoManager has no status for the current
     * refresh token and employee code.
     */
    @Override
    public VipStatus getVipStatus() {
        if (LoginManager.getInstance().getUserInfo() == null) {
            return VipStatus.UNKNOWN;
        }
        VipStatus status = VipInfoManager.INSTANCE.getVipStatus(LoginManager.getInstance().getRefreshToken(), LoginManager.getInstance().getUserInfo().employeeCode);
        if (status == null) {
            return VipStatus.UNKNOWN;
        }
        return status;
    }

    /**
     * Falls back to "common" when no user is logged in or the stored tag is null or empty.
     */
    @Override
    public String getVipTagValue() {
        if (LoginManager.getInstance().getUserInfo() == null) {
            return "common";
        }
        String vipTag = VipInfoManager.INSTANCE.getVipTag(LoginManager.getInstance().getRefreshToken(), LoginManager.getInstance().getUserInfo().employeeCode);
        if (TextUtils.isEmpty(vipTag)) {
            return "common";
        }
        return vipTag;
    }

    /**
     * Level and layer are both the tag value from getVipTagValue, including its "common" fallback.
     */
    @Override
    public String getVipLevel() {
        return getVipTagValue();
    }

    @Override
    public String getVipLayer() {
        return getVipTagValue();
    }

    /**
     * Delegates to refreshVipInfo, which hands the work to VipInfoManager instead of calling
     * fetchVipStatus.
     */
    @Override
    public void updateUserInfo(String tenantId, String employeeCode) {
        refreshVipInfo(tenantId, employeeCode);
    }

    /**
     * Logout only clears the tags held by VipInfoManager.
     */
    @Override
    public void onLogout() {
        clearUserTags();
    }

    @Override
    public void refreshVipInfo(String tenantId, String employeeCode) {
        VipInfoManager.INSTANCE.refreshVipInfo(tenantId, employeeCode);
    }

    @Override
    public void clearUserTags() {
        VipInfoManager.INSTANCE.clearUserTags();
    }

}
