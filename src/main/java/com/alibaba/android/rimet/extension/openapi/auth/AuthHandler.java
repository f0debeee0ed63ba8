package com.alibaba.android.rimet.extension.openapi.auth;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.rimet.extension.openapi.auth.model.ApiAuthInfo;

import java.util.List;

/**
 * 授权处理器
 */
public interface AuthHandler {
    /**
     * 检查Api的授权信息
     * @param bundleId 调用方bundleId
     * @param apiNames 待校验的Api信息
     * @param callback 回调接口 返回授权结果 应该是和需要校验的apiNames一一对应的结果
     */
    void checkApiAuth(String bundleId, List<String> apiNames, final ApiCallback<List<ApiAuthInfo>> callback);
    void onStart();
}
