/*
 * Hosts the live visible-range settings screen. start() puts a possibly null
 * LiveVisibleRangeResult into the intent, and onCreate passes it to a LiveVisibleRangeSetFragment.
 * showFragment is public and replaces whatever fragment sits in the container.
 */
package com.alibaba.taurus.avmeeting.impl.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.ui.fragment.LiveVisibleRangeSetFragment
import com.alibaba.taurus.avmeeting.live.model.LiveVisibleRangeResult

class MeetingLiveActivity : BaseActivity() {
    companion object {
        fun start(context: Context, result: LiveVisibleRangeResult?) {
            launch(context, result)
        }

        private fun launch(context: Context, result: LiveVisibleRangeResult?) {
            val intent = Intent(context, MeetingLiveActivity::class.java)
            intent.putExtra("intent_key_live_range", result)
            // NEW_TASK is needed when the context is not an Activity, and CLEAR_TOP removes
            // activities above an existing instance.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avlive_activity_main)

        // A missing extra gives null, which is passed on to the fragment unchanged.
        val visibleRange =
            intent.getSerializableExtra("intent_key_live_range") as LiveVisibleRangeResult?

        showFragment(LiveVisibleRangeSetFragment.newInstance(visibleRange))
    }

    fun showFragment(fragment: Fragment) {
        // commitAllowingStateLoss lets the swap run after state is saved, so the change can be
        // lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.avlive_main_fragment_container, fragment)
            .commitAllowingStateLoss()
    }
}
