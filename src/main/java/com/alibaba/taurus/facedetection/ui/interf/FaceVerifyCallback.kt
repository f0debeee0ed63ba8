/*
 * Receives face verification outcomes; only onResult must be implemented, while start, cancel and
 * error default to doing nothing.
 */
package com.alibaba.taurus.facedetection.ui.interf

interface FaceVerifyCallback {

    /**
     * 开始人脸验证
     */
    fun onStart() {
    }

    /**
     * 返回成功结果
     */
    fun onResult(result: FaceVerifyResult);

    /**
     * 取消人脸验证
     */
    fun onCancel() {

    }

    /**
     * 人脸验证错误
     */
    fun onError() {

    }

}
