package com.alibaba.dingtalk.interactiveroom.biz.bean

/**
 * QuitRoomReqObject.type values: why the member leaves the room.
 */
enum class QuitRoomTypeEnum(val value: Int) {
    /**
     * The member stayed away longer than the room's full-leave interval.
     */
    Offline(1);
}
