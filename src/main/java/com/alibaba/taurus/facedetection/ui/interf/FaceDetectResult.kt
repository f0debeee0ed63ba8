/*
 * Carries a successful detection's image bytes and a result code defaulting to zero.
 */
package com.alibaba.taurus.facedetection.ui.interf

class FaceDetectResult(
        /**
         * 人脸检测成功的图片
         */
        val faceData: ByteArray,
        /**
         * 结果
         */
        val code: Int = 0
)
