package com.alibaba.dingtalk.interactiveroom.biz.room.base

import com.alibaba.dingtalk.interactiveroom.biz.bean.QuitRoomTypeEnum

/**
 * Leaving the matched room on the server.
 */
interface IRoomBase {

    fun quitRoom(quitType: QuitRoomTypeEnum)
}
