/*
 * Holds face detection options; by default there are zero actions and no tutorial.
 */
package com.alibaba.taurus.facedetection.ui.interf

data class FaceDetectConfig(
        /**
         * 活体动作数
         */
        val actionCount: Int = 0,
        /**
         * 是否需要展示活体检测教程
         */
        val showTutorial: Boolean = false
)
