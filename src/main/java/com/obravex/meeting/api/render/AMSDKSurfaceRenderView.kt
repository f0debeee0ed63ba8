/*
 * Adapts a surface-based renderer view to the SDK's video-canvas interface. The two init overloads
 * converge on one guarded call that hands the base renderer an EGL context and an optional wrapped
 * event listener. Scaling calls translate the SDK scaling enum into the renderer's enum before
 * delegating. release shuts down the base renderer and then the event wrapper.
 */
package com.obravex.meeting.api.render

import android.content.Context
import android.util.AttributeSet

import com.obravex.mediasdk.render.AMRTCRenderEvents.AMRTCScalingType
import com.obravex.mediasdk.render.AMRTCSurfaceRenderView

class AMSDKSurfaceRenderView : AMRTCSurfaceRenderView, AMSDKVideoCanvas {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Public and mutable, so code outside the class can read it or reset it. Once true, every
     * later init call is ignored.
     */
    var initialized = false

    private var eventsDelegate: AMSDKRendererEventsDelegate? = null

    @Synchronized
    fun init(eglBase: AMSDKEglBase) {
        init(eglBase, null)
    }

    @Synchronized
    fun init(eglBase: AMSDKEglBase , events: AMSDKRendererEvents?) {
        // Because init is @Synchronized, this check and the set below happen atomically. Of two
        // racing init calls, only one initializes the view.
        if (!initialized) {
            initialized = true
            // Events are wrapped only when supplied. With null events the delegate stays null, and
            // the base renderer gets no listener.
            eventsDelegate = events?.let { AMSDKRendererEventsDelegate(it) }
            // The context is reached through safe calls. If any link in the chain is null, the
            // base init receives a null context.
            init(
                eglBase.rtcEglBase?.webrtcEglBase?.eglBaseContext,
                eventsDelegate
            )
        }
    }

    override fun setScalingType(scalingType: AMSDKScalingType) {
        setScalingType(transScalingType(scalingType))
    }

    override fun setScalingType(scalingTypeMatchOrientation: AMSDKScalingType, scalingTypeMismatchOrientation: AMSDKScalingType) {
        setScalingType(
            transScalingType(scalingTypeMatchOrientation),
            transScalingType(scalingTypeMismatchOrientation)
        )
    }

    /**
     * The when is exhaustive over the SDK enum, so adding an enum value without a branch breaks
     * compilation rather than falling through.
     */
    private fun transScalingType(type: AMSDKScalingType): AMRTCScalingType {
        return when (type) {
            AMSDKScalingType.SCALE_ASPECT_FIT -> AMRTCScalingType.SCALE_ASPECT_FIT
            AMSDKScalingType.SCALE_ASPECT_FILL -> AMRTCScalingType.SCALE_ASPECT_FILL
            AMSDKScalingType.SCALE_ASPECT_BALANCED -> AMRTCScalingType.SCALE_ASPECT_BALANCED
        }
    }


    /**
     * The base renderer is released before the event delegate.
     */
    override fun release() {
        super.release()
        eventsDelegate?.release()
    }

}
