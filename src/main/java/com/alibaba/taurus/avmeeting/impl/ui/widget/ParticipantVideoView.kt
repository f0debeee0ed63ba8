package com.alibaba.taurus.avmeeting.impl.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.alibaba.alimeeting.uisdk.ParticipantVideoHolderHelper
import com.alibaba.alimeeting.uisdk.model.Participant
import com.obravex.meeting.api.render.AMSDKEglBase
import com.obravex.meeting.api.render.AMSDKScalingType
import com.obravex.meeting.api.render.AMSDKTextureRenderView

/**
 * Shows one participant's video: binding adds a render view for the participant's stream,
 * releasing removes it. Paused, the view draws nothing but keeps its participant for resume.
 */
class ParticipantVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The participant bound last, kept while paused. */
    var participant: Participant? = null
        private set

    private var boundScreenSharing = false
    private var boundFillView = false

    fun isParticipantChanged(participant: Participant?): Boolean {
        return ParticipantVideoHolderHelper.isParticipantChanged(this, participant)
    }

    /**
     * A shared screen is drawn whole and unmirrored; fillView crops the video to fill this view.
     */
    fun bindParticipant(
        participant: Participant,
        eglBase: AMSDKEglBase,
        isScreenSharing: Boolean = false,
        fillView: Boolean = false
    ) {
        this.participant = participant
        boundScreenSharing = isScreenSharing
        boundFillView = fillView
        ParticipantVideoHolderHelper.bindParticipant(this, participant, eglBase)
        val renderView = getChildAt(0) as? AMSDKTextureRenderView ?: return
        if (isScreenSharing) {
            renderView.setMirror(false)
            renderView.setScalingType(AMSDKScalingType.SCALE_ASPECT_FIT)
        } else if (fillView) {
            renderView.setScalingType(AMSDKScalingType.SCALE_ASPECT_FILL)
        }
    }

    fun releaseBoundParticipant() {
        ParticipantVideoHolderHelper.releaseBoundParticipant(this)
        participant = null
    }

    fun pause() {
        ParticipantVideoHolderHelper.releaseBoundParticipant(this)
    }

    fun resume(participant: Participant, eglBase: AMSDKEglBase) {
        if (isParticipantChanged(participant)) {
            ParticipantVideoHolderHelper.releaseBoundParticipant(this)
            bindParticipant(participant, eglBase, boundScreenSharing, boundFillView)
        }
    }
}
