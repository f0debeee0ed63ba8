/*
 * Launches the meeting session activity through an Intent that carries the join config as a
 * Serializable extra, and reports that activity's resume count as the session state.
 */
package com.alibaba.alimeeting.uisdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.alimeeting.avmeeting.ui.activity.AvMeetingNewSessionActivity
import java.io.Serializable

/**
 * 会议UI组件提供的入口类， 用于启动UI组件
 */
class AvMeetingTools {
    companion object {
        /**
         * The session activity reads the join config back from the extras under this key.
         */
        const val JOIN_MEETING_CONFIG_KEY = "JOIN_MEETING_CONFIG"
        private const val ACTIVITY_NAME = "MeetingSessionActivity"
        /**
         * A null context starts nothing.
         */
        fun start(joinConfig: AliMeetingJoinConfig, context: Context?) {
            if (context != null) {
                context.startActivity(createIntent(joinConfig, context))
            }
        }

        fun createIntent(joinConfig: AliMeetingJoinConfig, context: Context?): Intent {
            val intent = Intent(context, AvMeetingNewSessionActivity::class.java)
            // A context that is not an Activity has no task to launch into, so Android needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The cast picks the Serializable putExtra overload.
            intent.putExtra(JOIN_MEETING_CONFIG_KEY, joinConfig as Serializable)
            return intent
        }

        /**
         * Read from the activity on every access and never cached.
         */
        val sessionState: Int get() = AvMeetingNewSessionActivity.resumeCount
    }
}
