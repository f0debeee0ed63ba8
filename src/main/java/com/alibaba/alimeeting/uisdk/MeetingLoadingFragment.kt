/*
 * Loading screen for a meeting. It shows a loading icon and slides an overlay across its own width
 * in an endless one-second loop. Back is treated as leaving the meeting and closing the activity.
 */
package com.alibaba.alimeeting.uisdk

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.alimeeting.uisdk.common.BaseFragment
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

/***
 * 会议加载页
 */
class MeetingLoadingFragment: BaseFragment() {

    private lateinit var overView: View
    private var animator: ObjectAnimator? = null
    var viewModel: MeetingSessionViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A failure to get the view model is logged rather than thrown, leaving viewModel null;
        // back then still finishes the activity but skips leaveMeeting.
        try {
            viewModel =
                ViewModelProviders.of(requireActivity()).get(MeetingSessionViewModel::class.java)
        }catch (e: Exception) {
            MeetingLogger.logException("MeetingLoadingFragment" , "onCreate", e)
        }
        return inflater.inflate(R.layout.fragment_meeting_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.meeting_icon)?.setImageResource(R.drawable.avmmeting_loading)
        overView = view.findViewById(R.id.over_view)
        // Posting defers setup until after layout, so overView.width is measured; read earlier it
        // could be 0 and the overlay would not move.
        overView.post {
            animator =
                ObjectAnimator.ofFloat(overView, "translationX", 0f, overView.width.toFloat())
            animator?.duration = 1000
            animator?.repeatMode = ValueAnimator.RESTART
            animator?.repeatCount = ValueAnimator.INFINITE
            animator?.start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the infinite animation when the view goes away; if the posted setup never ran,
        // animator is still null and nothing is cancelled.
        animator?.cancel() ?: return
    }

    override fun onBackPressed(): Boolean {
        viewModel?.leaveMeeting()
        requireActivity().finish()
        return true
    }
}
