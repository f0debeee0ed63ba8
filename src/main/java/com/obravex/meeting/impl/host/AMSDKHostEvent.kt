package com.obravex.meeting.impl.host

/**
 * @description: 本文件将定义所有关于实际主持人的业务通道事件消息
 */
object AMSDKHostEvent {
    // 通用权限更新
    const val memberPrivilegeUpdate = "memberprivilegeupdate"
    // 主持人权益更新
    const val appointmentPrivilegeUpdate = "appointmentprivilegeupdate"
    // 勿扰模式更新
    const val appointmentLockUpdate = "appointmentlockupdate"
    // 入会通过校验
    const val permissionCheck = "permissioncheck"
    //主持人入会
    const val masterOnlineNotify = "masteronlinenotify"
    // Broadcast消息
    // 通用权益更新
    const val appointmentPrivilegeBroadcast = "appointmentprivilegebroadcast"
    // 授权主持人
    const val appointmentMasterSet = "appointmentmasterset"
    // 回收主持人权限
    const val appointmentMasterRecycle = "appointmentmasterrecycle"
    // 申请权限
    const val permissionApply = "permissionapply"
    // 申请权限推送给主持人
    const val permissionApplyMasterNotify = "permissionapplymasternotify"
    // 授权主持人，主持人确认
    const val appointmentMasterSetConfirm = "appointmentmastersetconfirm"
    // 回收主持人，主持人确认
    const val appointmentMasterRecycleConfirm = "appointmentmasterrecycleconfirm"

    // Request消息
    // 勿擾模式錯誤
    const val appointmentLockNotify = "appointmentlocknotify"
    // 回收主持人授權錯誤
    const val appointmentMasterRecycleNotify = "appointmentmasterrecyclenotify"
    // 授权主持人错误
    const val appointmentMasterSetNotify = "appointmentmastersetnotify"
    // 主持人权益消息错误
    const val appointmentPrivilegeNotify = "appointmentprivilegenotify"
    // 入会信息权益消息
    const val memberPrivilegeNotify = "memberprivilegenotify"
    //重复的主持人入会广播
    const val masterOnlineBroadcast = "masteronlinebroadcast"
    //隐藏普通成员
    const val hideMeetingMemberNotify = "hidemeetingmembernotify"
    //入会高亮
    const val meetingRemindMessageNotify = "meetingremindmessagenotify"
}
