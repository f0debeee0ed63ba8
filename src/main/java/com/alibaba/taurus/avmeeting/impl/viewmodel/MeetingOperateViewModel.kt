/*
 * Turns instant-message system events about the joined meeting into LiveData that meeting screens
 * observe, and sends meeting-level and member-level setting changes to the server.
 * addMessageReceiver seeds the layout-sync state and registers one shared listener. The listener
 * keeps only "updateMeeting" messages for the current meeting code, parses each payload and runs
 * applyMemberUpdate on the main thread. applyMemberUpdate refreshes the session's operate config,
 * then switches on the action type to set flags, and some branches write straight into
 * MeetingSessionManager's join config and operate config. removeMessageReceiver must be called
 * with the same listener instance to stop updates.
 */
package com.alibaba.taurus.avmeeting.impl.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.alimeeting.avmeeting.manger.MeetingSessionManager
import com.alibaba.alimeeting.uisdk.refresh
import com.alibaba.alimeeting.uisdk.model.ApprovalDataInfo
import com.alibaba.alimeeting.uisdk.model.ConfigItem
import com.alibaba.alimeeting.uisdk.model.MeetingConfigInfo
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.avmeeting.api.MeetingConfigMap
import com.alibaba.taurus.avmeeting.api.model.MemberListResp
import com.alibaba.taurus.avmeeting.api.model.MemberListSync
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.api.AVMeetingApiManager
import com.alibaba.taurus.avmeeting.impl.model.UpdateMeetingConfigItemResult
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.avmeeting.impl.utils.ParseUtil
import com.alibaba.taurus.avmeeting.impl.utils.reportExceptionEvent
import com.alibaba.taurus.avmeeting.impl.utils.reportSystemEvent
import com.alibaba.taurus.avmeeting.live.api.AVMeetingLiveApiManager
import com.alibaba.taurus.avmeeting.live.model.LiveVisibleRangeResult
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.im.base.idl.SysMsgModel
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener
import com.alibaba.taurus.network.ServiceCallBack

/**
 * State is split two ways: the LiveData fields here, and objects held by MeetingSessionManager
 * that several update branches and request callbacks change in place.
 */
class MeetingOperateViewModel : ViewModel() {
    // 消息接收监听
    class MemberStateChangeListener(private val meetingOperateViewModel: MeetingOperateViewModel) : OnMsgReceivedListener<SysMsgModel> {

        /**
         * Only messages whose bizChannel equals "updateMeeting" are accepted; a null channel
         * compares unequal, so it is rejected.
         */
        override fun accept(syncData: SysMsgModel): Boolean {
            return TextUtils.equals("updateMeeting", syncData.bizChannel)
        }

        /**
         * A batch is handled message by message, and each parse sits in its own try block, so one
         * bad payload is logged and the rest still apply.
         */
        override fun onReceived(syncData: MutableList<SysMsgModel?>?) {
            if (syncData.isNullOrEmpty()) {
                return
            }
            for (model in syncData) {
                if (model == null) {
                    continue
                }
                try {
                    // A payload that parses to null, or that has no updateInfo, is logged and
                    // skipped by the check below.
                    val listSync = JSON.parseObject(model.payload, MemberListSync::class.java)
                    if (listSync == null || listSync.updateInfo == null) {
                        MeetingLogger.logError(meetingOperateViewModel.logTag, "listSync or updateInfo is null")
                        continue
                    }
                    // Without an actionType, applyMemberUpdate would have no branch to choose, so
                    // the message is dropped.
                    if (TextUtils.isEmpty(listSync.actionType)) {
                        MeetingLogger.logError(meetingOperateViewModel.logTag, "actionType is null : ${listSync.meetingCode}")
                        continue
                    }
                    // Only updates for the meeting in the current join config are applied; a
                    // message with another meeting code is logged with both codes and dropped.
                    if (TextUtils.equals(MeetingSessionManager.getJoinConfig()?.meetingDetailConfig?.meetingCode, listSync.meetingCode)) {
                        // applyMemberUpdate assigns LiveData through value, which must run on the
                        // main thread, so the update is posted there instead of running on the IM
                        // callback thread.
                        ThreadPool.getInstance().runOnMainThread {
                            meetingOperateViewModel.applyMemberUpdate(listSync.actionType, listSync.updateInfo?.configVal, listSync.updateInfo)

                            ParseUtil.handleActionTip(listSync.actionType, listSync.updateInfo.configVal, listSync.updateInfo)
                        }
                        // This log runs right after the update is queued, so it can appear before
                        // the flags change.
                        MeetingLogger.logDebug(meetingOperateViewModel.logTag, "OnReceived Model bizChannel: ${model.bizChannel},payload: ${model.payload}")
                    } else {
                        MeetingLogger.logError(meetingOperateViewModel.logTag, "meetingCode is  : ${listSync.meetingCode}   but now is   ${MeetingSessionManager.getJoinConfig()?.meetingDetailConfig?.meetingCode}")
                    }
                } catch (e: Exception) {
                    MeetingLogger.logException(meetingOperateViewModel.logTag, "presenter onReceivedSyncData error", e)
                }
            }
        }

