/*
 * Defines the annotation plugin contract. A caller registers an AMSDKAnnotationCallBack, requests
 * to join with askForJoin, and gets the outcome through onAskJoinResult. Incoming annotation data
 * arrives as raw strings through onReceiveMessage, and sendMessage sends outgoing data. The
 * companion's CODE_ strings name success and the failure reasons.
 */
package com.obravex.meeting.api.plugins

import com.obravex.meeting.api.AMSDKActionCallBack

interface AMSDKAnnotationManager {


    companion object {

        /**
         * Every code is a String, and success is "0" rather than a number, so compare codes as
         * strings.
         */
        const val CODE_SUCCESS = "0"//success

        const val CODE_NO_PERMISSION = "-1" //媒体权限不足（没有开启音视频）

        const val CODE_TARGET_NOT_SUPPORT = "-2" //分享端不支持

        const val CODE_TARGET_NETWORK_ERROR = "-3" //分享端网络异常

        const val CODE_TARGET_NO_RESPONSE = "-4" //分享端COM端无响应

        const val CODE_NOT_SUPPORT_WHEN_SHARING_APPLICATION = "-5" //分享应用时不支持

        const val CODE_PARSE_RESULT_FAILED = "parseResultFailed"//解析标注成功与否的回调数据失败，几率很小

        const val CODE_TIME_OUT = "joinTimeOut"//加入超时

        const val CODE_INTERNAL_ERR = "internalError"//内部错误，几率很小
    }

    interface AMSDKAnnotationCallBack {
        fun onAskJoinResult(success: Boolean, errCode: String, msg: String?)

        fun onReceiveMessage(fromUuid: String, rawData: String)

        fun onAllowStatusChanged(newStatus: Boolean, targetWidth: Int, targetHeight: Int)
    }

    fun setCallBack(callBack: AMSDKAnnotationCallBack)

    fun sendMessage(toUuid: String?, msgContent: String, callback: AMSDKActionCallBack)

    val available: Boolean//是否开启批注功能

    fun askForJoin(userName: String)

    val strokeDisAppearTimeInMills: Int //批注线条消失时间  -1为不消失

    val allowJoinErrCode: String

    val allowJoinErrMsg: String?

    val allowJoin: Boolean //是否运行其他人对自己的批注

    val targetWidth: Int

    val targetHeight: Int
}
