/*
 * Source-only annotation whose companion lists the string values naming the entry point a meeting
 * was created from. Only the strings survive compilation.
 */
package com.alibaba.taurus.avmeeting.api

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 音视频会议会议入口场景
 */
@Retention(AnnotationRetention.SOURCE)
annotation class MeetingCreateBizScene {
    companion object {
        const val USER_PROFILE: String = "userProfile" //个人主页
        const val SINGLE_CHAT: String = "singleChat" //单聊页
        const val SINGLE_CHAT_RECORD: String = "singleChatRecord" //单聊详情页
        const val GROUP_CHAT: String = "groupChat" //群聊页
        const val MEETING_LIST: String = "meetingList" //会议列表
        const val MEETING_LIST_ITEM: String = "meetingListItem" //会议列表 item
        /**
         * The constant's name and value differ, and the value actually used is "appBottomModal".
         */
        const val HOME_PAGE: String = "appBottomModal" //首页
        const val JSAPI: String = "jsApi" // js 侧直调
    }
}