        override fun onComplete() {
        }
    }

    private val logTag = "MeetingOperateViewModel"
    val initFlag = MutableLiveData<Boolean>()
    val muteAllFlag = MutableLiveData<Boolean>()
    // 他人离会 和 自己被踢
    val removedMemberId = MutableLiveData<String?>()
    val screenShareFlag = MutableLiveData<Boolean>()
    val recordingFlag = MutableLiveData<Boolean>()
    val meetingEndedFlag = MutableLiveData<Boolean>()
    val allMemberSpeechFlag = MutableLiveData<Boolean>()
    val liveEnabledFlag = MutableLiveData<Boolean>()
    /**
     * Null after recording is turned off; true or false once a recording message carries
     * startMeetingRecord "Y" or "N".
     */
    val recordStartedFlag = MutableLiveData<Boolean?>()
    /**
     * Holds the last non-negative live viewer count; negative counts in messages are ignored.
     */
    val liveUserCount = MutableLiveData<Int>()

    var allNoTalkFlag = MutableLiveData<Boolean>()
    var needApplyTalkFlag = MutableLiveData<Boolean>()
    var applyApprovedFlag = MutableLiveData<Boolean>()
    var hostFlag = MutableLiveData<Boolean>()

    // true开启静音 false关闭静音
    var newMemberMuteFlag = MutableLiveData<Boolean>()
    val allowInviteFlag = MutableLiveData<Boolean>()
    val allowCallFlag = MutableLiveData<Boolean>()
    val allCameraFlag = MutableLiveData<Boolean>()
    /**
     * Pairs a member's userId with whether that member's camera was turned on (true) or off
     * (false).
     */
    val memberCameraState = MutableLiveData<Pair<String, Boolean>?>()
    /**
     * Holds the userId of the locked member, or an empty string after a lock is turned off.
     */
    val lockedMemberId = MutableLiveData<String>()

    val departFlag = MutableLiveData<Boolean>()

    val applyTalkFlag = MutableLiveData<Boolean>()

    val liveVisibleRange = MutableLiveData<LiveVisibleRangeResult?>()

    val refreshFlag = MutableLiveData<Boolean>()

    val memberList = MutableLiveData<List<MemberListResp.Member?>?>()

    val speechFlag = MutableLiveData<Boolean>()

    /**
     * One instance is created per view model, so addMessageReceiver and removeMessageReceiver pass
     * the same object to the IM service.
     */
    val memberStateListener = MemberStateChangeListener(this)

    /**
     * Set to one of the companion tags when the host changes, from the local user's point of view.
     */
    val roleState = MutableLiveData<String?>()

    var approvalList = MutableLiveData<MutableList<ApprovalDataInfo.ApprovalMemberInfo>?>()

