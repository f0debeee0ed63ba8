package com.alibaba.dingtalk.interactiveroom.biz.bean

/**
 * MusicOperationReqObject.operateType and MusicStateObject.operateType values: the owner paused
 * the music, or the room moved on to the next one by itself.
 */
enum class MusicOperateTypeEnum(val value: Int) {
    Pause(1),
    AutoSwitch(2);
}
