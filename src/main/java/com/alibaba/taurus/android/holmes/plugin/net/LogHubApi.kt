/*
 * Forwards log uploads to MetaxApiService and records each request through HolmesLogger.
 * commitLogs sends a batch of log strings for a business type, and uploadLogMedia sends the ID of
 * an already uploaded file. Neither method returns a result; the outcome reaches the caller only
 * through the callback it passes in.
 */
package com.alibaba.taurus.android.holmes.plugin.net

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.android.holmes.plugin.utils.HolmesLogger
import com.alibaba.taurus.android.metax.api.MetaxApiService
import com.alibaba.taurus.android.metax.api.bean.LogCommitResponse
import com.alibaba.taurus.android.metax.api.bean.LogUploadResponse

/**
 * 日志服务上传接口类
 *
 */
object LogHubApi {
    private const val TAG = "LogHubApi"

    /**
     * 上传大部分类型的日志接口
     *
     * @param callBack 回调函数
     * @param bizType  业务标识
     * @param logs     需要上传的日志内容
     */
    fun commitLogs(bizType: String, logs: List<String>, callBack: BaseServiceCallBack<LogCommitResponse>) {
        MetaxApiService.commitLogs(bizType, logs, callBack)
        // This line is written after the service call returns, so it does not reflect what the
        // callback later reports. The whole list is serialized to JSON for this line.
        HolmesLogger.info(TAG,  "$bizType--->${JSON.toJSONString(logs)}")
    }


    /**
     * 上传大文件接口
     *
     * @param bizType  业务标识
     * @param callBack 回调函数
     * @param mediaId  文件ID
     */
    fun uploadLogMedia(bizType: String, mediaId: String, callBack: BaseServiceCallBack<LogUploadResponse>) {
        MetaxApiService.uploadLogMediaId(bizType, mediaId, callBack)
        HolmesLogger.info(TAG, "$bizType--->midiaID=$mediaId")
    }
}
