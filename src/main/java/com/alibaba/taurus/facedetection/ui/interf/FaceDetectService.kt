/*
 * Declares entry points for starting face detection from an activity, running detection with a
 * callback, or verifying against an image at a given path; every method defaults to doing nothing.
 */
package com.alibaba.taurus.facedetection.ui.interf

import android.app.Activity
import android.content.Context

interface FaceDetectService {

    /**
     * 从Activity中启动
     */
    fun startFromActivity(context: Activity, requestCode: Int) {

    }

    /**
     * 发起人脸检测
     */
    fun startDetect(context: Context, faceDetectConfig: FaceDetectConfig, faceDetectCallback: FaceDetectCallback) {

    }

    /**
     * 发起人脸验证
     */
    fun startVerify(context: Context, faceDetectConfig: FaceDetectConfig, faceBitmapPath: String, faceVerifyCallback: FaceVerifyCallback) {

    }
}
