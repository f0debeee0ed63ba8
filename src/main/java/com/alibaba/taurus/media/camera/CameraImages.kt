package com.alibaba.taurus.media.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.media.ExifInterface
import android.util.Size
import com.alibaba.taurus.media.camera.widget.CameraView
import kotlin.math.abs

/**
 * The largest of the sizes with the aspect ratio of target (either way round); the largest size
 * of all when none has it.
 */
fun chooseMaxAspectSize(target: Size, sizes: List<Size>): Size {
    val targetRatio = maxOf(target.width, target.height).toFloat() / minOf(target.width, target.height)
    val sameRatio = sizes.filter {
        val ratio = maxOf(it.width, it.height).toFloat() / minOf(it.width, it.height)
        abs(ratio - targetRatio) < 0.01f
    }
    return (if (sameRatio.isNotEmpty()) sameRatio else sizes).maxByOrNull { it.width.toLong() * it.height }
        ?: target
}

/** The EXIF orientation of a picture taken by a sensor turned by rotationDegrees, mirrored or not. */
fun computeExifOrientation(rotationDegrees: Int, mirrored: Boolean): Int {
    return when {
        rotationDegrees == 0 && !mirrored -> ExifInterface.ORIENTATION_NORMAL
        rotationDegrees == 0 && mirrored -> ExifInterface.ORIENTATION_FLIP_HORIZONTAL
        rotationDegrees == 180 && !mirrored -> ExifInterface.ORIENTATION_ROTATE_180
        rotationDegrees == 180 && mirrored -> ExifInterface.ORIENTATION_FLIP_VERTICAL
        rotationDegrees == 90 && !mirrored -> ExifInterface.ORIENTATION_ROTATE_90
        rotationDegrees == 90 && mirrored -> ExifInterface.ORIENTATION_TRANSPOSE
        rotationDegrees == 270 && !mirrored -> ExifInterface.ORIENTATION_ROTATE_270
        rotationDegrees == 270 && mirrored -> ExifInterface.ORIENTATION_TRANSVERSE
        else -> ExifInterface.ORIENTATION_UNDEFINED
    }
}

/**
 * The captured JPEG as a bitmap turned upright by its EXIF orientation. Closes nothing: the
 * caller owns the image.
 */
fun CameraView.CombinedCaptureResult.toBitmap(): Bitmap {
    require(format == ImageFormat.JPEG) { "unsupported image format $format" }
    val buffer = image.planes[0].buffer
    val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    val matrix = Matrix()
    when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
        ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
        ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.postScale(1f, -1f)
        ExifInterface.ORIENTATION_TRANSPOSE -> { matrix.postRotate(90f); matrix.postScale(-1f, 1f) }
        ExifInterface.ORIENTATION_TRANSVERSE -> { matrix.postRotate(270f); matrix.postScale(-1f, 1f) }
        else -> return bitmap
    }
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
}
