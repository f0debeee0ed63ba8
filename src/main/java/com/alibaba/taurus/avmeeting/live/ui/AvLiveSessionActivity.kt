package com.alibaba.taurus.avmeeting.live.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.taurus.avmeeting.live.R
import com.alibaba.taurus.avmeeting.live.ui.fragment.MeetingLiveFragment
import com.alibaba.taurus.avmeeting.live.ui.fragment.MeetingLiveLoadingFragment
import com.alibaba.taurus.avmeeting.live.viewmodel.MeetingLiveViewModel

/**
 * Watches a meeting's live stream: the live page with the loading page over it on the back stack
 * (the loading page pops itself once the view model plays, or finishes the screen on an error).
 */
class AvLiveSessionActivity : BaseActivity() {
    companion object {
        private const val EXTRA_MEETING_UUID = "meeting_uuid"
        private const val EXTRA_ENABLE_REPLAY = "enable_replay"

        /** enableReplay: the live is being reopened, so its join was reported already. */
        fun gotoMeetingLive(context: Context, meetingUuid: String, enableReplay: Boolean = false) {
            val intent = Intent(context, AvLiveSessionActivity::class.java)
                .putExtra(EXTRA_MEETING_UUID, meetingUuid)
                .putExtra(EXTRA_ENABLE_REPLAY, enableReplay)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private lateinit var viewModel: MeetingLiveViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avlive_activity_main)
        // The view model takes the meeting's id, so the default factory can't build it; the
        // fragments then find this instance in the activity's store.
        val meetingUuid = intent.getStringExtra(EXTRA_MEETING_UUID) ?: ""
        var created = false
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                created = true
                return MeetingLiveViewModel(meetingUuid, application) as T
            }
        }).get(MeetingLiveViewModel::class.java)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.avlive_main_fragment_container, MeetingLiveFragment())
                .commitNow()
            supportFragmentManager.beginTransaction()
                .add(R.id.avlive_main_fragment_container, MeetingLiveLoadingFragment())
                .addToBackStack(null)
                .commit()
        }
        if (created) {
            viewModel.loadLiveInfo(meetingUuid,
                intent.getBooleanExtra(EXTRA_ENABLE_REPLAY, false) || savedInstanceState != null)
        }
    }

    /** Leaves the live (reporting the departure) when leave is true. */
    fun hangup(leave: Boolean) {
        if (leave) {
            viewModel.leaveLive()
        }
    }
}
