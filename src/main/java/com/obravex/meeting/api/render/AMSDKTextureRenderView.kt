/*
 * Adapts a texture-based renderer view to the SDK's video-canvas interface. The constructors all
 * funnel into one primary constructor that forwards an optional resource name to the base view.
 * The two init overloads converge on a synchronized, once-only call that passes the wrapped RTC
 * EGL base and an optional event delegate to the base renderer. Scaling calls map SDK enums onto
 * renderer enums, and release tears down the renderer before the event wrapper.
 */
package com.obravex.meeting.api.render

import android.content.Context
import android.util.AttributeSet

import com.obravex.mediasdk.render.AMRTCRenderEvents.AMRTCScalingType
import com.obravex.mediasdk.render.AMRTCTextureRenderView

class AMSDKTextureRenderView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    resourceName: String? = null
) : AMRTCTextureRenderView(
    context, attrs, defStyleAttr, resourceName
), AMSDKVideoCanvas {

    constructor(context: Context) : this(context, null, 0, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, null)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, null)

    /**
     * This overload is for callers with a resource name but no XML attributes. attrs is passed as
     * null and defStyleAttr as 0.
     */
    constructor(context: Context, resourceName: String?) : this(context, null, 0, resourceName)

    /**
     * Private, so only this class can set the once-only guard, and nothing outside can reset it.
     */
    private var initialized = false

    private var eventsDelegate: AMSDKRendererEventsDelegate? = null

    @Synchronized
    fun init(eglBase: AMSDKEglBase) {
        init(eglBase, null)
    }

    @Synchronized
    fun init(
        eglBase: AMSDKEglBase,
        events: AMSDKRendererEvents?
    ) {
        // @Synchronized makes this check-and-set atomic. Concurrent init calls on one view
        // initialize it only once.
        if (!initialized) {
            initialized = true
            // With null events the delegate stays null, and release then skips it.
            eventsDelegate = events?.let { AMSDKRendererEventsDelegate(it) }
            // Passes the rtcEglBase object itself rather than unwrapping an EGL context from it.
            init(
                eglBase.rtcEglBase,
                eventsDelegate
            )
        }
    }

    override fun setScalingType(scalingType: AMSDKScalingType) {
        setScalingType(transScalingType(scalingType))
    }

    override fun setScalingType(
        scalingTypeMatchOrientation: AMSDKScalingType,
        scalingTypeMismatchOrientation: AMSDKScalingType
    ) {
        setScalingType(
            transScalingType(scalingTypeMatchOrientation),
            transScalingType(scalingTypeMismatchOrientation)
        )
    }

    /**
     * The when is exhaustive: each of the three SDK values maps to the same-named renderer value.
     */
    private fun transScalingType(type: AMSDKScalingType): AMRTCScalingType {
        return when (type) {
            AMSDKScalingType.SCALE_ASPECT_FIT -> AMRTCScalingType.SCALE_ASPECT_FIT
            AMSDKScalingType.SCALE_ASPECT_FILL -> AMRTCScalingType.SCALE_ASPECT_FILL
            AMSDKScalingType.SCALE_ASPECT_BALANCED -> AMRTCScalingType.SCALE_ASPECT_BALANCED
        }
    }

    /**
     * The base renderer is released first, and the event delegate after it.
     */
    override fun release() {
        super.release()
        eventsDelegate?.release()
    }
}
