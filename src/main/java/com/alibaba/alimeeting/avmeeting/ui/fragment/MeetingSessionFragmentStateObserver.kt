/*
 * Observes a string state and forwards each observed value, null included, to handleState.
 */
package com.alibaba.alimeeting.avmeeting.ui.fragment

import androidx.lifecycle.Observer

internal object MeetingSessionFragmentStateObserver : Observer<String> {
    override fun onChanged(it: String?) {
        handleState(it)
    }

    private fun handleState(it: String?) {

    }
}
