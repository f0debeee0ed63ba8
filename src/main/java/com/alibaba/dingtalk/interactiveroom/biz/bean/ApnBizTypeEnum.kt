/*
 * Push business types, each carried as its type string.
 */
package com.alibaba.dingtalk.interactiveroom.biz.bean

enum class ApnBizTypeEnum(val type: String) {
    /**
     * 离座提醒
     */
    LeaveAlert("leaveStudyTogetherAlert");
}
