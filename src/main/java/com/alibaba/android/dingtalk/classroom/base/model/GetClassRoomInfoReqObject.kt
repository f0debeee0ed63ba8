/*
 * Request holder carrying one nullable conference id for a classroom info lookup.
 */
package com.alibaba.android.dingtalk.classroom.base.model

data class GetClassRoomInfoReqObject(
    var conferenceId: String? = null
)
