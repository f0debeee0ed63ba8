package com.obravex.meeting.api

import com.alibaba.fastjson.JSONObject

/** The media statistics of the meeting: "audio" and "video" arrays of stream reports, or false and null. */
interface AMSDKMediaStatusCallBack {
    fun onCompleted(success: Boolean, result: JSONObject?)
}