    /**
     * Becomes true when an applyTalk message arrives.
     */
    var isApplyingTalk = false

    /**
     * Guards fetchLiveVisibleRange so that only one visible-range request is in flight at a time.
     */
    var isLiveRangeLoading = false


    /**
     * Called on the main thread with the message's actionType as type and "on" or "off" as
     * configVal for most toggles; for a toggle branch, any other configVal leaves that flag
     * unchanged.
     */
    private fun applyMemberUpdate(type: String, configVal: String?, updateInfoBean: MemberListSync.UpdateInfoBean) {
        // A change of a meeting setting (its action type names the config map's key) also updates the config the More sheet reads.
        MeetingSessionManager.getSession(MeetingSessionManager.getCurrentMeetingCode())?.refreshOperateConfig(JSON.parseObject(JSON.toJSONString(mapOf(type to configVal)), MeetingConfigMap::class.java))
        when (type) {
            "joinMeeting" -> {
                // 有用户加入会议
                departFlag.value = true
            }
            // 禁止所有人说话
            "allNoTalk" -> {
                if (TextUtils.equals("on", configVal)) {
                    allNoTalkFlag.value = true
                } else if (TextUtils.equals("off", configVal)) {
                    allNoTalkFlag.value = false
                }

            }
            // 修改默认静音
            "newMemberNoVoice" -> {
                if (TextUtils.equals("on", configVal)) {
                    newMemberMuteFlag.value = true
                } else if (TextUtils.equals("off", configVal)) {
                    newMemberMuteFlag.value = false
                }

            }
            // 修改控音
            "needApplyTalk" -> {
                if (TextUtils.equals("on", configVal)) {
                    needApplyTalkFlag.value = (true)
                } else if (TextUtils.equals("off", configVal)) {
                    needApplyTalkFlag.value = (false)
                    // Turning apply-to-talk off also clears muteOnEntry in the shared operate
                    // config, so the later memberMicrophone "off" branch no longer re-enables
                    // apply-to-talk.
                    MeetingSessionManager.getCurrentOperateConfig()?.muteOnEntry = (false)
                }

            }

            // 申请发言
            "applyTalk" -> {
                // The talk request marks isApplyingTalk and resets applyTalkFlag to false.
                applyTalkFlag.value = (false)
                isApplyingTalk = (true)
            }
            // 同意发言
            "applyAgree" -> {
                // Approval lifts both apply-to-talk and all-no-talk for this user and resets the
                // operate config's duration to 0.
                applyApprovedFlag.value = (true)
                needApplyTalkFlag.value = (false)
                allNoTalkFlag.value = (false)
                MeetingSessionManager.getCurrentOperateConfig()?.duration = (0)
            }
            // 拒绝发言
            "applyRefuse" -> {
                // Refusal puts this user back under apply-to-talk and also resets duration to 0.
                applyApprovedFlag.value = (false)
                needApplyTalkFlag.value = (true)
                MeetingSessionManager.getCurrentOperateConfig()?.duration = (0)
            }

            "changeHost" -> {
                //oldHostId
                val oldHostId = MeetingSessionManager.getJoinConfig()?.meetingHostInfo?.userId
                //newHostId
                val newHostId = updateInfoBean.hostId
                // An empty hostId returns from applyMemberUpdate as a whole, not just from this
                // branch; the operate-config refresh above has already run.
                if (TextUtils.isEmpty(newHostId)) {
                    return
                }
                val newHostName = updateInfoBean.hostName
                // The join config is overwritten only after oldHostId was read, so the comparison
                // below still sees the previous host.
                MeetingSessionManager.getJoinConfig()?.meetingHostInfo?.userId = (newHostId)
                MeetingSessionManager.getJoinConfig()?.meetingHostInfo?.userName = (newHostName)

                // Three outcomes: if the new host id equals the logged-in user, roleState gets
                // newHostTag; else if the previous host was this user, it gets oldHostTag;
                // otherwise it gets memberTag. Example: old host "A", new host "B", user "A" gives
                // oldHostTag.
                if (TextUtils.equals(newHostId, LoginManager.getInstance().getUserId())) {
                    roleState.value = (newHostTag)
                    // A new host gets waitingRoomEnabled and hostFlag only while apply-to-talk is
                    // on or a talk request was approved.
                    if (needApplyTalkFlag.value == true || applyApprovedFlag.value == true) {
                        MeetingSessionManager.getCurrentOperateConfig()?.waitingRoomEnabled = (true)
                        hostFlag.value = (true)
                        needApplyTalkFlag.refresh()
                    }
                } else if (oldHostId != null && TextUtils.equals(oldHostId, LoginManager.getInstance().getUserId())) {
                    roleState.value = (oldHostTag)
                    // A former host is rolled back only if hostFlag was set by the branch above.
                    if (hostFlag.value == true) {
                        MeetingSessionManager.getCurrentOperateConfig()?.waitingRoomEnabled = (false)
                        hostFlag.value = (false)
                        needApplyTalkFlag.refresh()
                    }
                } else {
                    roleState.value = (memberTag)
                }
            }

            // 参会者退出会议
            "memberRemoved" -> {
                // Filled for both another member leaving and the local user being removed; empty
                // ids are not posted.
                if (!TextUtils.isEmpty(updateInfoBean.userId)) {
                    removedMemberId.value = (updateInfoBean.userId)
                }

            }

            "departMeeting" -> {
                // Leaving shares departFlag with joinMeeting and also clears applyTalkFlag.
                departFlag.value = (true)
                applyTalkFlag.value = (false)
            }

            // 提示成员是否允许摄像头
            "memberCamera" -> {
                if (!TextUtils.isEmpty(updateInfoBean.userId)) {
                    if (TextUtils.equals("on", configVal)) {
                        // TextUtils.isEmpty is true for null, so userId is non-null whenever the
                        // !! runs.
                        memberCameraState.value = Pair(updateInfoBean.userId!!, true)
                    } else if (TextUtils.equals("off", configVal)) {
                        memberCameraState.value = Pair(updateInfoBean.userId!!, false)
                    }
                }

            }
            // 允许所有人摄像头推流
            "allMemberCamera" -> {
                // Set to true regardless of configVal; no branch in this method sets it back to
                // false.
                allCameraFlag.value = true
            }
            "allMemberSpeech" -> {
                if (TextUtils.equals("on", configVal)) {
                    allMemberSpeechFlag.value = (true)
                } else if (TextUtils.equals("off", configVal)) {
                    allMemberSpeechFlag.value = (false)
                }

            }
            // 本人麦克风状态变化
            "memberMicrophone" -> {
                // Only changes to the local user's microphone show a toast; changes for other
                // members' microphones are ignored here.
                if (TextUtils.equals(updateInfoBean.userId, LoginManager.getInstance().getUserId())) {
                    if (TextUtils.equals("on", configVal)) {
                        ParseUtil.showToast(R.string.avmeeting_tip_open_you_audio)
                    } else if (TextUtils.equals("off", configVal)) {
                        ParseUtil.showToast(R.string.avmeeting_tip_close_you_audio)
                        // A mute while muteOnEntry is set uses up that entry mute and switches the
                        // user to apply-to-talk.
                        if (MeetingSessionManager.getCurrentOperateConfig()?.muteOnEntry == true) {
                            MeetingSessionManager.getCurrentOperateConfig()?.muteOnEntry = (false)
                            needApplyTalkFlag.value = (true)
                        }
                    }
                }

            }

            "lockMember" -> {
                if (TextUtils.equals("on", configVal)) {
                    if (!TextUtils.isEmpty(updateInfoBean.userId)) {
                        lockedMemberId.value = (updateInfoBean.userId)
                    }
                } else if (TextUtils.equals("off", configVal)) {
                    // An empty string, not null, means that no member is locked.
                    lockedMemberId.value = ("")
                }

            }
            "meetingEnd" -> {
                meetingEndedFlag.value = (true)
            }
            "allowInviteOthers" -> {
                if (TextUtils.equals("on", configVal)) {
                    allowInviteFlag.value = (true)
                } else if (TextUtils.equals("off", configVal)) {
                    allowInviteFlag.value = (false)
                }
            }

            "sortMember" -> {
                // sortMember and callMember use the same departFlag signal as joinMeeting and
                // departMeeting.
                departFlag.value = true
            }
            "callMember" -> {
                departFlag.value = true
            }
            "allowCallOthers" -> {
                if (TextUtils.equals("on", configVal)) {
                    allowCallFlag.value = (true)
                } else if (TextUtils.equals("off", configVal)) {
                    allowCallFlag.value = (false)
                }
            }

            "meetingRecord" -> {
                // The record timeout is cancelled for every meetingRecord message, before the
                // value is checked.
                MeetingSessionManager.cancelRecordTimeout()
                // "off" clears recording, resets recordStartedFlag to null and turns
                // handRaiseEnabled off. Any other value reads startMeetingRecord instead: "Y" sets
                // started and handRaiseEnabled, "N" sets not started. This branch never sets
                // recordingFlag to true.
                if (TextUtils.equals("off", configVal)) {
                    recordingFlag.value = (false)
                    recordStartedFlag.value = (null)
                    MeetingSessionManager.getCurrentOperateConfig()?.handRaiseEnabled = (false)
                } else {
                    val startRecord: String? = updateInfoBean.startMeetingRecord
                    if (TextUtils.equals("Y", startRecord)) {
                        recordStartedFlag.value = (true)
                        MeetingSessionManager.getCurrentOperateConfig()?.handRaiseEnabled = (true)
                    } else if (TextUtils.equals("N", startRecord)) {
                        recordStartedFlag.value = (false)
                    }
                }
            }
            "meetingToLive" -> {
                if (TextUtils.equals("on", configVal)) {
                    liveEnabledFlag.value = (true)
                } else if (TextUtils.equals("off", configVal)) {
                    liveEnabledFlag.value = (false)
                }
            }
            "applyForLiveJoinMeeting" -> {
            }
            "liveUserNum" -> {
                // Negative counts leave the previous liveUserCount in place.
                if (updateInfoBean.liveUserNum >= 0) {
                    liveUserCount.value = updateInfoBean.liveUserNum
                }
            }
            else -> {
            }
        }
    }

