/*
 * Mutable set of optional arguments for starting a classroom from a group conversation, covering
 * invited user IDs, courseware kept in cloud drive, and untyped conference settings.
 */
package com.alibaba.android.dingtalk.classroom.base.bean

/**
 * Every field has a default, so Java callers also get a no-argument constructor, and the data
 * class adds copy and equals.
 */
data class CreateClassroomParams(
        var classroomTitle: String? = null,
        /**
         * 群会话id
         */
        var conversationId: String? = null,
        var calleeUidList: MutableList<Long>? = null,
        /**
         * 课件id
         */
        var classroomBlackboardMediaId: String? = null,
        /**
         * 课件所在的cloudDrive空间id
         */
        var classroomBlackboardSpaceId: String? = null,
        /**
         * 课件所在的cloudDrive文件id
         */
        var classroomBlackboardFileId: String? = null,
        /**
         * 课件的type
         */
        var classroomBlackboardMediaFileType: String? = null,
        var classroomBlackboardMediaFileSize: Long = 0,
        var confPreset: Any? = null,
        var confRoomObject: Any? = null,
        var extInfo: String? = null,
        var needConfirmDialog: Boolean = false
)
