/*
 * Navigation contract the activity implements for switching between camera and image previews.
 */
package com.alibaba.taurus.media.camera

import android.graphics.Bitmap

interface CameraInterface {
    fun navToCameraPreview()        //跳转到相机预览页面
    fun navToImagePreview(bitmap: Bitmap)        //跳转到Image预览页面
}
