/*
 * Plays a room's shared music through the mini-app background audio manager and keeps it in step
 * with the server's music state. syncState applies incoming state: the same track only resumes at
 * the given progress, a new track has its play URL fetched, and a non-playing state stops audio.
 * When a track ends, the next track is fetched, and a room owner reports the switch back. Failed
 * URL fetches retry on the main thread, and a reconnect or a return to the foreground resumes
 * play. attach registers listeners, start and stop toggle play tracking, and release undoes all of
 * it.
 */
package com.alibaba.dingtalk.interactiveroom.biz.room.music

import android.os.Handler
import android.os.Looper
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil
import com.alibaba.android.dingtalkbase.utils.NetWorkStatusManager
import com.alibaba.dingtalk.interactiveroom.biz.bean.GetPlayUrlReqObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.GetPlayUrlRspObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.InteractiveRoomObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicOperateTypeEnum
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicOperationReqObject
import com.alibaba.dingtalk.interactiveroom.biz.bean.MusicStateObject
import com.alibaba.dingtalk.interactiveroom.biz.room.data.IRoomDataCenter
import com.alibaba.dingtalk.interactiveroom.rpc.RoomRpc
import com.alibaba.dingtalk.interactiveroom.util.RoomTraceUtils
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.audio.OnPlayListener
import com.alibaba.doraemon.lifecycle.APPStateListener
import com.alibaba.doraemon.lifecycle.LifecycleMonitor
import com.alibaba.lightapp.runtime.miniapp.IMiniAppBackgroundAudioManager

/**
 * 房间歌曲播放实现类
 */
class RoomMusicImpl(private val dataCenter: IRoomDataCenter) : IRoomMusic {

    companion object {
        private const val TAG = "RoomMusicImpl"
        /**
         * Delay between URL fetch retries, 5000 ms.
         */
        private const val RETRY_DELAY_MS = 5000L
        /**
         * Once retryCount reaches this, scheduleRetry stops retrying and moves on to the next
         * track.
         */
        private const val MAX_RETRY_COUNT = 3
    }

    private val audioManager = LightAppRuntimeReverseInterface.getInterfaceImpl().miniAppBackgroundAudioManager
    private val lifecycleMonitor = Doraemon.getArtifact("LIFECYCLE") as LifecycleMonitor

    /**
     * Set by start and cleared by stop; the reconnect handler replays only while this is true.
     */
    private var started = false
    /**
     * Set when a URL fetch is skipped offline or fails, and cleared once a URL arrives; it gates
     * replay on reconnect.
     */
    private var needsRetry = false
    /**
     * Last status reported by playListener, 0 until the first report.
     */
    private var playState = 0

    /**
     * 播放监听
     */
    private val playListener = object : OnPlayListener {
        override fun onRequestStart(url: String) {}

        override fun onRequestFinsh(url: String, responseCode: Int) {}

        override fun onPlayStateListener(url: String, status: Int) {
            // Stored before branching so isPlaybackEnded reflects the latest report for the other
            // listeners.
            playState = status
            when (status) {
                1 -> {
                    RoomTraceUtils.traceStrings(TAG, "onPlay")
                }
                3 -> {
                    RoomTraceUtils.traceStrings(TAG, "onPause")
                }
                // Status 6 is traced as onEnded and advances via playRoomMusic, which fetches the
                // next track from progress 0 and reports the switch.
                6 -> {
                    RoomTraceUtils.traceStrings(TAG, "onEnded")
                    playRoomMusic()
                }
                2 -> {
                    RoomTraceUtils.traceStrings(TAG, "onStop")
                }
            }
        }

        override fun onPlayErrorListener(url: String, reason: Int, message: String) {
            RoomTraceUtils.traceStrings(TAG, "onPlayError, url:$url, code:$reason, reason:$message")
        }

        override fun onProgressListener(url: String, progress: Int, duration: Int) {}
    }

