/*
 * Receives face detection outcomes; only onResult must be implemented, while start, cancel and
 * error default to doing nothing.
 */
package com.alibaba.taurus.facedetection.ui.interf

interface FaceDetectCallback {

    /**
     * 开始人脸检测
     */
    fun onStart() {
    }

    /**
     * 返回成功结果
     */
    fun onResult(result: FaceDetectResult);

    /**
     * 取消人脸检测
     */
    fun onCancel() {

    }

    /**
     * 人脸检测错误
     */
    fun onError() {

    }

}
