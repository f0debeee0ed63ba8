/*
 * Plays a live meeting stream in a floating window: a fixed-size black container gets a fresh
 * VideoView each time it is shown, fed from the pull info held by LiveSessionManager. SEI data
 * from the stream is parsed on an IO thread, and a change of sharing participant reloads the
 * playback URL on the main thread. IM system messages on the "updateMeeting" channel for the
 * current meeting code can end the live session, and a LiveSessionManager state change hides the
 * window and reports a "depart". onShow registers the listeners and creates the player, and onHide
 * undoes both, so the two calls must stay paired.
 */
package com.alibaba.taurus.avmeeting.live.floating

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.avmeeting.api.model.LiveSeiInfo
import com.alibaba.taurus.avmeeting.api.model.MemberListSync
import com.alibaba.taurus.avmeeting.live.LiveSessionManager
import com.alibaba.taurus.avmeeting.live.R
import com.alibaba.taurus.avmeeting.live.api.AVMeetingLiveApiManager
import com.alibaba.taurus.avmeeting.live.model.LiveNumChangeResult
import com.alibaba.taurus.avmeeting.live.model.MeetingLiveInfo
import com.alibaba.taurus.avmeeting.live.utils.LiveUtils
import com.alibaba.taurus.avmeeting.live.utils.MeetingLiveLogger
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.im.base.idl.SysMsgModel
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.videoplayer.api.IPlayer
import com.alibaba.taurus.videoplayer.api.floating.AbstractContentView
import com.alibaba.taurus.videoplayer.api.floating.FloatingSessionManager
import com.alibaba.taurus.videoplayer.api.model.DataSource
import com.alibaba.taurus.videoplayer.api.widget.VideoView

class LiveFloatView(context: Context) : AbstractContentView(), LiveSessionManager.LiveStateChangeListener {
    var tag: String = "LiveFloatView"
    var context: Context = context
    /**
     * Last sharing participant seen in SEI data, written from the IO thread; a switch happens only
     * when it differs from the new value, so a starting null followed by SEI without a participant
     * causes no switch.
     */
    var sharingParticipant: String? = null

    /**
     * Width and height are in dp and are converted to pixels when the container's layout params
     * are built in init.
     */
    private val floatWidth = 90f

    private val floatHeight = 160f

    val container = FrameLayout(context)

    private val memberStateChangeListener = MemberStateChangeListener()

    /**
     * Captured in onShow so the later "depart" report uses the ids of the session that was
     * showing.
     */
    var liveId = ""
    var meetingId = ""
    override fun getContentView(): View {
        return container
    }

    private var videoView: VideoView? = null

    private var seiDataListener = object : IPlayer.OnSeiDataListener {
        override fun onSeiData(type: Int, bytes: ByteArray) {
            MeetingLiveLogger.logDebug(tag, "onSeiData type = $type,${String(bytes)}")
            // Parsing runs off the main thread, while the player switch is posted back to the main
            // handler because VideoView is a view.
            ThreadPool.executeOnIo {
                parseSeiInfo(bytes)?.let {
                    if (!TextUtils.equals(sharingParticipant, it.sharingParticipant)) {
                        sharingParticipant = it.sharingParticipant
                        ThreadPool.getMainHandler().post {
                            syncPlayback(it)
                        }
                    }
                }
            }
        }

    }

    init {
        container.setBackgroundColor(Color.BLACK)
        attachClickListener(object : FloatingClickListener {
            override fun onClick() {
                MeetingLiveLogger.logDebug(tag, "LiveFloatView is clicked ${LiveSessionManager.meetingUuid}")
                // The player is stopped and the listeners are removed before navigating to the
                // live page.
                onHide()
                LiveSessionManager.navigateToCurrentLiving()
            }
        })
        container.layoutParams = ViewGroup.LayoutParams(
                AndroidUtil.dpToPx(
                        context,
                        floatWidth
                ),
                AndroidUtil.dpToPx(
                        context,
                        floatHeight
                ))
    }

