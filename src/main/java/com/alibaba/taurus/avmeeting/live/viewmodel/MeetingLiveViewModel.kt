/*
 * Drives the screen for watching a meeting's live stream. It loads live info through the API,
 * publishes the results through LiveData fields, and reports joining and leaving so the server can
 * adjust the viewer count. A successful load starts the shared LiveSessionManager session and,
 * unless skipped, reports a join; a successful join starts the session timer. SEI bytes from the
 * player are parsed off the main thread into sharing and speaking names, which are posted only
 * when they change. addMsgReceiver and removeMsgReceiver register and remove a listener that
 * filters IM system messages by channel and meeting code, then applies meeting-ended or
 * viewer-count updates on the main thread.
 */
package com.alibaba.taurus.avmeeting.live.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.avmeeting.api.model.LiveSeiInfo
import com.alibaba.taurus.avmeeting.api.model.MemberListSync
import com.alibaba.taurus.avmeeting.live.LiveSessionManager
import com.alibaba.taurus.avmeeting.live.R
import com.alibaba.taurus.avmeeting.live.api.AVMeetingLiveApiManager
import com.alibaba.taurus.avmeeting.live.model.LiveNumChangeResult
import com.alibaba.taurus.avmeeting.live.model.MeetingLiveInfo
import com.alibaba.taurus.avmeeting.live.model.MeetingLiveInfo.PullInfo
import com.alibaba.taurus.avmeeting.live.model.MeetingLiveInfo.PullStreams
import com.alibaba.taurus.avmeeting.live.utils.LiveUtils
import com.alibaba.taurus.avmeeting.live.utils.MeetingLiveLogger
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.im.base.idl.SysMsgModel
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener
import com.alibaba.taurus.network.ServiceCallBack

/**
 * Action values sent to changeUserNum; reportLiveNum compares the action against ACTION_JOIN to
 * decide whether to start the timer.
 */
const val ACTION_JOIN = "join" // 进入
const val ACTION_DEPART = "depart" // 退出

