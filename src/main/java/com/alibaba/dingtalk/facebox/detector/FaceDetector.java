/*
 * Abstract base for a face detector. A subclass receives a FaceTrackerListener when it is built,
 * is set up through initialize, is fed raw frames through processFrame, and reports results
 * through onDetectResult. Only initialize, processFrame and release are abstract. Start, stop,
 * reset and every tuning setter have empty bodies, so they do nothing unless a subclass overrides
 * them.
 */
package com.alibaba.dingtalk.facebox.detector;

import android.content.Context;
import android.graphics.RectF;

public abstract class FaceDetector {

    public static final int STATE_STOPPED = 0;
    public static final int STATE_RUNNING = 1;

    /**
     * ERROR_NONE and STATE_STOPPED are both 0, and ERROR_NO_FACE and STATE_RUNNING are both 1, so
     * a value alone can't say whether it is a result code or a state.
     */
    public static final int ERROR_NONE = 0;                  // 无错误（检测到有效人脸）
    public static final int ERROR_NO_FACE = 1;              // 未检测到人脸
    public static final int ERROR_MULTIPLE_FACES = 2;         // 检测到多个人脸
    public static final int ERROR_TOO_FAR = 3;             // 人脸太小（太远）
    public static final int ERROR_TOO_CLOSE = 4;       // 人脸太大（太近）
    public static final int ERROR_NOT_FRONTAL = 5;         // 人脸非正对摄像头（角度过大）
    public static final int ERROR_EYES_CLOSED = 6;               // 眼睛闭合（睁眼失败）
    public static final int ERROR_MOUTH_OPEN = 7;         // 嘴巴张开（需要闭嘴）
    public static final int ERROR_BLURRED = 8;         // 图像模糊
    public static final int ERROR_DARK = 9;     // 环境过暗
    public static final int ERROR_BRIGHT = 10;    // 环境过亮
    /**
     * The codes run from 0 to 11 with no gaps, so a new code would take 12 to stay unique.
     */
    public static final int ERROR_TIMEOUT = 11;    // 超时

    /**
     * Protected and not final, so subclasses read it directly and may replace it. The constructor
     * stores whatever is passed, null included.
     */
    protected FaceTrackerListener trackerListener;

    public FaceDetector(FaceTrackerListener listener) {
        this.trackerListener = listener;
    }

    public abstract void initialize(Context context);

    /**
     * 处理一帧图像数据
     * @param data
     * @param width
     * @param height
     * @param channels
     * @param rotation
     * @param flip
     */
    public abstract void processFrame(byte[] data, int width, int height, int channels, int rotation, boolean flip);

    /**
     * Start and stop are no-ops here, so a subclass that needs a running phase must override them.
     */
    public void start() {

    }

    public void stop() {

    }

    public abstract void release();

    public interface FaceTrackerListener {
        /**
         * A single method, so a lambda can implement it; resultCode takes the ERROR_ values, with
         * ERROR_NONE for a valid face.
         */
        void onDetectResult(int resultCode, FaceDetecteFrame detecteFrame, String message);
    }

    public void setMode(int mode) {

    }

    public void setOrientation(int rotate) {

    }

    /**
     * The threshold setters take a boxed Float, so callers can pass null; the base bodies are
     * empty, so any handling of null or range is left to the subclass.
     */
    public void setBrightnessThreshold(Float thresh) {

    }

    public void setBlurThreshold(Float thresh) {

    }

    public void setContrastThreshold(Float thresh) {

    }

    public void setYawThreshold(Float thresh) {

    }

    public void setPitchThreshold(Float thresh) {

    }

    public void setRollThreshold(Float thresh) {

    }

    public void setEyeOpenThreshold(Float thresh) {

    }

    public void setMouthOpenThreshold(Float thresh) {

    }

    public void setSmileThreshold(Float thresh) {

    }

    public void setDetectInterval(int intervalMs) {

    }

    public void setDetectRegion(RectF rect) {

    }

    public void setOcclusionThreshold(Float thresh) {

    }

    public void setSharpnessThreshold(Float thresh) {

    }

    public void setMinExposure(Float minExposure) {

    }

    public void setMaxExposure(Float maxExposure) {

    }

    public void setFaceScoreThreshold(Float scoreThresh) {
    }

    public void setMinFaceSize(Float minFaceSize) {
    }

    /**
     * Empty here, so calling it changes nothing unless a subclass overrides it.
     */
    public void reset() {

    }
}
