/*
 * Loading screen shown while joining a live meeting, sharing the activity-scoped
 * MeetingLiveViewModel with the hosting activity. Once playing turns true it pops the fragment
 * manager's back stack, and any error message is shown through LiveUtils, whose callback finishes
 * the activity. Its view shows a loading icon and join tip, then slides an overlay off to the
 * right over one second. Pressing back finishes the whole activity.
 */
package com.alibaba.taurus.avmeeting.live.ui.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.taurus.avmeeting.live.R
import com.alibaba.taurus.avmeeting.live.utils.LiveUtils
import com.alibaba.taurus.avmeeting.live.utils.MeetingLiveLogger
import com.alibaba.taurus.avmeeting.live.viewmodel.MeetingLiveViewModel

class MeetingLiveLoadingFragment : BaseFragment() {
    private lateinit var overView: View
    var viewModel: MeetingLiveViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // If the lookup throws, viewModel stays null, the safe calls below skip both observers,
        // and only back press can leave this screen.
        try {
            viewModel = ViewModelProviders.of(requireActivity()).get(MeetingLiveViewModel::class.java)
        } catch (e: Exception) {
            MeetingLiveLogger.logThrowable("MeetingLoadingFragment", "onCreate", e)
        }
        // Tied to the view lifecycle, so both observers stop when the view is destroyed and are
        // registered again on the next onCreateView.
        viewModel?.playing?.observe(viewLifecycleOwner, Observer { t ->
            if (t == true) {
                fragmentManager?.popBackStack()
            }
        })
        viewModel?.errorMessage?.observe(viewLifecycleOwner, Observer { error ->
            activity?.let {
                LiveUtils.showMeetingLiveError(it, error) { it.finish() }
            }
        })
        return inflater.inflate(R.layout.fragment_meeting_live_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val meetingIcon = getView()?.findViewById<ImageView>(R.id.meeting_icon)
        meetingIcon?.setImageResource(R.drawable.avmmeting_live_loading)
        val loadingTip = getView()?.findViewById<TextView>(R.id.loading_tip)
        loadingTip?.text = DinggovAppContext.getApplication().getText(R.string.avmeeting_tip_join_tip)
        overView = view.findViewById(R.id.over_view)
        // Slide the overlay out to the right once it has been laid out
        overView.post {
            ObjectAnimator.ofFloat(overView, "translationX", 0f, overView.width.toFloat()).apply {
                duration = 1000L
                start()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Finishes the activity instead of returning to an earlier screen, so backing out abandons
        // the join.
        requireActivity().finish()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