    /**
     * Sends one meeting-level config item for the current meeting; memberConfigVal is forwarded as
     * the request's per-member value. With no meeting code, no request is sent and neither
     * callback runs. successCallback is called even when the result is null.
     */
    fun updateMeetingConfig(
        key: String,
        value: String,
        memberConfigVal: String? = null,
        errorCallback: ((BaseErrorMessage) -> Unit)? = null,
        successCallback: (() -> Unit)? = null,
    ) {
        val meetingCode = MeetingSessionManager.getJoinConfig()?.meetingDetailConfig?.meetingCode
        if (!TextUtils.isEmpty(meetingCode)) {
            updateMeetingConfigItem(meetingCode!!, ConfigItem(key, value), memberConfigVal, object : ServiceCallBack<UpdateMeetingConfigItemResult>() {
                override fun onSuccess(updateMeetingConfigItemResult: UpdateMeetingConfigItemResult?) {
                    successCallback?.invoke()
                    MeetingLogger.logInfo(logTag, "updateMeetingConfigItem $key=$value success  " + updateMeetingConfigItemResult.toString())
                }

                override fun onError(error: BaseErrorMessage) {
                    MeetingLogger.logInfo(logTag, "updateMeetingConfigItem $key=$value onError  " + error.toString())
                    errorCallback?.invoke(error)
                }
            })
        }
    }