    /**
     * Returns null when the payload has no braces or parsing throws; otherwise it returns whatever
     * fastjson yields, which may itself be null.
     */
    private fun parseSeiInfo(bytes: ByteArray): LiveSeiInfo? {
        try {
            val showString = String(bytes)
            // Only the part from the first "{" to the last "}" is parsed as JSON
            val start = showString.indexOf("{")
            val end = showString.lastIndexOf("}")
            if (start == -1 || end == -1) {
                MeetingLiveLogger.logError(tag, "data  error ")
                return null
            }

            // Example: for bytes "ab{"x":1}cd", start is 2 and end is 8, so substring(2, 9) keeps
            // exactly {"x":1}; if the last "}" comes before the first "{", substring throws and
            // the catch returns null.
            val showStr = showString.substring(start, end + 1)
            MeetingLiveLogger.logDebug(tag, "showString:  $showStr")
            val bizInfo = JSON.parseObject(showStr, LiveSeiInfo::class.java)
            if (bizInfo == null) {
                MeetingLiveLogger.logError(tag, "parse live sei info error")
            }
            return bizInfo
        } catch (e: Exception) {
            MeetingLiveLogger.logThrowable(tag, "showSpeakingInfo  OnError ", e)
            return null
        }
    }

    /**
     * The SEI contents are not used here; playback is reloaded from the session's current pull
     * info, and nothing happens when that is null.
     */
    private fun syncPlayback(sei: LiveSeiInfo) {
        if(LiveSessionManager.pullInfo != null){
            switchPlay(LiveSessionManager.pullInfo!!)
        }
    }

    /**
     * Chooses pcDesktopUrl while LiveSessionManager reports floating, otherwise url; after onHide
     * videoView is null, so a late switch does nothing.
     */
    private fun switchPlay(info: MeetingLiveInfo.PullInfo) {
        MeetingLiveLogger.logDebug(tag, "switchPlay new info:  ${info.code} ${info.url}")
        val dataSource = DataSource()
        if (LiveSessionManager.isFloating) {
            dataSource.setUrl(info.pcDesktopUrl)
        } else {
            dataSource.setUrl(info.url)
        }
        videoView?.changeDataSource(dataSource)
    }

    /**
     * Must be balanced by onHide, since each call adds the IM and session listeners again and
     * creates a new VideoView.
     */
    override fun onShow() {
        liveId = LiveSessionManager.meetingUuid
        meetingId = LiveSessionManager.sessionId
        MeetingLiveLogger.logInfo(tag, "Float show ")

        BundlePlatform.getService(IMService::class.java)
                ?.addMessageListener2(SysMsgModel::class.java, memberStateChangeListener)
        setupPlayer()
        LiveSessionManager.addListener(this)

    }

    private fun setupPlayer() {
        videoView = VideoView(context)
        videoView?.setOnSeiDataListener(seiDataListener)
        // Index 0 puts the video beneath any other children of the container.
        container.addView(videoView, 0)
        val dataSource = DataSource()
        // pcDesktopUrl is used only when SEI info already exists and the session is floating; both
        // other cases fall back to url, and a null pullInfo gives a null URL.
        if (LiveSessionManager.seiInfo != null) {
            if (LiveSessionManager.isFloating) {
                dataSource.setUrl(LiveSessionManager.pullInfo?.pcDesktopUrl)
            } else {
                dataSource.setUrl(LiveSessionManager.pullInfo?.url)
            }
        } else {
            dataSource.setUrl(LiveSessionManager.pullInfo?.url)
        }
        // videoView was assigned a few lines above on this same thread, so the non-null assertion
        // holds here.
        videoView!!.setDataSource(dataSource)
        videoView!!.prepare()
    }

    /**
     * Any state change reported by LiveSessionManager closes the floating window and tells the
     * server this user departed.
     */
    override fun onStateChanged() {
        FloatingSessionManager.hideFloating()
        sendLiveAction("depart")
    }

