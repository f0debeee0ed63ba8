package com.alibaba.taurus.media.camera

import android.graphics.Point
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.Size
import android.view.Display

/**
 * Camera [SurfaceTexture] default preview size.
 */
val DEFAULT_SIZE = SmartSize(1920, 1080)

fun getDisplaySize(display: Display): SmartSize {
    val outPoint = Point()
    display.getRealSize(outPoint)
    return SmartSize(outPoint.x, outPoint.y)
}

//相机尺寸
// 按面积从小到大，取第一个不超过屏幕尺寸的
fun <T> chooseOutputSize(display: Display, characteristics: CameraCharacteristics, targetClass: Class<T>, format: Int? = null): Size {
    // Caps the bound at DEFAULT_SIZE when either side reaches it, e.g. a 2400x1080 screen is
    // treated as 1920x1080.
    var displaySize = getDisplaySize(display)
    if (displaySize.longSide >= DEFAULT_SIZE.longSide || displaySize.shortSide >= DEFAULT_SIZE.shortSide) {
        displaySize = DEFAULT_SIZE
    }
    /**
     * Given [characteristics], returns the smallest available [Size] for a given [targetClass] that
     * fits within the device screen (capped at [DEFAULT_SIZE])
     *
     * This is just one example of several approaches that can be used to choose the right size for a
     * given output. Some developers might want to choose all matching output sizes and let the user
     * select their preference at runtime, for example.
     */
    return characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!.run {
        if(format == null) {
            assert(StreamConfigurationMap.isOutputSupportedFor(targetClass))
        } else {
            assert(isOutputSupportedFor(format))
        }
        (if(format == null) getOutputSizes(targetClass) else getOutputSizes(format)).sortedBy {
            it.height * it.width
        }.map { SmartSize(it.width, it.height) }.toList().let {list ->
            return@run list.first {
                it.longSide <= displaySize.longSide && it.shortSide <= displaySize.shortSide
            }.size
        }
    }
}

/**
 * Return the Preview output size based on the desired aspect ratio and the maximum screen size
 */
fun chooseOptimalSize(
    availableOutputSize: Array<Size>,
    rotation: Int,
    displaySize: Size
): Size {
    // For 90 and 270 the display size is compared with width and height swapped.
    var isFlipSize = false
    when (rotation) {
        90, 270 -> {
            isFlipSize = true
        }
        0, 180 -> {
            isFlipSize = false
        }
        else -> {
            isFlipSize = false
        }
    }
    val adjustSize: Size
    adjustSize = if (isFlipSize) {
        Size(displaySize.height, displaySize.width)
    } else {
        displaySize
    }
    for (outSize in availableOutputSize) {
        if (outSize.width === adjustSize.width && outSize.height === adjustSize.height) {
            return adjustSize
        }
    }
    // Cross-multiplying compares aspect ratios without division; sizes whose ratio matches
    // adjustSize are kept, e.g. 1920x1080 against 1920x1080 gives 2073600 on both sides and is
    // kept.
    val mediumSize = availableOutputSize.filter {
        it.height * adjustSize.width == it.width * adjustSize.height
    }.sortedBy { it.height * it.width }.toList()
    val bigEnoughMediumSize = mediumSize.find {
        it.height >= adjustSize.height && it.width >= adjustSize.width
    }
    if (bigEnoughMediumSize != null) {
        return bigEnoughMediumSize
    }
    val sortedSizes = availableOutputSize.sortedBy {
        it.height * it.width
    }.toList()
    val bigEnoughSize = sortedSizes.find {
        it.height >= adjustSize.height && it.width >= adjustSize.width
    }
    if (bigEnoughSize != null) {
        return bigEnoughSize
    }
    // Falls back to the largest size; an empty array makes last throw.
    return sortedSizes.last()
}
