/*
 * Lets a caller add its own views to a container on the camera screen.
 */
package com.alibaba.taurus.media.camera.mask

import android.content.Context
import android.view.ViewGroup

/**
 * 与使用相机页面绑定的 Mask，一次性生效，用完即消失
 */
interface MaskCallback {
    fun onCreateMask(context: Context, container: ViewGroup)
}