    /**
     * Same request as updateMeetingConfig, but success is reported only with a non-null result
     * that carries a non-empty meetingUuid; in any other success case neither callback runs.
     */
    fun updateMeetingConfigWithUuid(
        key: String,
        value: String,
        memberConfigVal: String? = null,
        errorCallback: ((BaseErrorMessage) -> Unit)? = null,
        successCallback: ((String) -> Unit)? = null,
    ) {
        val meetingCode = MeetingSessionManager.getJoinConfig()?.meetingDetailConfig?.meetingCode
        if (!TextUtils.isEmpty(meetingCode)) {
            updateMeetingConfigItem(meetingCode!!, ConfigItem(key, value), memberConfigVal, object : ServiceCallBack<UpdateMeetingConfigItemResult>() {
                override fun onSuccess(updateMeetingConfigItemResult: UpdateMeetingConfigItemResult?) {
                    updateMeetingConfigItemResult?.let {
                        if (!TextUtils.isEmpty(updateMeetingConfigItemResult.meetingUuid)) {
                            successCallback?.invoke(updateMeetingConfigItemResult.meetingUuid)
                        }
                    }
                    MeetingLogger.logInfo(logTag, "updateMeetingConfigItem success  " + updateMeetingConfigItemResult.toString())
                }

                override fun onError(error: BaseErrorMessage) {
                    MeetingLogger.logInfo(logTag, "updateMeetingConfigItem onError  " + error.toString())
                    errorCallback?.invoke(error)
                }
            })
        }
    }

