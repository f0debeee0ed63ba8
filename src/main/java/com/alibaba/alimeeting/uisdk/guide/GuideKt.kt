/*
 * Builds and shows a guide popup for the apply tip. The tip layout is inflated into a fixed 185×42
 * dp TaurusPopup, which gets an arrow, offsets and no dimming, and is shown at the anchor. Its
 * close icon then dismisses that popup.
 */
package com.alibaba.alimeeting.uisdk.guide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.uikit.widget.popup.TaurusPopup

/**
 * 申请提示的引导popup
 */
fun createApplyTipPopup(
    activity: FragmentActivity?,
    anchorView: View,
    parentView: ViewGroup
): TaurusPopup? {
    // With no activity there is nothing to inflate or show, so the caller gets null and must
    // handle it.
    if (activity == null) return null
    // Passing false keeps the content detached: parentView only supplies layout params, and the
    // popup hosts the view.
    val popupContent = LayoutInflater.from(activity).inflate(R.layout.avmeeting_popup_apply_tip, parentView, false)
    val popup = TaurusPopup(
        activity, AndroidUtil.dpToPx(activity, 185f), AndroidUtil.dpToPx(activity, 42f)
    )
        .setContentView(popupContent)
        .setBaseline(20)
        .setOutsideTouchable(true)
        .setBackgroundColor(activity.resources.getColor(R.color.av_apply_pop_bg))
        .setArrowSize(AndroidUtil.dpToPx(activity, 18f), AndroidUtil.dpToPx(activity, 10f))
        .setRadius(0)
        .setHorizontalOffset(AndroidUtil.dpToPx(activity, 8f))
        .setVerticalOffset(AndroidUtil.dpToPx(activity, 10f))
        .setArrowOffset(AndroidUtil.dpToPx(activity, 50f))
        .setDimEnabled(false)
        .showAtAnchor(anchorView)
    // The listener is attached after showing, so it captures the popup returned by the chain.
    popupContent.findViewById<IconFontImageView>(R.id.iv_close).setOnClickListener {
        popup.dismiss()
    }
    return popup
}
