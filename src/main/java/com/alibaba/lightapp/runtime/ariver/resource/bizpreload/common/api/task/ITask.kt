package com.alibaba.lightapp.runtime.ariver.resource.bizpreload.common.api.task

import com.alibaba.fastjson.JSONObject

interface ITask {
    /**
     * 开始执行异步的网络请求任务
     * @param params    请求的参数
     * @param callback  请求的回调，请注意需要减少回调过程中的异常，以防造成crash
     */
    fun start(params: JSONObject, callback: ICallback)

    /**
     * 如果存在异步操作的任务，请在本方法内停止，建议对start方法内的操作进行**try catch**，防止任务之间相互影响
     */
    fun cancel()

    /**
     * Report each outcome through one of these. A cancelled task fails with
     * FAIL_ERROR_CODE_CANCEL, and bad params fail with FAIL_ERROR_CODE_PARAM_ERROR.
     */
    interface ICallback {
        /**
         * 任务执行成功时的回调，请注意回调时的异常捕获
         * @param data 成功时的数据，可以根据业务需要转换成JSONObejct或者String
         */
        fun onSuccess(data: ByteArray)

        /**
         * 任务执行失败时的回调，请注意回调时的异常捕获
         * @param errCode 失败的错误码
         * @param errMsg  失败的错误信息
         */
        fun onFail(errCode: String, errMsg: String)
    }

    /**
     * For getBatchStorage, FAIL_KEY marks the whole result as failed when any named storage is
     * missing. errorCode and errorMessage carry the details.
     */
    companion object Consts {
        /**
         * 参数错误时请使用此errorCode回调给业务方
         */
        const val FAIL_ERROR_CODE_PARAM_ERROR = "3"
        /**
         * 任务被停止的错误码
         */
        const val FAIL_ERROR_CODE_CANCEL = "4"
        const val LWP_PARAM_BODY = "body"
        /**
         * getBatchStorage 需要获取的storage
         */
        const val GET_BATCH_STORAGE_PARAM_NAMES = "names"
        /**
         * getBatchStorage 中获取不到任意一个指定的storage之后，整个回调的失败标志
         */
        const val FAIL_KEY = "__failed__"
        /**
         * 失败回调中的错误码key值
         */
        const val FAIL_KEY_ERROR_CODE = "errorCode"
        /**
         * 失败回调中的错误信息key值
         */
        const val FAIL_KEY_ERROR_MESSAGE = "errorMessage"
    }
}
