/*
 * Holds the ordered face action sequence for face verification, filled through a chained builder.
 */
package com.alibaba.android.dingtalk.extension.plugin.face

/**
 * 人脸识别配置
 */
@Deprecated("")
class FaceVerifyConfig private constructor() {

    /**
     * 人脸识别动作序列
     */
    val actionTypes = mutableListOf<FaceActionType>()

    class Builder {

        private val config = FaceVerifyConfig()

        fun addActionType(action: FaceActionType): Builder {
            this.config.actionTypes += action
            return this
        }

        fun build(): FaceVerifyConfig {
            // Returns the builder's own instance rather than a copy, so later addActionType calls
            // still change it.
            return this.config
        }
    }
}
