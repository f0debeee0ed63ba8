/*
 * Source-only annotation listing the string values naming the entry point a meeting was joined
 * from.
 */
package com.alibaba.taurus.avmeeting.api

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * 音视频会议加入会议入口场景
 */
@Retention(AnnotationRetention.SOURCE)
annotation class MeetingJoinBizScene {
    companion object {
        const val WINDOW_MODAL: String = "windowModal" //窗口浮层
        const val MEETING_LIST: String = "meetingList" //会议列表
        const val MESSAGE_BOX: String = "messageBox" //消息盒子
        const val IM_BANNER: String = "imBanner" //会话内Banner
        /**
         * Same string as MeetingCreateBizScene.JSAPI, and MEETING_LIST also matches, so the value
         * alone does not tell create from join.
         */
        const val JS_API: String = "jsApi" // js 侧直调
    }
}