    /**
     * successCallback runs only when the result is non-null. On any successful update whose value
     * is "off", handRaiseEnabled is cleared no matter which key was sent.
     */
    fun updateAndSyncConfig(key: String, value: String, memberConfigVal: String? = null, errorCallback: ((BaseErrorMessage) -> Unit)? = null, successCallback: (() -> Unit)? = null) {
        val meetingCode = MeetingSessionManager.getJoinConfig()?.meetingDetailConfig?.meetingCode
        if (!TextUtils.isEmpty(meetingCode)) {
            updateMeetingConfigItem(meetingCode!!, ConfigItem(key, value), memberConfigVal, object : ServiceCallBack<UpdateMeetingConfigItemResult>() {
                override fun onSuccess(updateMeetingConfigItemResult: UpdateMeetingConfigItemResult?) {
                    updateMeetingConfigItemResult?.let {
                        successCallback?.invoke()
                    }
                    MeetingLogger.logInfo(logTag, "updateMeetingConfigItem success  " + updateMeetingConfigItemResult.toString())
                    if ("off" == value) {
                        MeetingSessionManager.getCurrentOperateConfig()?.handRaiseEnabled = false
                    }
                }

                override fun onError(error: BaseErrorMessage) {
                    MeetingLogger.logInfo(logTag, "updateMeetingConfigItem onError  " + error.toString())
                    errorCallback?.invoke(error)
                }
            })
        }
    }

    // 修改用户属性
    fun updateUserConfig(userId: String, key: String, value: String, successCallback: (() -> Unit)? = null) {
        val meetingCode = MeetingSessionManager.getJoinConfig()?.meetingDetailConfig?.meetingCode
        if (!TextUtils.isEmpty(meetingCode)) {
            AVMeetingApiManager.updateMemberConfigItem(meetingCode!!, userId, ConfigItem(key, value), object : BaseServiceCallBack<Void> {
                override fun onSuccess(v: Void?) {
                    successCallback?.invoke()
                    MeetingLogger.logInfo(logTag, "updateMeetingConfigItem success  " + v.toString())
                    logMemberCameraResult(userId, key, value, null)
                }

                override fun onError(message: BaseErrorMessage?) {
                    MeetingLogger.logInfo(logTag, "updateMeetingConfigItem onError  " + message.toString())
                    logMemberCameraResult(userId, key, value, message)
                }
            })
        }
    }

