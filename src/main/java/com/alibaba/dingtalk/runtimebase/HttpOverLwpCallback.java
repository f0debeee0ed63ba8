package com.alibaba.dingtalk.runtimebase;

import org.json.JSONObject;

/**
 * 通过Lwp执行http请求的callback
 *
 */
public interface HttpOverLwpCallback {

    /**
     * 请求已经发送， 并且成功
     * @param responseData 返回的数据
     */
    void onSuccess(JSONObject responseData);

    /**
     * 失败
     */
    void onFailure(int errorCode, String errorMsg);
}
