package com.alibaba.android.dingtalkbase.hotpatch;

/**
 * 用来拉取补丁信息的config接口回调
 *
 */

public interface PatchInfoCallback {

    /**
     * 成功获取到补丁信息
     *
     * @param source 补丁信息来源
     * @param info   补丁信息
     */
    void onInfoFetched(HotPatchSource source, String info);

    /**
     * 获取补丁信息失败
     *
     * @param source       补丁信息来源
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    void onInfoFetchFailed(HotPatchSource source, int errorCode, String errorMessage);
}
