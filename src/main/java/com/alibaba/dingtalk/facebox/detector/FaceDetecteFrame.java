package com.alibaba.dingtalk.facebox.detector;

/**
 * One analysed camera frame, handed with its result code to
 * {@link FaceDetector.FaceTrackerListener#onDetectResult}. A detector subclass fills it; the
 * listeners in the project only pass it on.
 */
public class FaceDetecteFrame {
}
