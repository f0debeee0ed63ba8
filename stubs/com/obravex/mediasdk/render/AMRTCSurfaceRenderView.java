// Stand-in for the meeting RTC engine's surface video view (a renderer, not rebuilt): a plain SurfaceView that keeps its events and scaling types and draws no video
package com.obravex.mediasdk.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AMRTCSurfaceRenderView extends SurfaceView {
    protected AMRTCRenderEvents events;
    protected AMRTCRenderEvents.AMRTCScalingType scalingTypeMatchOrientation = AMRTCRenderEvents.AMRTCScalingType.SCALE_ASPECT_BALANCED;
    protected AMRTCRenderEvents.AMRTCScalingType scalingTypeMismatchOrientation = AMRTCRenderEvents.AMRTCScalingType.SCALE_ASPECT_BALANCED;

    public AMRTCSurfaceRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(AMRTCEglBase.EglContext eglContext, AMRTCRenderEvents events) {
        this.events = events;
    }

    public void setScalingType(AMRTCRenderEvents.AMRTCScalingType scalingType) {
        setScalingType(scalingType, scalingType);
    }

    public void setScalingType(AMRTCRenderEvents.AMRTCScalingType matchOrientation, AMRTCRenderEvents.AMRTCScalingType mismatchOrientation) {
        scalingTypeMatchOrientation = matchOrientation;
        scalingTypeMismatchOrientation = mismatchOrientation;
        requestLayout();
    }

    public void release() {
        events = null;
    }
}
