/*
 * Runs a multi-step overlay guide in which each StepView names a target view through its filter.
 * For the current step, the guide highlights that target and anchors a popup, built by the step,
 * to it. The Builder gathers steps and options into one instance, and show sorts the steps by
 * order and starts at step 1. The popup's content moves the guide along by calling one shared
 * controller. Its showStep replaces the previous highlight and popup, and its finish closes them
 * and tells the listener.
 */
package com.alibaba.taurus.uikit.guide

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.taurus.uikit.guide.view.StepView
import com.alibaba.taurus.uikit.widget.popup.TaurusPopup
import com.binioter.guideview.Guide
import com.binioter.guideview.GuideBuilder

class TaurusGuide private constructor() {
    companion object {
        private const val TAG = "TaurusGuide"
    }

    /**
     * Highlight overlay and popup for the step on screen; both are null when nothing is shown, and
     * dismiss resets them to null.
     */
    private var guide: Guide? = null
    private var popup: TaurusPopup? = null

    private var alpha: Int = 150
    /**
     * Passed both to the highlight builder and to the popup's setCancelable.
     */
    private var cancelable: Boolean = false
    private var stepListener: GuideStepListener? = null

    /**
     * Kept in the order steps were added until show sorts them by order; step number n then maps
     * to index n - 1.
     */
    private val stepViews = arrayListOf<StepView>()

    /**
     * One controller is handed to every step's content view, so steps move through the guide only
     * by calling it.
     */
    private val controller = object : StepController {

        override fun showStep(context: Context, step: Int) {
            // A step past the last one, for example 4 with three steps, just closes what is shown
            // and does not call the listener; only finish notifies it. Steps start at 1 because
            // index step - 1 is read below.
            if (step > stepViews.size) {
                // end
                dismiss()
            } else {
                if (context !is Activity) {
                    GDLogUtil.error("UiKit", TAG, "show TaurusGuide with activity!")
                } else {
                    val stepView = stepViews[step - 1]
                    val viewFilter = stepView.filter
                    val decorView = context.window.decorView
                    // If the filter returns null or the target is not visible, nothing is rebuilt
                    // and whatever step is showing stays on screen.
                    viewFilter.findView(decorView)?.let { targetView ->
                        if (targetView.visibility != View.VISIBLE) {
                            GDLogUtil.debug("UiKit", TAG, "target is not visible, so won't show guide.")
                        } else {
                            // The rebuild is posted to the target's message queue; the old step is
                            // closed inside the posted block right before the new highlight and
                            // popup are built.
                            targetView.post {
                                dismiss()
                                buildGuide(context, targetView)
                                buildStepPopup(context, targetView, step, stepView)
                            }
                        }
                    }
                }
            }
        }

        // Reached from step content (skip, or the last step's button): closes everything, then
        // reports completion.
        override fun finish(context: Context) {
            dismiss()
            stepListener?.onGuideFinished()
        }
    }

    /**
     * Show first step
     */
    fun show(context: Context) {
        // resort
        stepViews.sortWith { o1, o2 -> o1.order - o2.order }
        // show
        controller.showStep(context, 1)
    }

    /**
     * Closes the overlay and popup if present and clears both references, so a second call does
     * nothing.
     */
    private fun dismiss() {
        guide?.a()
        guide?.b()
        popup?.close()
        guide = null
        popup = null
    }

    /**
     * Stores the new highlight in guide so dismiss can close it later; the Activity cast holds
     * because showStep only gets here after checking for an Activity.
     */
    private fun buildGuide(context: Context, targetView: View) {
        GuideBuilder().apply {
            setTargetView(targetView)
            setAlpha(alpha)
            c(cancelable)
            c(20)
            h(30)
            a(false)
        }.createGuide().apply {
            guide = this
            show(context as Activity)
        }
    }

    /**
     * Sizes the popup from the content's layout params, or wrap_content for both when the content
     * has none, then anchors it to the target.
     */
    private fun buildStepPopup(context: Context, targetView: View, step: Int, stepView: StepView) {
        val contentView = stepView.onCreateContentView(context, controller, step, stepViews.size)
        val params = if (contentView.layoutParams == null) ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) else contentView.layoutParams
        popup = TaurusPopup(context, params.width, params.height).apply {
            setContent(contentView)
            setCornerRadius(20)
            // Skippable steps let an outside touch close the popup.
            setDismissOnTouchOutside(stepView.isSkippable)
            setTriangleSize(AndroidUtil.dpToPx(context, 18f), AndroidUtil.dpToPx(context, 10f))
            setTriangleGravity(3)
            // Only TOP and BOTTOM set a direction; any other location leaves the popup's default.
            when (stepView.getLocation()) {
                GuideViewLocation.TOP -> {
                    setDirection(0)
                }
                GuideViewLocation.BOTTOM -> {
                    setDirection(1)
                }
                else -> {}
            }
            setLeftMargin(AndroidUtil.dpToPx(context, 8f))
            setRightMargin(AndroidUtil.dpToPx(context, 8f))
            setAnchorOffset(AndroidUtil.dpToPx(context, 8f))
            this.setCancelable(cancelable)
        }.showAt(targetView)
    }

    /**
     * Creates its TaurusGuide up front; build returns that same instance each time, so steps added
     * after build still reach it.
     */
    class Builder {
        private val guide = TaurusGuide()

        fun addStep(view: StepView): Builder {
            guide.stepViews.add(view)
            return this
        }

        fun setAlpha(alpha:Int): Builder {
            // Clamped to 0..255, so 300 becomes 255 and -5 becomes 0.
            this.guide.alpha = alpha.coerceIn(0,255)
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.guide.cancelable = cancelable
            return this
        }

        fun setStepListener(listener: GuideStepListener): Builder {
            this.guide.stepListener = listener;
            return this;
        }

        fun build(): TaurusGuide {
            return guide
        }
    }
}
