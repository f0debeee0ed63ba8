/*
 * Manages one video render view per container ViewGroup and uses the container's tag to record
 * which participant is bound. bindParticipant creates a texture render view, attaches it only to
 * an empty container, registers it with the participant and sets the tag. releaseBoundParticipant
 * undoes all of that. To switch participants, callers must release before binding, because binding
 * does nothing when the container already has a child.
 */
package com.alibaba.alimeeting.uisdk

import android.view.View
import android.view.ViewGroup
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.taurus.avmeeting.impl.R
import com.obravex.meeting.api.render.AMSDKEglBase
import com.obravex.meeting.api.render.AMSDKScalingType
import com.obravex.meeting.api.render.AMSDKTextureRenderView

/**
 * Bind participant video view to view holder
 */
internal object ParticipantVideoHolderHelper {

    /**
     * @return true if the user in this view-holder changed.
     */
    fun isParticipantChanged(viewHolder: ViewGroup, participant: Participant?): Boolean {
        // The check uses Participant equality, so a null tag with a null participant counts as
        // unchanged.
        return viewHolder.tag != participant
    }

    /**
     * release participant video view dataSource
     */
    fun releaseBoundParticipant(viewHolder: ViewGroup) {
        (viewHolder.tag as? Participant)?.let {
            // This is null unless the container holds exactly one child that is a texture render
            // view, and that null is what removeRenderView then receives.
            val renderView = getBoundRenderView(viewHolder)
            it.removeRenderView(renderView)
            renderView?.release()
            viewHolder.removeAllViews()
        }
        // The tag is cleared even when it did not hold a participant.
        viewHolder.tag = null
    }

    fun bindParticipant(viewHolder: ViewGroup, participant: Participant?, eglBase: AMSDKEglBase) {
        // The view is created before the checks, so every path that doesn't attach it releases it.
        val renderView = createRenderView(eglBase)
        if (renderView != null) {
            // A null participant or an occupied container leaves the holder unchanged.
            if (participant == null || viewHolder.childCount != 0) {
                renderView.release()
                return
            }
            attachRenderView(renderView, viewHolder)
            participant?.let {
                it.addRenderView(renderView)
                viewHolder.tag = participant
            }
        }
    }

    private fun getBoundRenderView(viewHolder: ViewGroup): AMSDKTextureRenderView? {
        val renderView: View?
        renderView = if (viewHolder.childCount == 1) {
            viewHolder.getChildAt(0)
        } else null
        // A single child of another view type also gives null.
        return if (renderView == null) null else renderView as? AMSDKTextureRenderView
    }

    private fun createRenderView(eglBase: AMSDKEglBase): AMSDKTextureRenderView? {
        val renderView: AMSDKTextureRenderView
        renderView = try {
            // A null appContext or a failure in init throws here; it is caught and gives null,
            // which makes bindParticipant a no-op.
            AMSDKTextureRenderView(AliMeetingUIManager.appContext!!).apply {
                init(eglBase)
                setMirror(true)
                setScalingType(AMSDKScalingType.SCALE_ASPECT_FILL, AMSDKScalingType.SCALE_ASPECT_FIT)
            }
        } catch (exception: Exception) {
            return null
        }
        return renderView
    }

    private fun attachRenderView(rendererView: AMSDKTextureRenderView, viewHolder: ViewGroup) {
        if (viewHolder.childCount == 0) {
            // Every attached render view gets this same fixed id.
            rendererView.id = R.id.meeting_light_texture_view
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            viewHolder.addView(rendererView, layoutParams)
            rendererView.visibility = View.VISIBLE
        }
    }
}
