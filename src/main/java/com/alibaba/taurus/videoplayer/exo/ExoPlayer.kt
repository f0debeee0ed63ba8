/*
 * Adapts a SimpleExoPlayer to the AbstractBasePlayer interface. The player is built once per
 * wrapper from the application context. Listeners added in init forward errors, the first READY
 * state after each prepare, and video size changes to the listeners held by the base class.
 * setDataSource turns a URI or path into a MediaSource, using getSourceType to pick the builder,
 * and stores it. prepare then hands that stored source to the player, so setDataSource must run
 * first or prepare does nothing.
 */
package com.alibaba.taurus.videoplayer.exo

import android.net.Uri
import android.text.TextUtils
import android.view.Surface
import android.view.SurfaceHolder

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.taurus.videoplayer.api.AbstractBasePlayer
import com.alibaba.taurus.videoplayer.api.model.DataSource
import com.alibaba.taurus.videoplayer.api.model.ErrorInfo
import com.alibaba.taurus.videoplayer.api.util.PlayerLogger
import com.alibaba.taurus.videoplayer.exo.hls.CustomHlsExtractorFactory
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.rtmp.RtmpDataSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener

class ExoPlayer : AbstractBasePlayer() {

    // Source types of our own, next to ExoPlayer's C.TYPE_* values
    private val rtmpType = 4
    private val flvType = 14

    private var mediaSource: MediaSource? = null
    /**
     * One instance serves every data source this wrapper plays; each control method delegates to
     * it.
     */
    private val player: SimpleExoPlayer = SimpleExoPlayer.Builder(DinggovAppContext.getApplication()).build()

    /**
     * Replaced each time an FLV source is built; other source types leave the previous value in
     * place.
     */
    private var extractorsFactory: CustomDefaultExtractorsFactory? = null

    /**
     * Cached from onVideoSizeChanged, so both read 0 until the player reports a first size.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    private var preparedNotified = false

    init {
        player.addListener(object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                PlayerLogger.verboseWithThrowable(TAG, "onPlayerError", error)
                // The ExoPlaybackException type becomes the error code, paired with its message.
                getErrorListener()?.onError(ErrorInfo(error.type, error.message))
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                PlayerLogger.debug(TAG, "playbackState = $playbackState")
                // This fires every time the state reaches READY, including after buffering or
                // seeking, so a flag lets onPrepared reach listeners only once per prepare.
                if (playbackState == Player.STATE_READY && !preparedNotified) {
                    preparedNotified = true
                    getPreparedListener()?.onPrepared()
                }
            }
        })


        player.addVideoListener(object : VideoListener {
            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelRatio: Float) {
                // Stored before the listener is called, so a listener that calls getVideoWidth or
                // getVideoHeight sees the new size.
                videoWidth = width
                videoHeight = height
                getVideoSizeChangedListener()?.onVideoSizeChanged(width, height)
            }
        })

        // With playWhenReady set here, playback begins by itself once a prepared source reaches
        // READY.
        player.setPlayWhenReady(true)
    }

    /**
     * A non-null uri wins over path. If uri is null and path is empty, mediaSource keeps whatever
     * an earlier call stored.
     */
    override fun setDataSource(dataSource: DataSource) {
        // A new upstream factory is made on each call, with a fixed user-agent string.
        val factory = DefaultDataSourceFactory(DinggovAppContext.getApplication(), "taurus-videoplayer-exo")
        if (dataSource.uri != null) {
            mediaSource = createMediaSource(dataSource.uri!!, factory);
        } else {
            if (!TextUtils.isEmpty(dataSource.path)) {
                try {
                    // Only the path branch is guarded. A failure is logged and mediaSource keeps
                    // its previous value. For example, path "/sdcard/a.mp4" parses to a URI whose
                    // ".mp4" ending is typed by inferContentType and built as a progressive
                    // source.
                    mediaSource = createMediaSource(Uri.parse(dataSource.path), factory);
                } catch (e: Exception) {
                    PlayerLogger.verboseWithThrowable(TAG, "setDataSource failed", e)
                }

            }
        }
    }

