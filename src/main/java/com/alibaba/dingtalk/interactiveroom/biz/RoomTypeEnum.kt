/*
 * Lists room types; each key names the conversation extension entry that holds that room's info.
 */
package com.alibaba.dingtalk.interactiveroom.biz

enum class RoomTypeEnum(var key: String) {
    StudyRoom("studyRoom");
}