    /**
     * 网络变化监听
     */
    private val networkListener = object : NetWorkStatusManager.NetWorkStatusChangeListener {
        override fun onNetworkFail() {}

        override fun onNetworkAvailable() {}

        override fun onLwpConnect() {
            // Replay needs all four conditions: server says music is playing, tracking has
            // started, the last track ended, and an earlier fetch was left pending.
            val room = dataCenter.getMatchedRoom() ?: return
            if (room.isCurrentMusicPlaying() && started && isPlaybackEnded() && needsRetry) {
                playRoomMusic()
            }
        }

        override fun onLwpDisConnect() {}
    }

    private val appStateListener = object : APPStateListener {
        // Resumes paused audio only while the server still marks the music as playing; an ended
        // track is left for the end-of-track path.
        override fun onEnterForeground() {
            val room = dataCenter.getMatchedRoom()
            if (room != null && room.isCurrentMusicPlaying()
                && !audioManager.isPlaying && !isPlaybackEnded()) {
                audioManager.play()
            }
        }

        override fun onEnterBackground() {}
    }

    /**
     * Retries are posted to the main looper, so they run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var retryCount = 0

    /**
     * Each run retries whatever track the data center now reports as next, then counts the attempt
     * for scheduleRetry.
     */
    private val retryRunnable = Runnable {
        playRoomMusic()
        retryCount++
    }

    override fun start() {
        // Without this listener, end-of-track advancing and playState updates don't happen.
        audioManager.addOnPlayListener(playListener)
        started = true
    }

    override fun stop() {
        audioManager.removeOnPlayListener(playListener)
        started = false
    }

    override fun syncState(obj: MusicStateObject) {
        // With no matched room, everything is torn down rather than applying the state.
        val room = dataCenter.getMatchedRoom() ?: run {
            release()
            return
        }

        // Read before updateMusicState so the comparison is against the previous track. Example:
        // same track, playing, progress 30 while audio is paused gives seekTo(30) and then play.
        val lastMusic = dataCenter.getCurrentMusic()
        dataCenter.updateMusicState(obj)

        if (obj.isPlaying) {
            if (lastMusic == obj.currentMusic) {
                // 仅同步进度
                if (!audioManager.isPlaying) {
                    audioManager.seekTo(obj.progress)
                    audioManager.play()
                }
            } else {
                // A different track starts at the server's progress, and no auto-switch is sent
                // because the change came from the server.
                playMusicUrl(obj.currentMusic, obj.progress, false)
            }
        } else {
            stopPlayback()
        }
    }

    override fun attach() {
        // Only the network and app-state listeners are added here; the play listener is added by
        // start.
        registerListeners()
    }

    override fun release() {
        // Stops audio, detaches the play listener, drops any pending retry and resets the count,
        // then removes the network and lifecycle listeners.
        stopPlayback()
        stop()
        cancelRetry()
        unregisterListeners()
    }

    private fun isPlaybackEnded(): Boolean = playState == 6

    private fun InteractiveRoomObject.isCurrentMusicPlaying(): Boolean {
        // Reads the server-side playing flag of the room's current music model.
        return ConvertVoUtil.toBoolean(currentMusicModel?.isPlaying)
    }

    private fun registerListeners() {
        NetWorkStatusManager.getInstance().addListener(networkListener)
        lifecycleMonitor.registerAppStateListener(appStateListener)
    }

    private fun unregisterListeners() {
        NetWorkStatusManager.getInstance().removeListener(networkListener)
        lifecycleMonitor.unregisterAppStateListener(appStateListener)
    }

    private fun playRoomMusic() {
        // Always starts the next track from progress 0 with auto-switch reporting on.
        playMusicUrl(dataCenter.getNextMusic(), 0, true)
    }

