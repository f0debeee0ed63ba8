package com.obravex.meeting.api.live

/** The figures of a live broadcast when it ends. */
class AMSDKLiveStatistics {
    var msgNum: Long = 0
    var uvNum: Long = 0
    var digNum: Long = 0
    var pvNum: Long = 0
    var giftCount: Long = 0
    var actualMsgSend: Long = 0
    var currentOnlineUsers: Long = 0
    var peakingCurrentUsers: Long = 0
    var giftSesame: Long = 0
    var commentCount: Long = 0
}
