/*
 * A texture view that sizes itself to a chosen aspect ratio and fans surface events out to any
 * number of listeners. In its constructor it installs itself as its own single surface listener
 * and rejects any other. It then forwards each event, in insertion order, to the listeners added
 * through addSurfaceTextureListener. When the surface becomes available or changes size, it first
 * sets the surface buffer to the new width and height. During measurement it shrinks one side so
 * the ratio fits inside the given bounds; a zero ratio keeps the measured size.
 */
package com.alibaba.taurus.media.camera.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.TextureView
import android.view.View

/**
 * A [TextureView] that can be adjusted to a specified aspect ratio.
 */
open class AutoFitTextureView : TextureView, TextureView.SurfaceTextureListener {

    /**
     * A zero width or height means no ratio is enforced.
     */
    private var aspectRatio = Size(0, 0)

    private val surfaceTextureListeners = ArrayList<SurfaceTextureListener>()

    /**
     * Delegates with a default style of 0, so setup happens only in the three-argument
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // This assignment goes through the override below with this view as the listener, so it
        // passes the check.
        surfaceTextureListener = this
    }


    override fun setSurfaceTextureListener(listener: SurfaceTextureListener) {
        // Other listeners must use addSurfaceTextureListener; replacing this view as the listener
        // would stop events from reaching the list.
        if (listener != this) throw RuntimeException("not support")
        super.setSurfaceTextureListener(listener)
    }

    fun addSurfaceTextureListener(listener: SurfaceTextureListener) {
        surfaceTextureListeners.add(listener)
    }

    fun removeSurfaceTextureListener(listener: SurfaceTextureListener) {
        surfaceTextureListeners.remove(listener)
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // Matches the buffer size to the view size before listeners start using the surface.
        surfaceTexture.setDefaultBufferSize(width, height)
        surfaceTextureListeners.forEach {
            it.onSurfaceTextureAvailable(surface, width, height)
        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        surfaceTextureListeners.forEach {
            it.onSurfaceTextureDestroyed(surface)
        }
        // Listeners' return values are ignored; returning true tells the platform view that the
        // SurfaceTexture may be released.
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceTexture.setDefaultBufferSize(width, height)
        surfaceTextureListeners.forEach {
            it.onSurfaceTextureSizeChanged(surface, width, height)
        }
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        surfaceTextureListeners.forEach {
            it.onSurfaceTextureUpdated(surface)
        }
    }


    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
     * calculated from the parameters. Note that the actual sizes of parameters don't matter, that
     * is, calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
     *
     * @param width  Relative horizontal size
     * @param height Relative vertical size
     */
    open fun setAspectRatio(width: Int, height: Int) {
        // Zero is allowed and switches ratio fitting off.
        if (width < 0 || height < 0) {
            throw IllegalArgumentException("ratio can not be negative")
        }
        aspectRatio = Size(width, height)
        // Triggers a new measurement so the new ratio is applied.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var width = View.MeasureSpec.getSize(widthMeasureSpec)
        var height = View.MeasureSpec.getSize(heightMeasureSpec)
        if (aspectRatio.width == 0 || aspectRatio.height == 0) {
            setMeasuredDimension(width, height)
        } else {
            // Shrinks one side so the view keeps the aspect ratio within the measured bounds
            val newHeight = width.toFloat() * aspectRatio.height / aspectRatio.width
            val newWidth = height.toFloat() * aspectRatio.width / aspectRatio.height

            // For example, bounds of 1080 x 1920 with a 3:4 ratio give newHeight 1440, which fits,
            // so the view becomes 1080 x 1440. With bounds of 1080 x 1200, 1440 is too tall, so
            // the width becomes 1200 * 3 / 4 = 900.
            if (newHeight.toInt() <= height) {
                height = newHeight.toInt()
            } else {
                width = newWidth.toInt()
            }

            Log.d(TAG, "Measured dimensions set: $width x $height")
            setMeasuredDimension(width, height)
        }
    }

    companion object {
        private const val TAG = "AutoFitTextureView"
    }

    /**
     * Base class with empty methods, so subclasses can override only the events they need; its
     * destroyed callback returns true.
     */
    open class SimpleSurfaceTextureListener : SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {

        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {

        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

        }
    }
}
