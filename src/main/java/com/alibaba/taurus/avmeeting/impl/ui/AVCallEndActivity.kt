/*
 * Shows the end-of-call screen. start() packs the action, finish reason, recall flag and phone
 * number into an intent, and onCreate unpacks them into an AVCallEndFragment placed in the end
 * layout. A null action is stopped at both ends: start returns without launching, and onCreate
 * logs and finishes.
 */
package com.alibaba.taurus.avmeeting.impl.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.dinggov.ui.BaseActivity
import com.alibaba.taurus.avmeeting.api.action.AVCallAction
import com.alibaba.taurus.avmeeting.impl.R
import com.alibaba.taurus.avmeeting.impl.ui.fragment.AVCallEndFragment
import com.alibaba.taurus.avmeeting.impl.utils.MeetingLogger

class AVCallEndActivity : BaseActivity() {
    companion object {
        private const val TAG = "AVCallEndActivity"
        /**
         * These keys are public, so other code can read the same extras.
         */
        const val finishReasonKey = "KEY_EXTRA_FINISH_REASON"
        const val needRecallKey = "KEY_EXTRA_NEED_RECALL"
        const val telephoneNumberKey = "KEY_TELEPHONE_NUMBER"

        /**
         * @param context 上下文
         * @param action 原动作
         * @param finishReason 结束原因
         * @param needRecall 是否需要回呼
         * @param telephoneNumber 回呼的电话号码
         */
        fun start(
            context: Context?,
            action: AVCallAction?,
            finishReason: String?,
            needRecall: Boolean = false,
            telephoneNumber: String? = ""
        ) {
            // Nothing is launched for a null action; a null context is also skipped by the safe
            // call below.
            if (action == null) {
                return
            }
            context?.startActivity(
                createIntent(
                    context,
                    action,
                    finishReason,
                    needRecall,
                    telephoneNumber
                )
            )
        }

        private fun createIntent(
            context: Context,
            action: AVCallAction?,
            finishReason: String?,
            needRecall: Boolean = false,
            telephoneNumber: String? = ""
        ): Intent {
            val intent = Intent(context, AVCallEndActivity::class.java)
            // Through start() the action is never null here, but the guard keeps a null out of the
            // intent.
            action?.let {
                // The same key string that AVCallActivity uses for its action extra.
                intent.putExtra("av_call_action", it)
            }
            // Starting an activity from a non-Activity context needs NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(finishReasonKey, finishReason)
            intent.putExtra(needRecallKey, needRecall)
            intent.putExtra(telephoneNumberKey, telephoneNumber)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avmeeting_activity_avcall_end)

        val action = intent.getSerializableExtra("av_call_action") as AVCallAction?
        if (action == null) {
            MeetingLogger.logError(TAG, "action is invalid")
            finish()
            return
        }

        val finishReason = intent.getStringExtra(finishReasonKey)
        // The recall flag defaults to false, and the phone number may be null if the extra was not
        // set.
        val needRecall = intent.getBooleanExtra(needRecallKey, false)
        val phoneNumber = intent.getStringExtra(telephoneNumberKey)

        // The fragment is replaced on each onCreate, including a recreation;
        // commitAllowingStateLoss allows the commit after state is saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.av_call_end_layout, AVCallEndFragment.newInstance(action, finishReason, needRecall, phoneNumber) )
            .commitAllowingStateLoss()
    }
}
