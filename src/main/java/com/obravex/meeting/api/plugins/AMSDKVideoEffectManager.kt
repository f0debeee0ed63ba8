/*
 * Virtual-background contract: toggle or query the effect, and pass raw image bytes with their
 * dimensions and a MODE_ constant.
 */
package com.obravex.meeting.api.plugins

interface AMSDKVideoEffectManager {

    companion object {
        const val MODE_BLUR = 1
        const val MODE_PICTURE = 2
    }

    fun setEnable(enable: Boolean)

    fun isAvailable(): Boolean

    fun isEnabled(): Boolean

    //mode只支持此类中定义的
    fun setVirtualBackground(
        mode: Int,
        data: ByteArray,
        width: Int,
        height: Int,
        channelCount: Int
    )

}
