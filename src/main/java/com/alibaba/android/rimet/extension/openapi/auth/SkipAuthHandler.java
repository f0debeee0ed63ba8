/*
 * Approves every requested API. checkApiAuth answers at once with one ApiAuthInfo marked true per
 * name, in input order, and onStart does nothing.
 */
package com.alibaba.android.rimet.extension.openapi.auth;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.rimet.extension.openapi.auth.model.ApiAuthInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 不处理授权的handler实现
 * 对校验的结果都返回true
 */
public class SkipAuthHandler implements AuthHandler {
    @Override
    public void onStart() {

    }

    @Override
    public void checkApiAuth(String bundleId, List<String> apiNames, ApiCallback<List<ApiAuthInfo>> callback) {
        List<ApiAuthInfo> result = new ArrayList<>();
        // Duplicate names give duplicate entries, and an empty list gives an empty result.
        for (String api: apiNames) {
            result.add(new ApiAuthInfo(api, true));
        }
        callback.onSuccess(result);
    }
}
