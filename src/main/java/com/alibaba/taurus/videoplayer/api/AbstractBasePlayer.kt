/*
 * Holds one nullable slot for each of six player callbacks (prepared, complete, buffering update,
 * error, video size change, SEI data), which concrete players read back through the getters when
 * they dispatch events. Each slot can be written by two setters, the plain setXxxListener and the
 * IPlayer override setOnXxxListener. Both assign the same field, so whichever runs last wins.
 * Passing null to either setter removes that callback, and clearListeners drops all six at once.
 */
package com.alibaba.taurus.videoplayer.api

/**
 * 基础播放器抽象类
 * <p>
 * 提供播放器的基础事件监听器实现，作为所有具体播放器实现的基类。包括：
 * <ul>
 * <li>准备完成监听</li>
 * <li>播放完成监听</li>
 * <li>缓冲更新监听</li>
 * <li>错误监听</li>
 * <li>视频尺寸变化监听</li>
 * <li>SEI数据监听</li>
 * </ul>
 *
 */
abstract class AbstractBasePlayer : IPlayer {

    /**
     * Only one listener per event is kept; a new assignment replaces the previous one rather than
     * adding to it.
     */
    private var preparedListener: IPlayer.OnPreparedListener? = null
    private var completeListener: IPlayer.OnCompleteListener? = null
    private var bufferingUpdateListener: IPlayer.OnBufferingUpdateListener? = null
    private var errorListener: IPlayer.OnErrorListener? = null
    private var videoSizeChangedListener: IPlayer.OnVideoSizeChangedListener? = null
    private var seiDataListener: IPlayer.OnSeiDataListener? = null

    /**
     * 获取准备监听器
     */
    fun getPreparedListener(): IPlayer.OnPreparedListener? {
        // May return null, so a subclass dispatching the prepared event needs a null-safe call.
        return preparedListener
    }

    /**
     * 设置准备监听器
     */
    fun setPreparedListener(listener: IPlayer.OnPreparedListener?) {
        this.preparedListener = listener
    }

    /**
     * 设置完成监听器
     */
    fun setCompleteListener(listener: IPlayer.OnCompleteListener?) {
        this.completeListener = listener
    }

    /**
     * 获取完成监听器
     */
    fun getCompleteListener(): IPlayer.OnCompleteListener? {
        return completeListener
    }

    /**
     * 设置缓冲更新监听器
     */
    fun setBufferingUpdateListener(listener: IPlayer.OnBufferingUpdateListener?) {
        this.bufferingUpdateListener = listener
    }

    /**
     * 获取缓冲更新监听器
     */
    fun getBufferingUpdateListener(): IPlayer.OnBufferingUpdateListener? {
        return bufferingUpdateListener
    }

    /**
     * 设置错误监听器
     */
    fun setErrorListener(listener: IPlayer.OnErrorListener?) {
        this.errorListener = listener
    }

    /**
     * 获取错误监听器
     */
    fun getErrorListener(): IPlayer.OnErrorListener? {
        return errorListener
    }

    /**
     * 设置视频尺寸变化监听器
     */
    fun setVideoSizeChangedListener(listener: IPlayer.OnVideoSizeChangedListener?) {
        this.videoSizeChangedListener = listener
    }

    /**
     * 获取视频尺寸变化监听器
     */
    fun getVideoSizeChangedListener(): IPlayer.OnVideoSizeChangedListener? {
        return videoSizeChangedListener
    }

    /**
     * 设置SEI数据监听器
     */
    fun setSeiDataListener(listener: IPlayer.OnSeiDataListener?) {
        this.seiDataListener = listener
    }

    /**
     * 获取SEI数据监听器
     */
    fun getSeiDataListener(): IPlayer.OnSeiDataListener? {
        return seiDataListener
    }

    // IPlayer 接口实现

    override fun setOnCompleteListener(listener: IPlayer.OnCompleteListener?) {
        this.completeListener = listener
    }

    override fun setOnPreparedListener(listener: IPlayer.OnPreparedListener?) {
        this.preparedListener = listener
    }

    override fun setOnErrorListener(listener: IPlayer.OnErrorListener?) {
        this.errorListener = listener
    }

    override fun setOnBufferingUpdateListener(listener: IPlayer.OnBufferingUpdateListener?) {
        this.bufferingUpdateListener = listener
    }

    override fun setOnVideoSizeChangedListener(listener: IPlayer.OnVideoSizeChangedListener?) {
        this.videoSizeChangedListener = listener
    }

    override fun setOnSeiDataListener(listener: IPlayer.OnSeiDataListener?) {
        this.seiDataListener = listener
    }

    /**
     * 清除所有监听器
     */
    fun clearListeners() {
        // Nulls every slot without touching playback state; afterwards any event a subclass
        // dispatches through the getters reaches no one until new listeners are set.
        preparedListener = null
        completeListener = null
        bufferingUpdateListener = null
        errorListener = null
        videoSizeChangedListener = null
        seiDataListener = null
    }
}
