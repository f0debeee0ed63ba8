/*
 * Small parsing and formatting helpers for meeting state, plus the tips shown when meeting
 * settings change. Switch values are the strings "on" and "off", read by parseSwitch and written
 * by toSwitchString. handleActionTip maps an action type and its value to a toast through the
 * one-argument showToast, which loads the text from the application context. Screen-share stream
 * ids are tied to a user by stripping a fixed prefix, and live ids are cut from a URL.
 */
package com.alibaba.taurus.avmeeting.impl.utils

import android.text.TextUtils
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.avmeeting.api.model.MemberListSync
import com.alibaba.taurus.avmeeting.impl.R

object ParseUtil {

    /**
     * Only exact "on" or "off" are recognised; null, "ON" or any other text returns isDefault, for
     * example parseSwitch(null, true) is true.
     */
    fun parseSwitch(type: String?,isDefault:Boolean=false): Boolean {
        return when {
            TextUtils.equals("on", type) -> true
            TextUtils.equals("off", type) -> false
            else -> isDefault
        }
    }
    /**
     * An empty id on either side returns false before any prefix check.
     */
    fun isScreenUuidOfUser(screenUuid:String,userUuid:String):Boolean{
        if(TextUtils.isEmpty(screenUuid)|| TextUtils.isEmpty(userUuid)) return false
        // The prefix "screen-" is 7 characters, so removeRange(0, 7) below leaves the bare id, for
        // example "screen-u1" matches "u1".
        if(!screenUuid.startsWith("screen-")){
            return false
        }
        // compare the part after the "screen-" prefix with the user uuid
        return TextUtils.equals(screenUuid.removeRange(0,7), userUuid)
    }
     /**
      * duration is in seconds. For example, 3725 gives hour 1, minute 2, second 5, so "01:02:05";
      * 125 gives "02:05", with no hour field.
      */
     fun formatDuration(duration: Long): String {
        val second = duration % 60
        var mimute = duration % (60 * 60) / 60
        // Hours wrap at 24 and days are dropped, so 90000 seconds (25 hours) formats as
        // "01:00:00".
        val hour = duration / (60 * 60) % 24
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, mimute, second)
        } else {
            return String.format("%02d:%02d", mimute, second)
        }
    }

    /**
     * Picks a tip by actionType and usually by the "on"/"off" value in valStr; unknown action
     * types and unmatched values show nothing. meetingInfo is read only for changeHost and
     * meetingRecord and may be null.
     */
    fun handleActionTip(
        actionType: String,
        valStr: String?,
        meetingInfo: MemberListSync.UpdateInfoBean?
    ) {
        when (actionType) {
            "allowInviteOthers" -> {
                when {
                    TextUtils.equals("on", valStr) -> {
                        showToast(R.string.avmeeting_tip_start_allow_invite_others)
                    }
                    TextUtils.equals("off", valStr) -> {
                        showToast(R.string.avmeeting_tip_stop_allow_invite_others)

                    }
                }
            }
            "allowCallOthers" -> {
                when {
                    TextUtils.equals("on", valStr) -> {
                        showToast(R.string.avmeeting_tip_start_allow_call_others)
                    }
                    TextUtils.equals("off", valStr) -> {
                        showToast(R.string.avmeeting_tip_stop_allow_call_others)
                    }
                }
            }
            //更改主持人
            "changeHost" -> {
                //需要展示tip
                showToast(
                    DinggovAppContext.getApplication(),
                    String.format(
                        DinggovAppContext.getApplication().getString(R.string.av_host_change_tip),
                        meetingInfo?.hostName
                    ))
            }
            //同意申请发言
            "applyAgree" -> {
                //需要展示同意发言的tip
                showToast(R.string.av_apply_talk_allow_tip)

            }
            //拒绝申请发言
            "applyRefuse" -> {
                //需要展示拒绝发言的tip
                showToast(R.string.av_apply_talk_reject_tip)

            }
            //需要申请发言
            "needApplyTalk" -> {
                when {
                    TextUtils.equals("on", valStr) -> {
                        showToast(R.string.av_apply_talk_tip)

                    }
                    TextUtils.equals("off", valStr) -> {

                    }
                }
            }
            //一键全员禁麦
            "allMemberMicrophone" -> {
                showToast(R.string.avmeeting_tip_close_all_audio)
            }
            //一键禁言/解除禁言
            "allNoTalk" -> {
                when {
                    TextUtils.equals("on", valStr) -> {

                    }
                    TextUtils.equals("off", valStr) -> {

                    }
                }
            }
            //全体员工可发言 开关
            "allMemberSpeech" -> {
                when {
                    TextUtils.equals("on", valStr) -> {
                        showToast(R.string.avmeeting_tip_start_member_speech)
                    }
                    TextUtils.equals("off", valStr) -> {
                        showToast(R.string.avmeeting_tip_stop_member_speech)
                    }
                }
            }
            "meetingRecord"->{
                // The record timeout is cancelled for every meetingRecord update, including "off",
                // before the early return.
                MeetingSessionManager.cancelRecordTimeout()
                if (TextUtils.equals("off", valStr)) {
                    return
                }
                when {
                    TextUtils.equals("Y", meetingInfo?.startMeetingRecord) -> {

                    }
                    TextUtils.equals("N", meetingInfo?.startMeetingRecord) -> {
                    }
                }

            }
            "meetingToLive"->{
                when {
                    TextUtils.equals("on", valStr) -> {
                        showToast(R.string.avmeeting_tip_operate_open_live)
                    }
                    TextUtils.equals("off", valStr) -> {
                        showToast(R.string.avmeeting_tip_operate_close_live)
                    }
                }
            }
        }
    }

    /**
     * Resolves the string resource through the application context and delegates to the
     * two-argument showToast.
     */
    fun showToast(msgRid: Int) {
        showToast(
            DinggovAppContext.getApplication(),
            DinggovAppContext.getApplication().getString(msgRid)
        )
    }

    /**
     * Returns everything after the first "liveUuid=", including any parameters after it; a URL
     * without that marker comes back whole.
     */
    fun parseLiveUuid(meetingLiveUrl:String):String{
        return meetingLiveUrl.substringAfter("liveUuid=")

    }
    /**
     * Writes the same strings that parseSwitch reads, so parseSwitch(toSwitchString(x)) gives x.
     */
    fun toSwitchString(on:Boolean):String{
        return if(on) "on" else "off"
    }

}