    override fun setSurface(surface: Surface?) {
        if (surface == null) {
            // A null surface detaches video output instead of being passed on to the player.
            player?.clearVideoSurface()
        } else {
            player?.setVideoSurface(surface)
        }
    }

    override fun setDisplay(surfaceHolder: SurfaceHolder) {
        player?.setVideoSurfaceHolder(surfaceHolder)
    }

    override fun initialize() {

    }

    override fun setStartPosition(l: Long) {

    }

    override fun getCurrentPosition(): Long {
        return player?.currentPosition ?: 0L
    }

    override fun setVolume(f: Float) {
        player?.setVolume(f)
    }

    override fun setSpeed(f: Float) {

    }

    override fun getVideoWidth(): Int {
        return videoWidth
    }

    override fun getVideoHeight(): Int {
        return videoHeight
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    override fun prepare() {
        mediaSource?.apply {
            // The flag is cleared before preparing so the next READY fires onPrepared again. With
            // no stored source, neither step runs.
            preparedNotified = false
            player?.prepare(this)
        }
    }

    override fun start() {

    }

    override fun pause() {

    }

    override fun resume() {

    }

    override fun stop() {
       player?.stop()
    }

    override fun reset() {

    }

    override fun seekTo(l: Long) {
        // The position goes straight to ExoPlayer, which takes milliseconds.
        player?.seekTo(l)
    }

    override fun release() {
        player?.release()
    }

    /**
     * DASH, SmoothStreaming and HLS get their own builders. Every other type gets a progressive
     * source, with RTMP swapping in RtmpDataSourceFactory in place of the passed factory.
     */
    private fun createMediaSource(uri: Uri, factory: com.google.android.exoplayer2.upstream.DataSource.Factory): MediaSource {

        val type = getSourceType(uri)
        return when {
                type == C.TYPE_DASH ->
                    DashMediaSource.Factory(factory).createMediaSource(uri)
                type == C.TYPE_SS ->
                    SsMediaSource.Factory(factory).createMediaSource(uri)
                type == C.TYPE_HLS -> {
                    val factory1 = HlsMediaSource.Factory(factory)
                    // SEI parsing follows whether a SEI listener is set when the source is built, so
                    // a listener set later affects only sources created afterwards.
                    factory1.setExtractorFactory(CustomHlsExtractorFactory(getSeiDataListener() != null))
                    factory1.createMediaSource(uri)
                }
                type == C.TYPE_OTHER ->
                    ProgressiveMediaSource.Factory(factory).createMediaSource(uri)
                type == rtmpType ->
                    ProgressiveMediaSource.Factory(RtmpDataSourceFactory())
                            .createMediaSource(uri)
                type == flvType -> {
                    // The SEI listener is captured when the source is built, the same timing as
                    // the HLS branch.
                    extractorsFactory = CustomDefaultExtractorsFactory(getSeiDataListener())
                    ProgressiveMediaSource.Factory(factory, extractorsFactory!!).createMediaSource(uri)
                }
                else -> {
                    ProgressiveMediaSource.Factory(factory).createMediaSource(uri)
                }
            }
    }

    fun getSourceType(uri: Uri): Int {
        return if (uri.path == null) {
            C.TYPE_OTHER;
        } else {
            // Order matters: the rtmp scheme test runs before ".flv", so an rtmp URI whose path ends
            // in ".flv" is typed as RTMP. Matching is on the lowercased path, so ".FLV" also counts.
            val lastPathSegment = uri.path!!
            // The whole path is tested, not just its last segment.
            val fileType = lastPathSegment.lowercase()
            if ("rtmp".equals(uri.scheme, ignoreCase = true)) {
                rtmpType
            } else {
                if (fileType.lowercase().endsWith(".flv")) {
                    flvType
                } else {
                    // For URIs that are neither RTMP nor FLV, ExoPlayer's own inference from the
                    // URI decides the type.
                    Util.inferContentType(uri)
                }
            }
        }
    }

    companion object {
        /**
         * Tag used for every log line from this class.
         */
        private const val TAG = "ExoPlayer"
    }
}
