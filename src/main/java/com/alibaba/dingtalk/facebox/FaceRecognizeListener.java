/*
 * Callback passed to FaceBoxInterface.recognizeFace that reports start, errors, success or failure
 * with a URL, and analysis results.
 */
package com.alibaba.dingtalk.facebox;

import com.alibaba.dingtalk.facebox.idl.model.FaceAnalyzeResult;

public interface FaceRecognizeListener {
    void onRecognizeStart();

    void onRecognizeError(String message);

    void onRecognizeSuccess(String url, String magicCode);

    void onAnalyzeResult(FaceAnalyzeResult faceAnalyzeResult);

    void onRecognizeFailed(String url, String message);
}
