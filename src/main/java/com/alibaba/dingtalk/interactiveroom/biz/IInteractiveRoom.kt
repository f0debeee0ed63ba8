/*
 * Joins the base, console and sync room contracts into one room type and adds a query for which
 * RoomTypeEnum the room is.
 */
package com.alibaba.dingtalk.interactiveroom.biz

import com.alibaba.dingtalk.interactiveroom.biz.room.base.IRoomBase
import com.alibaba.dingtalk.interactiveroom.biz.room.console.IRoomConsole
import com.alibaba.dingtalk.interactiveroom.biz.room.sync.IRoomSync

interface IInteractiveRoom : IRoomBase,IRoomConsole,IRoomSync{

    fun getRoomType(): RoomTypeEnum?
}