    /**
     * Reports only attempts to turn a member's camera on: the value must be "on" and the property
     * "memberCamera". Example: ("u1", "memberCamera", "on", null) reports success with uid u1;
     * value "off" reports nothing. A failure adds a reason built by StringUtil.getAppendString
     * from the error code, "+" and the error message.
     */
    private fun logMemberCameraResult(uId: String, property: String, value: String, message: BaseErrorMessage? = null) {
        if ("on" != value) {
            return
        }
        val map: MutableMap<String, String> = HashMap()
        map["uid"] = uId
        if (property == "memberCamera") {
            if (message == null) {
                reportSystemEvent("open_member_camera_success", MeetingSessionManager.getCurrentMeetingType(), MeetingSessionManager.getCurrentMeetingUuid(), map)
            } else {
                val failedReason = StringUtil.getAppendString(message.errorCode, "+", message.errorMsg)
                map["reason"] = failedReason
                reportExceptionEvent("open_member_camera_failed", MeetingSessionManager.getCurrentMeetingType(), MeetingSessionManager.getCurrentMeetingUuid(), map)
            }
        }
    }

    /**
     * Seeds syncModeState before it registers the listener. If no IMService is available, nothing
     * is registered and no live updates arrive.
     */
    fun addMessageReceiver() {
        MeetingLogger.logInfo(logTag, " addMsgReceiver")
        loadConfigStates()
        val mIIMService = BundlePlatform.getService(IMService::class.java)
        if (mIIMService != null) {
            mIIMService.addMessageListener2(SysMsgModel::class.java, memberStateListener)
        }
    }

    /**
     * The listener is removed by passing the same memberStateListener that addMessageReceiver
     * registered.
     */
    fun removeMessageReceiver() {
        MeetingLogger.logInfo(logTag, " removeMsgReceiver")
        val mIIMService = BundlePlatform.getService(IMService::class.java)
        if (mIIMService != null) {
            mIIMService.removeMessageListener2(SysMsgModel::class.java, memberStateListener)
        }
    }

    private fun requestMeetingConfig(accessToken: String, serviceCallBack: BaseServiceCallBack<MeetingConfigInfo>): ApiExecutorHandler? {
        return AVMeetingApiManager.getMeetingConfigList(accessToken, serviceCallBack)
    }

    /**
     * approvalList is replaced only by a non-null list; errors and null results keep the previous
     * list.
     */
    fun fetchApprovalList() {
        AVMeetingApiManager.getLiveJoinMeetingApprovalList("", object : ServiceCallBack<ApprovalDataInfo>() {
            override fun onSuccess(t: ApprovalDataInfo?) {
                t?.let {
                    if (it.approvalList != null) {
                        approvalList.value = it.approvalList
                    }
                }
            }

            override fun onError(error: BaseErrorMessage) {

            }
        })
    }