    /**
     * The operation string is passed straight to changeUserNum; the server's answer is only logged
     * and never changes local state.
     */
    private fun sendLiveAction(operation: String){
        AVMeetingLiveApiManager.changeUserNum(operation, liveId, meetingId, object : ServiceCallBack<LiveNumChangeResult>() {
            override fun onError(t: BaseErrorMessage?) {
                val error = t as BaseErrorMessage
                MeetingLiveLogger.logError(tag, "result:" + error.errorCode + "  " + error.errorMsg + " ")
            }
            override fun onSuccess(result: LiveNumChangeResult?) = onResult(result)
            fun onResult(result: LiveNumChangeResult?) {
                MeetingLiveLogger.logDebug(tag, "result:$result")
            }

        })
    }

    /**
     * Reverses onShow: unregisters both listeners, stops and detaches the player, and clears the
     * reference so SEI callbacks still in flight cannot switch a released player.
     */
    override fun onHide() {
        MeetingLiveLogger.logInfo(tag, "Float hide ")
        BundlePlatform.getService(IMService::class.java)?.removeMessageListener2(SysMsgModel::class.java, memberStateChangeListener)
        LiveSessionManager.removeListener(this)
        videoView?.stopPlayback()
        container.removeView(videoView)
        videoView = null
    }



    /**
     * accept limits delivery to the "updateMeeting" channel; onReceived then applies further
     * checks to each message on its own.
     */
    inner class MemberStateChangeListener : OnMsgReceivedListener<SysMsgModel> {
        override fun accept(syncData: SysMsgModel): Boolean {
            return TextUtils.equals("updateMeeting", syncData.bizChannel)
        }

        override fun onReceived(models: List<SysMsgModel>?) {
            models?.let {
                for (sysMsgModel in it) {
                    if (sysMsgModel == null) {
                        continue
                    }
                    // Each message is parsed inside its own try, so one bad payload is logged and
                    // skipped without dropping the rest of the batch.
                    try {
                        val listSync = JSON.parseObject(
                                sysMsgModel.payload,
                                MemberListSync::class.java
                        )
                        // A message is skipped when the payload parses to null, lacks updateInfo,
                        // has an empty actionType, or belongs to a meeting code other than the
                        // current session's.
                        if (listSync?.updateInfo == null) {
                            MeetingLiveLogger.logError(tag, "listSync or updateInfo is null")
                            continue
                        }
                        if (TextUtils.isEmpty(listSync.actionType)) {
                            MeetingLiveLogger.logError(tag, "actionType is null : ${listSync.meetingCode}")
                            continue
                        }
                        if (!TextUtils.equals(LiveSessionManager.meetingCode, listSync.meetingCode)) {
                            MeetingLiveLogger.logError(tag, "meetingCode is  : ${listSync.meetingCode}   but now is   ${LiveSessionManager.meetingCode}",)
                            continue
                        }
                        // The action runs on the main thread because finishing shows a toast and
                        // leaves the session; actionType was checked non-empty above, which backs
                        // the non-null assertion.
                        ThreadPool.getInstance().runOnMainThread {
                            listSync.let {
                                handleMemberAction(it.actionType!!, listSync.updateInfo?.configVal)
                            }
                        }
                        MeetingLiveLogger.logDebug(
                                tag,
                                "OnReceived Model bizChannel: " + sysMsgModel.bizChannel + ",payload: " + sysMsgModel.payload
                        )
                    } catch (e: Exception) {
                        MeetingLiveLogger.logThrowable(tag, "presenter onReceivedSyncData error", e)
                    }
                }
            }
        }
        override fun onComplete() {}
    }

    /**
     * "meetingEnd" always finishes; "meetingToLive" finishes only when configVal is exactly "off";
     * every other action type is ignored.
     */
    private fun handleMemberAction(actionType: String, configVal: String?) {
        when (actionType) {
            "meetingEnd" -> {
                finishLive()
            }

            "meetingToLive" -> {
                if (TextUtils.equals("off", configVal)) {
                    finishLive()
                }
            }
        }
    }

    /**
     * Shows the finish toast and then asks LiveSessionManager to leave; any hiding of this window
     * is left to the session's own state handling.
     */
    private fun finishLive() {
        LiveUtils.showToast(DinggovAppContext.getApplication().getString(R.string.avmeeting_live_finish))
        LiveSessionManager.leaveLiveMeeting()
    }
}
