/*
 * Response holder for classroom info: source and status codes, title, room limit with its notice,
 * start time, cid and nested live details.
 */
package com.alibaba.android.dingtalk.classroom.base.model

data class GetClassRoomInfoRspObject(
    var classSource: Int? = null,
    var title: String? = null,
    var status: Int? = null,
    var liveInfoModel: ClassRoomLiveInfoObject? = null,
    var roomLimit: Int? = null,
    var roomLimitNotice: String? = null,
    var apptBeginTime: Long? = null,
    var cid: String? = null
)
