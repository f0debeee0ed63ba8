/*
 * Declares the contract for managing a live stream. A caller registers an IAMSDKLiveCallBack to
 * hear start, end, config-change and connect events, and reads status, start time and watermark
 * state through the getters. getLiveStatus returns one of the STATUS_ values, and onConfigChanged
 * receives keys such as CONFIG_KEY_WATER_MARK.
 */
package com.obravex.meeting.api.live

import com.obravex.meeting.api.AMSDKActionCallBack

/***
 * 直播管理器
 */
interface AMSDKLiveManager {

    interface IAMSDKLiveCallBack {
        //直播开始
        fun onLiveStarted(startTimeInMills: Long)

        //直播结束
        fun onLiveEnded(statistics: AMSDKLiveStatistics?)

        //直播配置改变
        fun onConfigChanged(configKey: String)

        //连接事件
        fun onConnectEvent(user: AMSDKLiveUser, event: AMSDKLiveConnectEvent)
    }

    companion object {
        const val STATUS_ONGOING: Int = 0//直播进行中
        const val STATUS_ENDED: Int = 1//直播结束
        const val STATUS_NOTICE: Int = 2//直播通知

        const val CONFIG_KEY_WATER_MARK: String = "waterMark"//水印配置更新
    }

    fun setLiveCallBack(callback: IAMSDKLiveCallBack)

    fun getWaterMarkOpened(): Boolean//水印开启

    fun getModifyWaterMarkEnable(): Boolean//是否可以开启关闭水印

    fun getLiveStatus(): Int//获取直播状态

    fun getLiveStartedTimeInMills(): Long//获取直播开始时间

    /**
     * The callback defaults to null, so callers may ignore the result.
     */
    fun modifyWaterMarkSetting(open: Boolean, callback: AMSDKActionCallBack? = null)//开启/关闭水印

}
