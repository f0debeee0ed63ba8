/*
 * Provides a ready-made guide step whose popup shows a title, body text, a skip link and a next
 * button, all set through its Builder. On any step but the last, the skip link ends the guide and
 * the next button moves to the following step. On the last step, the skip link is hidden and the
 * next button widens and finishes the guide. Unset texts stay empty, and an empty next text falls
 * back to a string resource that depends on whether the step is the last one.
 */
package com.alibaba.taurus.uikit.guide.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.uikit.R
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.uikit.guide.GuideViewLocation
import com.alibaba.taurus.uikit.guide.StepController
import java.lang.ref.WeakReference

/**
 * Built only through the Builder or the view-based constructor; title, content and next text
 * default to empty, and location defaults to BOTTOM.
 */
class SkippableStepView private constructor(order: Int, filter: ViewFilter) : StepView(order, filter) {
    private var title: String = ""
    private var content: String = ""
    private var nextText: String = ""
    private var location: GuideViewLocation = GuideViewLocation.BOTTOM

    /**
     * The target is wrapped in a weakly held default filter rather than stored directly.
     */
    constructor(order: Int, targetView: View) : this(order, DefaultViewFilter(WeakReference(targetView)))

    /**
     * Inflates a new view on every call, so each showing gets listeners bound to the step number
     * it was given.
     */
    override fun onCreateContentView(context: Context, controller: StepController, step: Int, total: Int): View {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_taurus_skippable_guide, null, false) as LinearLayout
        // Integer division runs first: a 1080 px screen gives 1080 / 5 * 3 = 648 px wide; the
        // guide reads these params to size its popup.
        view.layoutParams = ViewGroup.LayoutParams(AndroidUtil.getScreenWidth() / 5 * 3, ViewGroup.LayoutParams.WRAP_CONTENT)

        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvContent: TextView = view.findViewById(R.id.tv_content)
        val tvSkip: TextView = view.findViewById(R.id.tv_skip)
        val tvNext: TextView = view.findViewById(R.id.tv_next)

        tvTitle.text = title
        tvContent.text = content

        // step < total means more steps follow; with total 3, steps 1 and 2 get the skip link and
        // step 3 does not.
        if (step < total) {
            // Has skip
            tvSkip.visibility = View.VISIBLE
            // The skip label is formatted with the current step and the total, such as 2 and 3.
            tvSkip.text = DinggovAppContext.getApplication().getString(R.string.taurus_uikit_skip, step, total)
            // Skipping goes through finish, so the guide's listener learns the guide ended.
            tvSkip.setOnClickListener { controller.finish(context) }
        } else {
            tvSkip.visibility = View.GONE
        }

        if (step < total) {
            if (TextUtils.isEmpty(nextText)) {
                tvNext.text = DinggovAppContext.getApplication().getString(R.string.taurus_uikit_next)
            } else {
                tvNext.text = nextText
            }

            val tvNextParams = tvNext.layoutParams
            tvNextParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            tvNext.layoutParams = tvNextParams

            // Moves on through the controller, which closes this popup and shows step + 1.
            tvNext.setOnClickListener { controller.showStep(context, step + 1) }
        } else {
            // Last step has no skip, so show the known button
            if (TextUtils.isEmpty(nextText)) {
                tvNext.text = DinggovAppContext.getApplication().getString(R.string.taurus_uikit_known)
            } else {
                tvNext.text = nextText
            }

            val tvNextParams = tvNext.layoutParams
            // With the skip link gone, the remaining button takes the full width.
            tvNextParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            tvNext.layoutParams = tvNextParams

            tvNext.setOnClickListener { controller.finish(context) }
        }

        return view;
    }

    override fun getLocation(): GuideViewLocation {
        return location
    }

    /**
     * Setters change the one step created in the constructor, and build returns that same
     * instance.
     */
    class Builder {
        private val step: SkippableStepView

        constructor(order: Int, filter: ViewFilter) {
            step = SkippableStepView(order, filter)
        }

        constructor(order: Int, targetView: View) : this(order, DefaultViewFilter(WeakReference(targetView)))

        fun setTitle(title: String): Builder {
            step.title = title
            return this
        }

        fun setContent(content: String): Builder {
            step.content = content
            return this
        }

        fun setNextText(nextText: String): Builder {
            step.nextText = nextText
            return this
        }

        fun setLocation(location: GuideViewLocation): Builder {
            step.location = location
            return this
        }

        fun build(): SkippableStepView {
            return step
        }
    }
}