    /**
     * Shows an agree toast on success and a reject toast on error, whatever applyRes was. The
     * request handler is returned to the caller.
     */
    fun approveLiveJoinMeeting(applyRecId: String, applyRes: String): ApiExecutorHandler? {
        return AVMeetingApiManager.approveLiveJoinMeeting(applyRecId, applyRes, object : ServiceCallBack<String>() {
            override fun onSuccess(t: String?) {
                ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.avmeeting_live_approve_agree))
            }

            override fun onError(error: BaseErrorMessage) {
                ToastUtil.show(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.avmeeting_live_approve_reject))
            }

        })
    }

    private fun updateMeetingConfigItem(meetingCode: String, configItem: ConfigItem, myConfigVal: String?, serviceCallBack: ServiceCallBack<UpdateMeetingConfigItemResult>): ApiExecutorHandler? {
        return AVMeetingApiManager.updateMeetingConfigItem(meetingCode, configItem, myConfigVal, serviceCallBack)
    }

    fun inviteMembers(meetingCode: String?, userIds: String): ApiExecutorHandler? {
        return AVMeetingApiManager.sortMember(meetingCode, userIds)
    }

    fun removeMembers(meetingCode: String?, userIds: String): ApiExecutorHandler? {
        return AVMeetingApiManager.sortAllMember(meetingCode, userIds)
    }

    /**
     * Fails fast with code "-1" when the meeting uuid is empty, and with "-2" while a request is
     * already running. Otherwise it posts the result, or null on error, to liveVisibleRange, then
     * forwards the result to the optional callback.
     */
    fun fetchLiveVisibleRange(back: ServiceCallBack<LiveVisibleRangeResult>? = null) {
        val meetingUuid = MeetingSessionManager.getJoinConfig()?.meetingDetailConfig?.meetingUUID
        if (TextUtils.isEmpty(meetingUuid)) {
            MeetingLogger.logError(logTag, "getLiveVisibleRange meetingUuid is empty")
            back?.onError(BaseErrorMessage("-1", "meetingUuid is empty"))
            return
        }
        // A second call made while the first is pending gets an error and is not queued, so the
        // caller has to retry.
        if (isLiveRangeLoading) {
            back?.onError(BaseErrorMessage("-2", DinggovAppContext.getApplication().getString(R.string.av_meeting_wait)))
            return
        }
        // The flag is set before the request starts, and both callbacks clear it before they
        // publish anything.
        isLiveRangeLoading = true
        AVMeetingLiveApiManager.getVisibleRange(meetingUuid!!, object : ServiceCallBack<LiveVisibleRangeResult>() {
            override fun onSuccess(t: LiveVisibleRangeResult?) {
                isLiveRangeLoading = false
                // postValue is used here because these callbacks may run off the main thread.
                liveVisibleRange.postValue(t)
                back?.onSuccess(t);
            }

            override fun onError(error: BaseErrorMessage) {
                isLiveRangeLoading = false
                liveVisibleRange.postValue(null)
                back?.onError(error)
            }
        })
    }

    // Meeting-wide states that the meeting screen mirrors into its MeetingState; null until known.
    private val meetingLockState = MutableLiveData<Boolean?>()
    private val sharePermissionState = MutableLiveData<Boolean?>()
    private val renamePermissionState = MutableLiveData<Boolean?>()
    private val syncModeState = MutableLiveData<Boolean?>()

    // True while the host's screen polls the apply-to-talk list.
    private val applyTalkPolling = MutableLiveData<Boolean?>()

    // False once the host dismissed the apply-to-talk banner; new requests then stay silent.
    private var applyTalkNotifyEnabled = true

    /**
     * These getters hand out the MutableLiveData itself, so observers can also write to it.
     */
    fun getMeetingLockState(): MutableLiveData<Boolean?> = meetingLockState

    fun getSharePermissionState(): MutableLiveData<Boolean?> = sharePermissionState

    fun getRenamePermissionState(): MutableLiveData<Boolean?> = renamePermissionState

    fun getSyncModeState(): MutableLiveData<Boolean?> = syncModeState

    fun getApplyTalkPolling(): MutableLiveData<Boolean?> = applyTalkPolling

    fun isApplyTalkNotifyEnabled(): Boolean = applyTalkNotifyEnabled

    /**
     * A plain field with no synchronization, so it should be read and written from one thread.
     */
    fun setApplyTalkNotifyEnabled(enabled: Boolean) {
        applyTalkNotifyEnabled = enabled
    }

    /** Seeds the layout-sync state from the current meeting's operate config. */
    private fun loadConfigStates() {
        // With no current operate config, syncModeState keeps its earlier value, which is null on
        // first use.
        val config = MeetingSessionManager.getCurrentOperateConfig() ?: return
        syncModeState.value = config.isLayoutSyncEnabled
    }

    companion object {
        /**
         * Values published through roleState by the changeHost branch: the local user lost the
         * host role, gained it, or is neither the old nor the new host.
         */
        const val oldHostTag = "me_is_old_host"
        const val newHostTag = "me_is_new_host"
        const val memberTag = "me_is_member"
    }
}