class MeetingLiveViewModel(
    private val meetingUuid: String,
    application: Application
) : AndroidViewModel(application) {
    private val tag = "MeetingLiveViewModel"
    /**
     * Set by the last successful loadLiveInfo; leaveLive reports a departure only when this is
     * non-empty, so leaving before any load succeeds sends no departure.
     */
    var liveUuid = ""
    val loading = MutableLiveData<Boolean>()
    val started = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()
    val playing = MutableLiveData<Boolean>()
    val pullList = MutableLiveData<List<PullInfo>>()
    val streamList = MutableLiveData<List<PullInfo>>()
    val watchNumText = MutableLiveData<String>()
    val liveInfo = MutableLiveData<MeetingLiveInfo>()
    val liveUserNum = MutableLiveData<Int>()
    val meetingEnded = MutableLiveData<Boolean>()
    val liveSwitched = MutableLiveData<Boolean>()
    val screenSharing = MutableLiveData<Boolean>()
    val speaking = MutableLiveData<Boolean>()
    val pullInfo = MutableLiveData<PullInfo>()
    val sharingParticipantName = MutableLiveData<String>()
    val speakingDisplayName = MutableLiveData<String>()
    /**
     * Last SEI values seen, kept so unchanged names are not posted again; these are written from
     * the IO thread in onSeiReceived.
     */
    private var sharingParticipant = ""
    private var speakingDisplay = ""
    /**
     * One listener instance is kept so removeMsgReceiver passes the same object that
     * addMsgReceiver registered.
     */
    private val memberListener = MemberStateChangeListener()

    /**
     * Results are published with .value, which requires the callback to run on the main thread.
     * skipJoin lets a caller refresh the info without reporting another join.
     */
    fun loadLiveInfo(meetingUuid: String, skipJoin: Boolean = false) {
        AVMeetingLiveApiManager.getLiveInfo(meetingUuid, object : ServiceCallBack<MeetingLiveInfo>() {
            override fun onSuccess(result: MeetingLiveInfo?) {
                handleLiveInfo(result)
            }

            override fun onError(error: BaseErrorMessage) {
                errorMessage.value = error.errorMsg
            }

            private fun handleLiveInfo(result: MeetingLiveInfo?) {
                if (result != null) {
                    MeetingLiveLogger.logDebug(tag, "result status : ${result.status}")
                    // Status 2 or 3 is treated as an ended live; the method returns before
                    // starting a session or touching pullList.
                    if (result.status == 3 || result.status == 2) {
                        errorMessage.value =
                            DinggovAppContext.getApplication().getString(R.string.avmeeting_live_has_end)
                        return
                    }
                    // A missing meetingCode aborts before startSession, so this result never sets
                    // the session's meetingCode that the member listener checks incoming messages
                    // against.
                    if (TextUtils.isEmpty(result.meetingCode)) {
                        MeetingLiveLogger.logDebug(tag, "result meetingCode null")
                        errorMessage.value =
                            DinggovAppContext.getApplication().getString(R.string.avmeeting_live_info_error)
                        return
                    }
                    // The session starts before the stream URL check. A result with no flv streams
                    // therefore still opens the session, sets liveInfo and reports a join, while
                    // errorMessage shows the URL error.
                    LiveSessionManager.startSession(meetingUuid, result.meetingCode, result.liveUuid)
                    liveInfo.value = result
                    if (result.pullStreams?.flv.isNullOrEmpty()) {
                        errorMessage.value =
                            DinggovAppContext.getApplication().getString(R.string.avmeeting_live_url_error)
                    } else {
                        pullList.value = result.pullStreams?.flv
                    }
                    // watchNum is formatted into the avmeeting_live_num string resource.
                    watchNumText.value =
                        getApplication<Application>().getString(R.string.avmeeting_live_num, result.watchNum)
                    liveUuid = result.liveUuid
                    if (!skipJoin) {
                        joinLive(result.liveUuid)
                    }
                } else {
                    errorMessage.value =
                        DinggovAppContext.getApplication().getString(R.string.avmeeting_live_info_error)
                }
            }
        })
    }

    /**
     * True once an SEI payload has carried a non-empty sharing participant.
     */
    fun hasSharingParticipant(): Boolean {
        return !TextUtils.isEmpty(sharingParticipant)
    }

    /**
     * Parsing runs on the IO pool, so results are posted with postValue. A name is posted only
     * when it differs from the last one seen; receiving the same speaker twice posts it once.
     */
    fun onSeiReceived(bytes: ByteArray) {
        ThreadPool.executeOnIo(object : Runnable {
            override fun run() {
                val seiInfo = parseSeiInfo(bytes)
                if (seiInfo != null) {
                    // Stored on the session even when neither name changed.
                    LiveSessionManager.seiInfo = seiInfo
                    if (!TextUtils.equals(sharingParticipant, seiInfo.sharingParticipant)){
                        sharingParticipant = seiInfo.sharingParticipant
                        sharingParticipantName.postValue(seiInfo.sharingParticipant)
                    }
                    if (!TextUtils.equals(speakingDisplay, seiInfo.speakingDisplay)) {
                        speakingDisplay = seiInfo.speakingDisplay
                        speakingDisplayName.postValue(seiInfo.speakingDisplay)
                    }
                }
            }
        })
    }

    private fun parseSeiInfo(bytes: ByteArray): LiveSeiInfo? {
        return try {
            // The JSON object is cut from the first "{" to the last "}" inclusive, dropping any
            // bytes around it; for example, xx{"a":1}yy yields {"a":1}.
            val ret = String(bytes, Charsets.UTF_8)
            //取sei数据的有效部分
            val start = ret.indexOf("{", 0)
            val end = ret.lastIndexOf("}")
            // If the last "}" comes before the first "{", as in "}a{", substring throws and the
            // catch returns null.
            if (start == -1 || end == -1) {
                MeetingLiveLogger.logError(
                    "MeetingLiveFragment",
                    "data  error "
                )
                return null
            }
            val showString = ret.substring(start, end + 1)
            MeetingLiveLogger.logDebug("MeetingLiveFragment", "showString:  $showString")
            // A null parse result is logged and returned as null, the same outcome as an exception
            // during parsing.
            JSON.parseObject(showString, LiveSeiInfo::class.java) ?: run {
                MeetingLiveLogger.logError(
                    "MeetingLiveFragment",
                    "parse live sei info error"
                )
                null
            }
        } catch (e: Exception) {
            MeetingLiveLogger.logThrowable("MeetingLiveFragment", "showSpeakingInfo  OnError ", e)
            null
        }
    }

    /**
     * streamList is updated only when the refreshed flv list is non-empty, so an empty refresh
     * keeps the previous streams. The caller's callback still receives onSuccess with the raw
     * result, even when that result is null.
     */
    fun loadPullStreams(callBack: ServiceCallBack<PullStreams>) {
        AVMeetingLiveApiManager.refreshPullStreams(meetingUuid, object : ServiceCallBack<PullStreams>() {
            override fun onSuccess(result: PullStreams?) {
                handleStreams(result)
            }

            // Errors are forwarded to the caller and also shown as a toast.
            override fun onError(onError: BaseErrorMessage) {
                callBack.onError(onError)
                LiveUtils.showToast(onError.errorMsg)
            }

            private fun handleStreams(result: PullStreams?) {
                val resultArray = result?.pullStreams?.flv
                if (!resultArray.isNullOrEmpty()) {
                    streamList.value = result?.pullStreams?.flv
                }
                callBack.onSuccess(result)
            }
        })
    }

    /**
     * Only sends the report; the timer starts later through notifyJoined, once the server call
     * succeeds.
     */
    fun joinLive(liveUuid: String) {
        reportLiveNum(ACTION_JOIN, liveUuid)
    }

    fun leaveLive() {
        // 离开直播
        if (!TextUtils.isEmpty(liveUuid)) {
            reportLiveNum(ACTION_DEPART, liveUuid)
        } else {
            MeetingLiveLogger.logError(tag, "liveUuid is empty")
        }
        // Runs whether or not the departure report was sent.
        LiveSessionManager.leaveLiveMeeting()
    }

    /**
     * Returns LiveSessionManager's elapsedTime rather than a field held by this ViewModel.
     */
    fun getLiveStatus(): LiveData<String> = LiveSessionManager.elapsedTime

    /**
     * The response body is ignored. Only a successful join starts the timer, and failures are only
     * logged, so a failed join leaves the timer unstarted.
     */
    private fun reportLiveNum(action: String, liveUuid: String) {
        AVMeetingLiveApiManager.changeUserNum(action, meetingUuid, liveUuid, object : ServiceCallBack<LiveNumChangeResult>() {
            override fun onSuccess(result: LiveNumChangeResult?) {
                handleResult(result)
            }

            private fun handleResult(result: LiveNumChangeResult?) {
                if (TextUtils.equals(action, ACTION_JOIN)) {
                    notifyJoined()
                }
            }

            override fun onError(error: BaseErrorMessage) {
                MeetingLiveLogger.logError(
                    tag,
                    "result:" + error.errorCode + "  " + error.errorMsg + " "
                )
            }
        })
    }

    fun notifyJoined() {
        LiveSessionManager.initTimer()
    }

    fun addMsgReceiver() {
        MeetingLiveLogger.logWarn(tag, " addMsgReceiver")
        // If the service lookup yields null, no listener is registered and no member updates
        // arrive.
        BundlePlatform.getService(IMService::class.java)?.addMessageListener2(SysMsgModel::class.java, memberListener)
    }

    fun removeMsgReceiver() {
        MeetingLiveLogger.logWarn(tag, " removeMsgReceiver")
        BundlePlatform.getService(IMService::class.java)?.removeMessageListener2(SysMsgModel::class.java, memberListener)
    }

    /**
     * Runs on the main thread, hence .value. Turning meetingToLive off and the meeting ending both
     * set meetingEnded. A negative liveUserNum is ignored, and unknown action types do nothing.
     */
    private fun onMemberUpdate(actionType: String, configVal: String?, bean: MemberListSync.UpdateInfoBean) {
        when {
            TextUtils.equals("meetingToLive", actionType) && TextUtils.equals(
                "off",
                configVal
            ) -> {
                meetingEnded.value = true
            };
            TextUtils.equals("meetingEnd", actionType) -> {
                meetingEnded.value = true
            };
            TextUtils.equals("liveUserNum", actionType) -> {
                if (bean.liveUserNum >= 0) {
                    liveUserNum.value = bean.liveUserNum
                }
            }
        }
    }

    inner class MemberStateChangeListener : OnMsgReceivedListener<SysMsgModel> {
        override fun onFinish() {
        }

        /**
         * Only messages on the "updateMeeting" channel are passed on to onReceived.
         */
        override fun accept(syncData: SysMsgModel): Boolean {
            return TextUtils.equals("updateMeeting", syncData.bizChannel)
        }

        /**
         * Each payload is parsed as MemberListSync and skipped if it lacks updateInfo or
         * actionType, or if it carries a different meeting code from the current session. Each
         * remaining message is posted to the main thread separately.
         */
        override fun onReceived(models: MutableList<SysMsgModel>?) {
            models?.apply {
                if (isEmpty()) {
                    return
                }
                for (model in this) {
                    if (model == null) {
                        continue
                    }
                    // The try is per message, so one malformed payload is logged and skipped
                    // without dropping the rest of the batch.
                    try {
                        val listSync = JSON.parseObject(model.payload, MemberListSync::class.java)
                        if (listSync?.updateInfo == null) {
                            MeetingLiveLogger.logError(
                                tag,
                                "listSync or updateInfo is null"
                            )
                            continue
                        }
                        if (TextUtils.isEmpty(listSync.actionType)) {
                            MeetingLiveLogger.logError(
                                tag,
                                "actionType is null : " + listSync.updateInfo?.meetingUuid
                            )
                            continue
                        }
                        // Compares the message against the meetingCode that loadLiveInfo stores
                        // through startSession, so updates meant for other meetings are dropped.
                        if (!TextUtils.equals(LiveSessionManager.meetingCode, listSync.meetingCode)) {
                            MeetingLiveLogger.logError(
                                tag,
                                "meetingUuid is  : " + listSync.meetingCode + "   but now is   " + LiveSessionManager.meetingCode
                            )
                            continue
                        }
                        // The listener callback thread is not assumed to be the main thread, so
                        // onMemberUpdate is posted there before it sets LiveData with .value.
                        ThreadPool.getInstance().runOnMainThread(object : Runnable {
                            override fun run() {
                                onMemberUpdate(listSync.actionType, listSync.updateInfo?.configVal, listSync.updateInfo)
                            }
                        })
                        MeetingLiveLogger.logDebug(
                            tag,
                            "OnReceived Model bizChannel: " + model.bizChannel + ",payload: " + model.payload
                        )
                    } catch (e: Exception) {
                        MeetingLiveLogger.logThrowable(
                            tag,
                            "presenter onReceivedSyncData error",
                            e
                        )
                    }
                }
            }
        }
    }
}
