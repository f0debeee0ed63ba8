package com.alibaba.dingtalk.runtimebase.share;

import com.alibaba.laiwang.tide.share.business.ShareInfo;

import org.json.JSONObject;

/**
 * 分享拦截器接口
 */
public interface IShareInterceptor {

    /**
     * @param shareParams 分享传递进来的所有参数
     * @param info 分享内容详情
     */
    boolean intercept(JSONObject shareParams, ShareInfo info);
}
