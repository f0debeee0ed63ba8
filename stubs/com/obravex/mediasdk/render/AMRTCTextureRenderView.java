// Stand-in for the meeting RTC engine's texture video view (a renderer, not rebuilt): a plain TextureView that keeps its events and scaling types and draws no video
package com.obravex.mediasdk.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AMRTCTextureRenderView extends TextureView {
    protected final String resourceName;
    protected AMRTCRenderEvents events;
    protected AMRTCRenderEvents.AMRTCScalingType scalingTypeMatchOrientation = AMRTCRenderEvents.AMRTCScalingType.SCALE_ASPECT_BALANCED;
    protected AMRTCRenderEvents.AMRTCScalingType scalingTypeMismatchOrientation = AMRTCRenderEvents.AMRTCScalingType.SCALE_ASPECT_BALANCED;

    public AMRTCTextureRenderView(Context context, AttributeSet attrs, int defStyleAttr, String resourceName) {
        super(context, attrs, defStyleAttr);
        this.resourceName = resourceName;
    }

    public void init(AMRTCEglBase eglBase, AMRTCRenderEvents events) {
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

    /** Flips the drawn frames left to right (a local camera's preview). */
    public void setMirror(boolean mirror) {
        setScaleX(mirror ? -1f : 1f);
    }

    public void release() {
        events = null;
    }
}