    private fun playMusicUrl(music: MusicObject?, progress: Int, shouldAutoSwitch: Boolean) {
        // A missing track only traces; needsRetry stays unchanged, so a reconnect won't replay it.
        if (music == null) {
            RoomTraceUtils.traceStrings(TAG, "find music null")
            return
        }

        val request = GetPlayUrlReqObject().apply {
            musicId = music.musicId
        }

        // Offline: mark the fetch as pending and return without scheduling a retry, leaving replay
        // to the reconnect handler.
        if (!AndTools.isNetworkAvailable(null)) {
            needsRetry = true
            return
        }

        RoomRpc.getMusicPlayUrl(request, object : ApiEventListener<GetPlayUrlRspObject> {
            override fun onDataReceived(rsp: GetPlayUrlRspObject?) {
                handlePlayUrl(rsp)
            }

            private fun handlePlayUrl(response: GetPlayUrlRspObject?) {
                // A null response ends here without scheduling a retry.
                response ?: return
                RoomTraceUtils.traceStrings(
                    TAG,
                    "getMusicPlayUrl success, musicId:${music.musicId}, musicName:${music.name}, url:${response.playUrl}"
                )
                // The data center advances its track pointer only for fetches of the next track;
                // fetches started by syncState already set the current track.
                if (shouldAutoSwitch) {
                    dataCenter.switchToNextMusic()
                }
                needsRetry = false
                cancelRetry()
                // Autoplay is set before setSrc so the new source plays from progress without a
                // separate play call.
                audioManager.setAutoPlay(true)
                audioManager.setSrc(response.playUrl, null, progress)
                if (shouldAutoSwitch) {
                    sendAutoSwitch(music)
                }
            }

            override fun onException(code: String?, reason: String?) {
                RoomTraceUtils.traceStrings(
                    TAG,
                    "getMusicPlayUrl exception, musicId:${music.musicId}, musicName:${music.name}, code:$code, reason:$reason"
                )
                // Marks the fetch as pending and queues a delayed retry.
                needsRetry = true
                scheduleRetry()
            }

            override fun onProgress(rsp: Any?, progress: Int) {}
        })
    }

    private fun sendAutoSwitch(music: MusicObject) {
        val room = dataCenter.getMatchedRoom() ?: return
        // Only the room owner reports the switch, so listeners don't each send one.
        if (!room.isSelfOwnerId) return

        val request = MusicOperationReqObject().apply {
            roomEntityId = room.entityId
            roomId = room.roomId
            musicMenuId = room.musicMenuModel?.musicMenuId
            musicId = music.musicId
            // Sends the audio manager's current time as read right after setSrc.
            progress = audioManager.currentTime
            operateType = MusicOperateTypeEnum.AutoSwitch.value
        }

        RoomRpc.operateMusic(request, object : ApiEventListener<MusicStateObject> {
            override fun onDataReceived(rsp: MusicStateObject?) {
                handleOperateResult(rsp)
            }

            // The returned state is only traced and is not applied locally.
            private fun handleOperateResult(musicState: MusicStateObject?) {
                RoomTraceUtils.traceStrings(
                    TAG,
                    "operateMusic success when try2PlayMusic, musicId:${music.musicId}, musicName:${music.name}"
                )
            }

            override fun onException(code: String?, reason: String?) {
                RoomTraceUtils.traceStrings(
                    TAG,
                    "operateMusic exception when try2PlayMusic, musicId:${music.musicId}, musicName:${music.name}, code:$code, reason:$reason"
                )
            }

            override fun onProgress(rsp: Any?, progress: Int) {}
        })
    }

    private fun scheduleRetry() {
        // Example: failures with retryCount at 0, 1 and 2 each post a retry 5 s out. At 3 the
        // count resets, the data center advances, and the next track is fetched at once.
        if (retryCount >= MAX_RETRY_COUNT) {
            cancelRetry()
            dataCenter.switchToNextMusic()
            playRoomMusic()
            return
        }
        // Removing first keeps at most one retry pending.
        handler.removeCallbacks(retryRunnable)
        handler.postDelayed(retryRunnable, RETRY_DELAY_MS)
    }

    private fun cancelRetry() {
        handler.removeCallbacks(retryRunnable)
        // Resetting the count lets the next run of failures start from zero.
        retryCount = 0
    }

    private fun stopPlayback() {
        // Pauses and then stops the audio manager.
        audioManager.pause()
        audioManager.stop()
    }
}
