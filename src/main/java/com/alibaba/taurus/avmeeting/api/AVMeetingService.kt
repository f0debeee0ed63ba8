/*
 * Declares the meeting network operations: member queries, meeting listing, default settings,
 * creation in several forms, invite limits, meeting lookup and cancelling requests. Results come
 * back through BaseServiceCallBack. The companion holds a process-wide isEnabled flag and a shared
 * DEFAULT_TIMEOUT constant.
 */
package com.alibaba.taurus.avmeeting.api

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler
import com.alibaba.taurus.avmeeting.api.model.MeetingListModel
import com.alibaba.taurus.avmeeting.api.model.MemberListResp

/**
 * Most calls return an ApiExecutorHandler for the request, or null when no NetworkService is
 * registered. fetchDefaultSetting and prepareMeeting return none.
 */
interface AVMeetingService {

    /**
     * queryMembers and queryMembersPage take identical inputs and deliver the same response type,
     * so which one a caller uses decides the behaviour.
     */
    fun queryMembers(setting: CreateMeetingSetting, callBack: BaseServiceCallBack<MemberListResp>): ApiExecutorHandler?

    fun queryMembersPage(setting: CreateMeetingSetting, callBack: BaseServiceCallBack<MemberListResp>): ApiExecutorHandler?

    fun listMeetings(pageNo: Int, pageSize: Int, callBack: BaseServiceCallBack<MutableList<MeetingListModel?>>): ApiExecutorHandler?

    fun fetchDefaultSetting(callBack: BaseServiceCallBack<CreateMeetingResp?>)

    /**
     * Takes no callback and returns nothing, so a caller cannot observe its outcome through this
     * contract.
     */
    fun prepareMeeting(setting: CreateMeetingSetting)


    /**
     * All four creation calls share the same setting and callback types and differ only by name
     * here, so how setting is interpreted is left to the implementation.
     */
    fun createMeeting(setting: CreateMeetingSetting,
                      callBack: BaseServiceCallBack<CreateMeetingResp>): ApiExecutorHandler?

    fun createInstantMeeting(setting: CreateMeetingSetting,
                             callBack: BaseServiceCallBack<CreateMeetingResp>): ApiExecutorHandler?

    fun createReserveMeeting(setting: CreateMeetingSetting,
                             callBack: BaseServiceCallBack<CreateMeetingResp>): ApiExecutorHandler?

    fun createVideoMeeting(setting: CreateMeetingSetting, callBack: BaseServiceCallBack<CreateMeetingResp>): ApiExecutorHandler?

    fun getMemberInvitingLimit(setting: CreateMeetingSetting, callBack: BaseServiceCallBack<MemberInvitingLimitNumResp>): ApiExecutorHandler?

    fun getMeetingInfo(meetingId: String?): ApiExecutorHandler?

    fun cancelPending(): ApiExecutorHandler?

    fun cancelAll(): ApiExecutorHandler?

    companion object {
        // Mutable static with no synchronization, read and written directly by callers.
        @JvmStatic
        var isEnabled = false

        // Compile-time constant with no unit stated, not referenced by any member of this
        // interface.
        const val DEFAULT_TIMEOUT = 300
    }
}
