/*
 * Optional arguments for joining a classroom; by default it pre-joins with the camera off, the
 * microphone on and engine type 0.
 */
package com.alibaba.android.dingtalk.classroom.base.bean

data class JoinClassroomParams(
        var classroomId: String? = null,
        var teacherUid: String? = null,
        var title: String? = null,
        var activeConfMemberUidList: MutableList<Long>? = null,
        var extInfo: String? = null,
        var needPreJoin: Boolean = true,
        var closeCamera: Boolean = true,
        var closeMic: Boolean = false,
        var engineType: Long = 0
)
