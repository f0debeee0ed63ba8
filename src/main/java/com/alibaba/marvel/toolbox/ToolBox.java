/*
 * Static entry points that forward media utilities to native methods: frame extraction for a video
 * or a project, resource info, recommended bit rate, audio separation, waveform generation and
 * reversed video. Parameter objects are turned into string maps with toMap() before the native
 * call. Results come back through the supplied callback, except for the bit rate and the
 * synchronous waveform overload, which return their value directly. The class keeps no state, and
 * MinBitrate and MaxBitrate are only default bounds for the bit rate calculation.
 */
package com.alibaba.marvel.toolbox;

import com.alibaba.marvel.java.OnFrameCallback;
import com.alibaba.marvel.java.OnNativeDataCallback;
import com.alibaba.marvel.java.OnRevertCallback;

import java.util.Map;

/**
 * ToolBox - Marvel 内的一些小功能集合，包括：
 * <p>
 * 1. generateVideoFrame(FrameParam param, OnFrameCallback callback)
 * Video 抽帧
 * <p>
 * 2. generateProjectFrame(FrameParam param, OnFrameCallback)
 * Project 抽帧
 * <p>
 * 3. getResourceInfo(String mediaPath, Map<String, String> infos)
 * 获取资源的一些属性
 * <p>
 * 4. getRecommendBitrate(int width, int height, int fps)
 * 获取推荐的 Bitrate
 * <p>
 * 5. separateAudio(); 分离音频
 */
public class ToolBox {

    /**
     * Lower and upper bounds used by the three-argument getRecommendBitrate; the five-argument
     * form lets the caller pass others.
     */
    private static final int MinBitrate = 3500;
    private static final int MaxBitrate = 8000;

    /**
     * Video 抽帧
     *
     * @param param        resource param，包含了对应的参数
     * @param frameGetter  抽帧的回调接口
     */

    public static void generateVideoFrame(FrameParam param, OnFrameCallback frameGetter) {
        // param must be non-null, because toMap() is called on it before native code is reached.
        // The same holds for separateAudio and the map-based generateAudioWaveform.
        cGenerateVideoFrame(param.toMap(), frameGetter);
    }

    /**
     * Project 抽帧
     *
     * @param param         项目参数
     * @param onFrameGetter 回调接口
     */
    public static void generateProjectFrame(FrameParam param, OnFrameCallback onFrameGetter) {
        cGenerateProjectFrame(param.toMap(), onFrameGetter);
    }

    /**
     * The caller's map is handed to native code as is, and nothing is returned on the Java side.
     */
    public static void getResourceInfo(final String mediaPath, final Map<String, String> infos) {
        cGetResourceInfo(mediaPath, infos);
    }

    /**
     * For example, getRecommendBitrate(720, 1280, 30) is the same call as getRecommendBitrate(720,
     * 1280, 30, 3500, 8000).
     */
    public static int getRecommendBitrate(int width, int height, int fps) {
        return ToolBox.getRecommendBitrate(width, height, fps, MinBitrate, MaxBitrate);
    }

    public static int getRecommendBitrate(int width, int height, int fps, int minbps, int maxbps) {
        return cGetRecommendBitrate(width, height, fps, minbps, maxbps);
    }

    public static void separateAudio(SeparateParam param, OnNativeDataCallback dataCallback) {
        cSeparateAudio(param.toMap(), dataCallback);
    }

    public static void generateAudioWaveform(AudioWaveformParam param, OnNativeDataCallback frameCallback) {
        cGenerateAudioWaveform(param.toMap(), frameCallback);
    }

    /**
     * Synchronous counterpart of the callback overload: it takes raw PCM bytes with channels,
     * bitType, sampleCount and fixSampleCount, and returns the native float array on the calling
     * thread.
     */
    public static float[] generateAudioWaveform(byte[] pcmData, int channels, int bitType, int sampleCount, int fixSampleCount) {
        return cGenerateAudioWaveformSync(pcmData, channels, bitType, sampleCount, fixSampleCount);
    }

    /**
     * Unlike generateRevert, this takes no callback, so the Java side gets no completion or
     * failure signal from it.
     */
    public static void generateReverseVideo(String mediaInPath, String videoOutPut) {
        cGenerateReverseVideo(mediaInPath, videoOutPut);
    }

    public static void generateRevert(String mediaInPath, String videoOutPut, OnRevertCallback revertCallback) {
        cGenerateRevert(mediaInPath, videoOutPut, revertCallback);
    }

    /**
     * If these natives are not bound to a loaded library, calling them throws
     * UnsatisfiedLinkError.
     */
    private static native void cGenerateVideoFrame(Map<String, String> params, OnFrameCallback onFrameGetter);

    private static native void cGenerateProjectFrame(Map<String, String> params, OnFrameCallback onFrameGetter);

    private static native int cGetRecommendBitrate(int width, int height, int fps, int minBps, int maxBps);

    private static native void cGetResourceInfo(String mediaPath, Map<String, String> infos);

    private static native void cSeparateAudio(Map<String, String> params, OnNativeDataCallback dataCallback);

    private static native void cGenerateAudioWaveform(Map<String, String> params, OnNativeDataCallback dataCallback);

    private static native void cGenerateReverseVideo(String mediaInPath, String videoOutPut);

    private static native void cGenerateRevert(String mediaInPath, String videoOutPut, OnRevertCallback revertCallback);

    private static native float[] cGenerateAudioWaveformSync(byte[] pcmData, int channels, int bitType, int sampleCount, int fixSampleCount);

}
