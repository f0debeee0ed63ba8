/*
 * Shows the screen at the end of an audio or video call. newInstance packs the call action, finish
 * reason, recall flag and phone number into the fragment arguments. onCreate reads the action
 * back, and onViewCreated binds the callee details, showing the recall group and phone row only
 * when the arguments allow. The close, recall and telephone actions each release the call through
 * AVCallManager first; close and recall then finish the host activity, and recall also restarts
 * AVCallActivity with the same action.
 */
package com.alibaba.taurus.avmeeting.impl.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.dinggov.ui.widget.avatar.TaurusAvatarImageView
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.avmeeting.api.action.AVCallAction
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.call.AVCallManager
import com.alibaba.taurus.avmeeting.impl.ui.AVCallActivity
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger
import com.alibaba.taurus.user.interfaze.utils.MobileUtils

/**
 * Argument keys written by newInstance and read by bindViews, so both sides must keep using the
 * same constants.
 */
const val finishReasonKey = "finish_reason"
const val needRecallKey = "need_recall"
const val telephoneNumberKey = "telephone_number"

private const val TAG = "AVCallEndFragment"

class AVCallEndFragment : BaseFragment(), View.OnClickListener {

    /**
     * Stays null if the argument is missing or of another type; then the callee fields bind to
     * null and recall only finishes the activity.
     */
    var callAction: AVCallAction? = null

    /**
     * Filled in bindViews, so onCallTelephoneClick sees the number only after the view has been
     * created.
     */
    private var telephoneNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 页面埋点
        setPageName(TAG)
        val bundle = arguments
        // The type check means a different serializable under this key leaves callAction null
        // instead of throwing.
        bundle?.getSerializable("av_call_action")?.let {
            if (it is AVCallAction) {
                callAction = it
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.avmeeting_fragment_call_end, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
    }

    private fun bindViews(view: View) {
        /**
         * 固定布局
         */
        val callerAvatar = requireView().findViewById<TaurusAvatarImageView>(R.id.caller_avatar)
        // The views named caller are filled from the callee fields of the action.
        val callee = callAction?.callee
        callerAvatar.setCircleAvatar(callee?.calleeName, callee?.avatar)

        val callerName = requireView().findViewById<TextView>(R.id.caller_name)
        callerName.text = callee?.calleeName
        AVCallManager.checkDingTaurusName(callee?.calleeName)

        val callerOrg = requireView().findViewById<TextView>(R.id.caller_org)
        callerOrg.text = callee?.calleeOrg

        val callerPosition = requireView().findViewById<TextView>(R.id.caller_position)
        callerPosition.text = callee?.calleePosition

        view.findViewById<LinearLayout>(R.id.av_call_close_layout).setOnClickListener {
            MeetingLogger.logVerbose(TAG, "caller close click")
            // Releases the call before finishing the host activity, the same order the recall path
            // uses.
            AVCallManager.releaseCall()
            activity?.finish()
        }

        /**
         * 动态布局
         */
        val recallBtn = view.findViewById<IconFontImageView>(R.id.av_recall_btn)
        // The four recall and phone views all share this fragment as their listener, and onClick
        // dispatches on the view id.
        recallBtn.setOnClickListener(this)
        view.findViewById<TextView>(R.id.av_recall_text).setOnClickListener(this)
        view.findViewById<IconFontImageView>(R.id.av_call_phone_btn).setOnClickListener(this)
        view.findViewById<TextView>(R.id.av_call_phone_text).setOnClickListener(this)

        val reason = arguments?.getString(finishReasonKey)
        // A missing or empty reason keeps the state text defined in the layout.
        if (!reason.isNullOrEmpty()) {
            val stateTextView = view.findViewById<TextView>(R.id.av_call_state)
            stateTextView.text = reason
        }

        val needRecall = arguments?.getBoolean(needRecallKey, false)
        telephoneNumber = arguments?.getString(telephoneNumberKey)
        // The value is null only when arguments is null, and == true treats that as false. The
        // phone row sits inside the recall group, so a number without needRecall shows nothing.
        if (needRecall == true) {
            val groupLayout = view.findViewById<LinearLayout>(R.id.av_call_group_layout)
            groupLayout.visibility = View.VISIBLE
            if (!telephoneNumber.isNullOrEmpty()) {
                val phoneLayout = view.findViewById<LinearLayout>(R.id.av_call_phone_layout)
                phoneLayout.visibility = View.VISIBLE
            }
        }

    }

    private fun onRecallClick() {
        MeetingLogger.logInfo(TAG, "caller recall click")
        // 埋点
        TraceUtils.logNamedEvent("avmeeting", "av_click_voip_recall")
        AVCallManager.releaseCall()
        // Recall reuses the same action for a fresh AVCallActivity; with a null action it only
        // finishes the activity.
        callAction?.let {
            activity?.let { activity ->
                AVCallActivity.start(activity, it)
            }
        }
        activity?.finish()
    }

    private fun onCallTelephoneClick() {
        MeetingLogger.logInfo(TAG, "caller call telephone click")
        // 埋点
        TraceUtils.logNamedEvent("avmeeting", "av_click_call_telephone_end")
        AVCallManager.releaseCall()
        // With newInstance's default telephoneNumber of "", no call is placed, although the call
        // has already been released.
        if (!telephoneNumber.isNullOrEmpty()) {
            MobileUtils.callTelephone(activity, telephoneNumber)
        }
    }

    companion object {
        /**
         * A telephoneNumber of "" is treated like null by bindViews and keeps the phone row
         * hidden.
         */
        fun newInstance(
            callAction: AVCallAction,
            finishReason: String?,
            needRecall: Boolean = false,
            telephoneNumber: String? = "",
        ): AVCallEndFragment {

            val fragment = AVCallEndFragment()
            val bundle = Bundle()
            bundle.putSerializable("av_call_action", callAction)
            bundle.putString(finishReasonKey, finishReason)
            bundle.putBoolean(needRecallKey, needRecall)
            bundle.putString(telephoneNumberKey, telephoneNumber)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(view: View?) {
        // A null view or an unmatched id does nothing.
        when (view?.id) {
            R.id.av_recall_btn, R.id.av_recall_text -> {
                onRecallClick()
            }
            R.id.av_call_phone_btn, R.id.av_call_phone_text -> {
                onCallTelephoneClick()
            }
        }
    }
}
