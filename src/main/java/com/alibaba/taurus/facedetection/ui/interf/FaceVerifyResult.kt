/*
 * Carries a verification similarity score, a result code defaulting to zero, and optional image
 * bytes.
 */
package com.alibaba.taurus.facedetection.ui.interf

class FaceVerifyResult(
        /**
         * 相似度
         */
        val score: Float,
        /**
         * 结果
         */
        val code: Int = 0,
        /**
         * 人脸检测成功的图片
         */
        val faceData: ByteArray? = null
)
